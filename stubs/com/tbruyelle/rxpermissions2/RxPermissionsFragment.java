// Part of the RxPermissions replacement: a view-less fragment that makes the OS request, so the
// answer comes back to it rather than to the calling activity.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Each request adds a fragment that removes itself once answered and reports one all-granted flag,
 * unlike RxPermissions, which keeps one fragment attached.
 */
public final class RxPermissionsFragment extends Fragment {
    private static final int REQUEST = 0x2b1;

    interface Result {
        void onResult(boolean allGranted);
    }

    private Result result;

    static void request(FragmentActivity activity, String[] permissions, Result result) {
        RxPermissionsFragment fragment = new RxPermissionsFragment();
        fragment.result = result;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "rxpermissions").commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST) {
            return;
        }
        boolean all = grantResults.length == permissions.length;
        for (int r : grantResults) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        Result r = result;
        result = null;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (r != null) {
            r.onResult(all);
        }
    }
}
