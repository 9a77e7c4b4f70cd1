// Stand-in for the Baidu location SDK's listener: receives each reported position.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
