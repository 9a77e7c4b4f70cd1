/*
 * Each entry is a JSON string with a "title" and an "item" array. A row shows the title and a
 * nested RecyclerView whose ExampleDetailsAdapter gets each array element back as JSON text. If
 * either key is missing, the JSONException is printed before the title is set. In that case the
 * recycled row keeps whatever it showed before.
 */
package com.fenlenor.shop.Home.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExampleBrandAdapter extends RecyclerView.Adapter<ExampleBrandAdapter.ViewHolder> {
    private List<String> brandCaselist;
    private Context context;

    public ExampleBrandAdapter(Context context, List<String> brandCaselist) {
        this.context = context;
        this.brandCaselist = brandCaselist;
    }

    @Override
    public ExampleBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_example_brand, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ExampleBrandAdapter.ViewHolder holder, final int position) {
        // Fresh for each bind, so the nested list never mixes in items from the row this holder
        // showed before.
        List<String> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(brandCaselist.get(position));
            String title = object.getString("title");
            JSONArray jsonArray = object.getJSONArray("item");
            holder.txExampleCity.setText(title);
            for (int i = 0; i < jsonArray.length(); i++) {
                // toString on an object element gives its JSON text again, which
                // ExampleDetailsAdapter parses a second time; for example, an element
                // {"cover":...} reaches it as that same string.
                list.add(jsonArray.get(i).toString());
            }
            // A new layout manager and a new adapter are set on every bind, which replaces
            // whatever the recycled holder's nested list had.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recyBrandExample.setLayoutManager(layoutManager);
            holder.recyBrandExample.setHasFixedSize(true);
            // Turns off nested scrolling so the inner list does not take scroll gestures from the
            // outer list.
            holder.recyBrandExample.setNestedScrollingEnabled(false);
            ExampleDetailsAdapter adapter = new ExampleDetailsAdapter(context, list);
            holder.recyBrandExample.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txExampleCity;
        RecyclerView recyBrandExample;

        public ViewHolder(View view) {
            super(view);
            txExampleCity = (TextView) view.findViewById(R.id.tx_example_city);
            recyBrandExample = (RecyclerView) view.findViewById(R.id.recy_brand_example);
        }
    }

    @Override
    public int getItemCount() {
        return brandCaselist.size();
    }
}
