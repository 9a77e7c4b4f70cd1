// Stand-in for the Baidu search SDK's SuggestionSearch (place search service not rebuilt): it
// answers, on the main thread, with one suggestion: the typed keyword itself, in the asked city,
// at the position the location stand-in reports (see com.baidu.location.LocationClient). With an
// empty keyword or no position set, the answer has no suggestions (null list).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> list = null;
        String lat = System.getProperty("baidu.location.latitude");
        String lng = System.getProperty("baidu.location.longitude");
        if (option.keyword != null && !option.keyword.trim().isEmpty() && lat != null && lng != null) {
            try {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.pt = new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
                info.key = option.keyword.trim();
                info.city = option.city != null ? option.city : System.getProperty("baidu.location.city", "");
                info.district = "";
                info.address = "";
                info.uid = "";
                list = new ArrayList<>();
                list.add(info);
            } catch (NumberFormatException e) {
                list = null;
            }
        }
        final SuggestionResult result = new SuggestionResult(list);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
