package com.example.tjhd.project_details.project_reconnaissance.adapter;

import android.content.Context;

import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * Addresses found for the typed keyword in the chosen city; a tap reports the address's coordinates, city, name and address.
 */
public class SeachMapAdressListAdapter extends ProjectMapAdressListAdapter {

    public SeachMapAdressListAdapter(Context context) {
        super(context);
    }

    @Override
    String address(SuggestionResult.SuggestionInfo info) {
        return (info.city == null ? "" : info.city) + (info.district == null ? "" : info.district) + (info.getAddress() == null ? "" : info.getAddress());
    }
}
