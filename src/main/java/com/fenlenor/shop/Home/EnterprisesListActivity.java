/*
 * Lists merchants in a two-column grid beside a vertical list of business formats that acts as a
 * filter. initDatas requests the merchant list once with no format. The response callback builds
 * both adapters from that response, adding an all-formats entry at the top of the format list and
 * a parallel list of selection flags. selectEnter then filters the already-loaded merchants
 * locally by format text and pushes the new flags and merchant list into the two adapters, so it
 * relies on the response having arrived and the adapters existing.
 */
package com.fenlenor.shop.Home;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.httplibrary.client.HttpClient;
import com.example.httplibrary.utils.JsonUtils;
import com.google.gson.JsonElement;
import com.fenlenor.shop.Base.BaseHttpCallBack;
import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Base.Baseacivity;
import com.fenlenor.shop.Home.Adapter.EnterBrandAdapter;
import com.fenlenor.shop.Home.Adapter.EnterSelectAdapter;
import com.fenlenor.shop.Home.Bean.EnterprisesListBean;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.HeaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnterprisesListActivity extends Baseacivity {
    RelativeLayout relaEnterprisesBack;
    RelativeLayout relaEnterprisesTitle;
    RecyclerView recyEnterSelect;
    RecyclerView recyEnterBrand;

    /**
     * Format entries shown in the filter list; after a response, index 0 is the added all-formats
     * entry.
     */
    private List<EnterprisesListBean.FormatList> formatlist = new ArrayList<>();
    private List<Boolean> formatSelectlist = new ArrayList<>();
    private EnterSelectAdapter enterSelectAdapter;
    private EnterBrandAdapter enterBrandAdapter;
    /**
     * Every merchant from the last response; selectEnter filters from this list without changing
     * it.
     */
    private List<EnterprisesListBean.Data> enterlist = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_enterprises;
    }

    @Override
    protected void initDatas() {
        relaEnterprisesBack = (RelativeLayout) findViewById(R.id.rela_enterprises_back);
        relaEnterprisesTitle = (RelativeLayout) findViewById(R.id.rela_enterprises_title);
        recyEnterSelect = (RecyclerView) findViewById(R.id.recy_enter_select);
        recyEnterBrand = (RecyclerView) findViewById(R.id.recy_enter_brand);
        // An empty format makes the request carry no format parameter; narrowing by format happens
        // locally in selectEnter.
        onEnterprisesDetails("");
    }

    @Override
    protected void processLogic() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyEnterSelect.setLayoutManager(manager);
        recyEnterSelect.setHasFixedSize(true);
        recyEnterSelect.setNestedScrollingEnabled(false);

        // Two columns for the merchant cards; the adapters are attached later, when the response
        // arrives.
        GridLayoutManager manager1 = new GridLayoutManager(this, 2);
        recyEnterBrand.setLayoutManager(manager1);
        recyEnterBrand.setHasFixedSize(true);
        recyEnterBrand.setNestedScrollingEnabled(false);

        relaEnterprisesBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 展示商户信息的接口
     */
    private void onEnterprisesDetails(String format) {
        HashMap<String, Object> params = new HashMap<>();
        // Only a non-empty format is added as a request parameter.
        if (!format.equals("")) {
            params.put("format", format);
        }

        new HttpClient.Buidler()
                .setBaseUrl(BaseUrl.BaseURL)
                .setApiUrl(BaseUrl.Brandlist)
                .setParamser(params)
                .get()
                .setHeadres(HeaderUtils.getInstance())
                .build()
                .enqueue(new BaseHttpCallBack<EnterprisesListBean>() {
                    @Override
                    public EnterprisesListBean convert(JsonElement data) {
                        return JsonUtils.jsonToClass(data, EnterprisesListBean.class);
                    }

                    @Override
                    public void onSucess(EnterprisesListBean data) {
                        // The old lists are emptied before the fields are pointed at the
                        // response's lists, which replace them.
                        enterlist.clear();
                        formatlist.clear();
                        formatSelectlist.clear();
                        enterlist = data.getData();
                        formatlist = data.getFormat_list();
                        // The added entry at index 0 stands for all formats; selectEnter treats
                        // position 0 as show-everything instead of filtering by its text.
                        EnterprisesListBean.FormatList formatList = new EnterprisesListBean.FormatList();
                        formatList.setFormat("全部业态");
                        formatlist.add(0,formatList);

                        // formatSelectlist stays parallel to formatlist, with the same size and only
                        // one true flag.
                        for (int i = 0; i < formatlist.size(); i++) {
                            if (i == 0) {
                                formatSelectlist.add(true);
                            } else {
                                formatSelectlist.add(false);
                            }
                        }

                        // New adapters are created on each response, replacing any earlier
                        // instances.
                        enterSelectAdapter = new EnterSelectAdapter(EnterprisesListActivity.this, formatlist, formatSelectlist);
                        recyEnterSelect.setAdapter(enterSelectAdapter);

                        enterBrandAdapter = new EnterBrandAdapter(EnterprisesListActivity.this, enterlist);
                        recyEnterBrand.setAdapter(enterBrandAdapter);
                    }

                    @Override
                    public void error(String msg, int code) {

                    }
                });
    }


    /**
     * 类型选择
     */
    public void selectEnter(int position) {
        // Only the flag at position ends up true, keeping the single-selection rule set up in the
        // response callback.
        for (int i = 0; i < formatSelectlist.size(); i++) {
            if (i == position) {
                formatSelectlist.set(position, true);
            } else {
                formatSelectlist.set(i, false);
            }
        }

        // A merchant matches when its format string contains the selected format as a substring;
        // for example, selecting "A" keeps a merchant whose format is "A,B".
        List<EnterprisesListBean.Data> list = new ArrayList<>();
        for (int i = 0; i < enterlist.size(); i++) {
            if (enterlist.get(i).getFormat().contains(formatlist.get(position).getFormat())) {
                list.add(enterlist.get(i));
            }
        }
        enterSelectAdapter.selectChange(formatSelectlist);
        enterSelectAdapter.notifyDataSetChanged();
        // Position 0 shows every merchant regardless of what the substring filter above found.
        if (position == 0) {
            enterBrandAdapter.onEnterBandSelect(enterlist);
        } else {
            enterBrandAdapter.onEnterBandSelect(list);
        }
        enterBrandAdapter.notifyDataSetChanged();
    }
}
