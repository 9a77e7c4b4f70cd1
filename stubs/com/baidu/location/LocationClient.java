// Stand-in for the Baidu location SDK's LocationClient (device positioning not rebuilt): after
// start() it reports the position that system properties give, on the main thread, once or every
// scan span, until stop(). With the properties unset it reports nothing.
//   baidu.location.latitude, baidu.location.longitude   degrees (both needed)
//   baidu.location.radius       accuracy in metres (default 30)
//   baidu.location.city, baidu.location.address, baidu.location.describe   text (default "")
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile boolean agreePrivacy;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = current();
            if (location != null) {
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Whether the user agreed to the location privacy policy; the stand-in only keeps it. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** The position the system properties give, or null when they are unset or not numbers. */
    static BDLocation current() {
        String lat = System.getProperty("baidu.location.latitude");
        String lng = System.getProperty("baidu.location.longitude");
        if (lat == null || lng == null) {
            return null;
        }
        try {
            float radius = Float.parseFloat(System.getProperty("baidu.location.radius", "30"));
            Address address = new Address(System.getProperty("baidu.location.address", ""),
                    System.getProperty("baidu.location.city", ""));
            return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()), radius, 0f,
                    address, System.getProperty("baidu.location.describe", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
