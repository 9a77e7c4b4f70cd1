/*
 * Handles position callbacks and turns each accepted one into an indoor BDLocation for the owner
 * n, whose fields it reads and writes directly. Nothing runs unless n_2 is set. The map helper
 * converts the position for floor w into a result array, and only status 0.0 in res[0] goes
 * further. Two copies are then built: one tagged "dr2" goes to V when V.c() is true, or otherwise
 * to access$7900 with code 21. The other, tagged "dr", goes to access$7000, and a false result
 * calls the owner's d().
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class p implements v.a
{
    final n a_4;
    
    p(final n owner) {
        this.a_4 = owner;
    }
    
    @Override
    public synchronized void a(final double posX, final double posY, final double heading, final long time, final String s) {
        if (!this.a_4.n_2) {
            return;
        }
        this.a_4.J = 0.4;
        this.a_4.af.a(posX, posY, heading, time);
        final double[] res = com.baidu.location.indoor.mapversion.a.a.a(this.a_4.w, posX, posY, heading, s);
        // A null array, -1.0 or any other non-zero status stops here, after J and af.a have
        // already been updated.
        if (res == null || res[0] == -1.0 || res[0] != 0.0) {
            return;
        }
        this.a_4.I = res[2];
        this.a_4.H = res[1];
        // The history list is emptied once it exceeds 50 entries, so it holds at most 51.
        if (this.a_4.M.size() > 50) {
            this.a_4.M.clear();
        }
        this.a_4.M.add(this.a_4.new h(this.a_4.j.c(), posX, heading, posY));
        ++this.a_4.u;
        try {
            final BDLocation l = new BDLocation();
            l.setLocType(161);
            l.setLatitude(res[2]);
            l.setLongitude(res[1]);
            l.setDirection((float)heading);
            l.setTime(this.a_4.b_3.format(new Date()));
            l.setFloor(this.a_4.w);
            l.setBuildingID(this.a_4.x);
            l.setBuildingName(this.a_4.z);
            l.setParkAvailable(this.a_4.C);
            l.setIndoorLocMode(true);
            if (this.a_4.T) {
                l.setRadius(8.0f);
            }
            else {
                l.setRadius(15.0f);
            }
            // res[5] and res[6] replace the radius and direction set above, and the whole array is
            // also attached under the key "res".
            l.setFusionLocInfo("res", res);
            l.setRadius((float)res[5]);
            l.setDirection((float)res[6]);
            l.setSpeed((float)res[8]);
            l.setNetworkLocationType("dr");
            final BDLocation l2 = new BDLocation(l);
            l2.setNetworkLocationType("dr2");
            if (this.a_4.V != null && this.a_4.V.c()) {
                this.a_4.V.a(l2);
            }
            else {
                n.access$7900(this.a_4, l2, 21);
            }
            if (!n.e.access$7000(this.a_4.af, l, res[5], "dr")) {
                this.a_4.d();
            }
        }
        catch (Exception ex) {}
    }
}
