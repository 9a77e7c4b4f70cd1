// Stand-in for the Baidu map SDK's MapView (map renderer not rebuilt): a plain grey view that
// keeps its BaiduMap's state and writes the centre, zoom and "my location" point on itself.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E8E8E8"));
        text.setColor(Color.parseColor("#555555"));
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only sets a flag here, and nothing in this view reads it. The SDK's MapView uses onResume,
     * onPause and onDestroy to drive and release its map rendering.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getPaddingLeft() + text.getTextSize();
        float y = getPaddingTop() + text.getTextSize() * 2;
        MapStatus s = map.getMapStatus();
        String centre = s.target == null ? "-" : String.format(Locale.US, "%.6f, %.6f", s.target.latitude, s.target.longitude);
        canvas.drawText("centre " + centre + "  zoom " + s.zoom, x, y, text);
        MyLocationData d = map.getLocationData();
        if (map.isMyLocationEnabled() && d != null) {
            canvas.drawText(String.format(Locale.US, "location %.6f, %.6f", d.latitude, d.longitude), x, y * 2, text);
        }
    }
}
