/*
 * Keeps a smoothed copy of incoming BDLocation fixes, plus the state for a weighted correction
 * between the latest fix and another point. a(BDLocation) records the newest fix in c and d, the
 * first point since the last reset in e, and the smoothed location in j. The private a(b) turns
 * the gap between d and a given point into a correction, keeping running terms in i, h and f. a()
 * acts only while flag l is set: it removes the pending Runnable o from Handler m and then resets
 * through b().
 */
package com.baidu.location.indoor;

import android.location.Location;
import android.os.Handler;

import com.baidu.location.BDLocation;

public class x
{
    a a;
    BDLocation c;
    long b;
    private b d;
    b e;
    private b f;
    private b g;
    private b h;
    private b i;
    BDLocation j;
    long k;
    private boolean l;
    Handler m;
    private Runnable n;
    Runnable o;
    
    public x() {
        this.b = 450L;
        this.d = null;
        this.e = null;
        this.f = new b();
        this.g = new b();
        this.h = new b();
        this.i = new b();
        this.j = null;
        this.k = -1L;
        this.l = false;
        // new Handler() binds to the Looper of the thread running the constructor, so x must be
        // built on a thread that has one.
        this.m = new Handler();
        this.n = new y(this);
        this.o = new z(this);
    }
    
    /**
     * Returns 0.2 times the error (d minus vec2), plus 0.01 times the running error sum i, minus
     * 0.02 times the change between the two previous errors (h minus f, read before they shift).
     * With d=(1,1), vec2=(0.5,0.5) and fresh state, the error is (0.5,0.5), i becomes (0.5,0.5),
     * the change is (0,0) and the result is (0.105,0.105). Returns null until a(BDLocation) has
     * set d, or when vec2 is null.
     */
    private b a(final b vec2) {
        if (this.d != null && vec2 != null) {
            final b subtract = this.d.a(vec2);
            this.i = this.i.b(subtract);
            final b subtract2 = this.h.a(this.f);
            this.f = new b(this.h);
            this.h = new b(subtract);
            return subtract.a(0.2).b(this.i.a(0.01)).b(subtract2.a(-0.02));
        }
        return null;
    }
    
    static b access$6700(final x tracker, final b vec2) {
        return tracker.a(vec2);
    }
    
    public void a() {
        if (!this.l) {
            return;
        }
        this.l = false;
        this.m.removeCallbacks(this.o);
        this.b();
    }
    
    public void a(final long interval) {
        this.b = interval;
    }
    
    public synchronized void a(final BDLocation currentLocation) {
        final double latitude = currentLocation.getLatitude();
        final double longitude = currentLocation.getLongitude();
        this.c = currentLocation;
        // d is replaced by every fix, while e keeps only the first fix after construction or after
        // b().
        this.d = new b(latitude, longitude);
        if (this.e == null) {
            this.e = new b(latitude, longitude);
        }
        // The first fix is copied into j. A later fix within 10 m moves j to the midpoint of the
        // old and new coordinates, and one farther than 10 m snaps j straight to the new fix.
        if (this.j == null) {
            this.j = new BDLocation(currentLocation);
        }
        else {
            final double latitude2 = this.j.getLatitude();
            final double longitude2 = this.j.getLongitude();
            final double latitude3 = currentLocation.getLatitude();
            final double longitude3 = currentLocation.getLongitude();
            final float[] results = new float[2];
            Location.distanceBetween(latitude2, longitude2, latitude3, longitude3, results);
            if (results[0] > 10.0f) {
                this.j.setLatitude(latitude3);
                this.j.setLongitude(longitude3);
            }
            else {
                this.j.setLatitude((latitude2 + latitude3) / 2.0);
                this.j.setLongitude((longitude2 + longitude3) / 2.0);
            }
        }
    }
    
    /**
     * Zeroes the correction terms, clears d and e and sets k back to -1; j, c and l are left
     * unchanged.
     */
    public void b() {
        this.k = -1L;
        this.e = null;
        this.d = null;
        this.f = new b();
        this.g = new b();
        this.h = new b();
        this.i = new b();
    }
    
    public boolean c() {
        return this.l;
    }
    
    public interface a
    {
        void a(final BDLocation location);
    }
    
    /**
     * Pair of doubles used as a 2-D vector; here a holds latitude and b longitude. Every operation
     * returns a new instance and leaves both operands unchanged.
     */
    class b
    {
        public double a;
        public double b;
        
        public b() {
            this.a = 0.0;
            this.b = 0.0;
        }
        
        public b(final double latitude, final double longitude) {
            this.a = latitude;
            this.b = longitude;
        }
        
        public b(final b vec2) {
            this.a = vec2.a;
            this.b = vec2.b;
        }
        
        /**
         * a(double) scales, a(b) subtracts vec2 from this, and b(b) adds; the overloads differ
         * only in argument type.
         */
        public b a(final double factor) {
            return new b(this.a * factor, this.b * factor);
        }
        
        public b a(final b vec2) {
            return new b(this.a - vec2.a, this.b - vec2.b);
        }
        
        public b b(final b vec2) {
            return new b(this.a + vec2.a, this.b + vec2.b);
        }
        
        /**
         * True only when both components are non-zero and below limit in magnitude. With limit
         * 0.001, (0.0001, -0.0002) passes, while (0, 0.0001) and (0.002, 0.0001) fail.
         */
        public boolean b(final double limit) {
            final double abs = Math.abs(this.a);
            final double abs2 = Math.abs(this.b);
            return abs > 0.0 && abs < limit && abs2 > 0.0 && abs2 < limit;
        }
    }
}
