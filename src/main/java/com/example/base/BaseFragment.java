/*
 * Base fragment that forces its host activity into portrait and records the network state when it
 * is created.
 */
package com.example.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {


    private int netState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        inspectNet();//检测网络状态
    }

    /**
     * Refreshes netState and reports whether it is Wi-Fi or mobile. isNetConnect on its own reuses
     * the last stored state, and any value other than those two counts as disconnected.
     */
    public boolean inspectNet() {
        this.netState = NetUtils.getNetWorkState(getActivity());
        return isNetConnect();
    }

    public boolean isNetConnect() {
        if (netState == NetUtils.NETWORK_WIFI) {
            return true;
        } else if (netState == NetUtils.NETWORK_MOBILE) {
            return true;
        } else if (netState == NetUtils.NETWORK_NONE) {
            return false;
        }
        return false;
    }


}
