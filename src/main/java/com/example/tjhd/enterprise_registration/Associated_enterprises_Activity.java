/*
 * Uses MineListActivity's list. initData sets the title from the type extra and starts the
 * PartnerItems request. bindRow shows the name and contact details with the row button hidden. A
 * tap opens add_person_Activity with the raw row JSON, the auth value, the type, joined and
 * partner_eid.
 */
package com.example.tjhd.enterprise_registration;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.services.ApiService;
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.example.utils.Utils_Json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The partner enterprises of the current one: its builders (施工方管理) or suppliers (供应商管理); opens one's members. */
public class Associated_enterprises_Activity extends MineListActivity {
    /**
     * Serves as both the title and the partner-kind selector.
     */
    private String mType = "";
    private String mAuth = "";

    @Override
    public void initData() {
        Intent intent = act.getIntent();
        // Must be present, because PartnerItems calls equals on it.
        mType = intent.getStringExtra("type");
        mAuth = intent.getStringExtra("mSgfgl_Gysgl_qx");
        ((TextView) findViewById(R.id.activity_mine_list_title)).setText(mType);
        PartnerItems();
    }

    /* 2: 施工方, 3: 供应商 */
    private void PartnerItems() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        // One page of up to 10000 rows, so every partner comes back in a single request with no
        // paging.
        map.put("page_size", "10000");
        ApiService apiService = ApiManager.getInstance().create(ApiService.class);
        // Only the exact text 施工方管理 sends "2"; every other type, including an unexpected one, asks
        // for suppliers with "3".
        load(apiService.postV3Tj_Proprietor_PartnerItems("V3Tj.Proprietor.PartnerItems", mType.equals("施工方管理") ? "2" : "3", map));
    }

    @Override
    protected void bindRow(Holder holder, JSONObject object, final String json) {
        holder.mName.setText(Utils_Json.getStrVal(object, "name"));
        // Name and phone of the contact person, separated by two spaces.
        holder.mContent.setText(Utils_Json.getStrVal(object, "contact_name") + "  " + Utils_Json.getStrVal(object, "contact_phone"));
        holder.mButton.setVisibility(View.GONE);
        final String partner_eid = Utils_Json.getStrVal(object, "partner_eid");
        final String joined = Utils_Json.getStrVal(object, "joined");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, add_person_Activity.class);
                // The unparsed row is forwarded, so add_person_Activity can read the partner's
                // name from it for its title.
                intent.putExtra("json", json);
                intent.putExtra("mQyzhgl_qx", mAuth);
                intent.putExtra("type", mType);
                intent.putExtra("joined", joined);
                intent.putExtra("partner_eid", partner_eid);
                startActivity(intent);
            }
        });
    }
}
