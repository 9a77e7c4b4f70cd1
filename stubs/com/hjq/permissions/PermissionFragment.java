// Part of the XXPermissions replacement: a view-less fragment that makes the OS request (so the
// answer comes back to it, not to the calling activity) and reports it to the callback.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST_RUNTIME = 0x1a1;
    private static final int REQUEST_ALL_FILES = 0x1a2;

    private List<String> asked;
    private OnPermissionCallback callback;

    static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return ContextCompat.checkSelfPermission(context, Permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static void request(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        boolean all = true;
        for (String p : permissions) {
            all &= isGranted(activity, p);
        }
        if (all) {
            if (callback != null) {
                callback.onGranted(permissions, true);
            }
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.asked = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "xxpermissions").commitNowAllowingStateLoss();
        fragment.next();
    }

    /** All-files access first (its own settings screen on Android 11+), then the runtime dialog. */
    private void next() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && asked.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && !isGranted(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
            startActivityForResult(intent, REQUEST_ALL_FILES);
            return;
        }
        askRuntime();
    }

    private void askRuntime() {
        List<String> runtime = new ArrayList<>();
        for (String p : asked) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    runtime.add(Permission.READ_EXTERNAL_STORAGE);
                    runtime.add(Permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (!isGranted(requireContext(), p)) {
                runtime.add(p);
            }
        }
        if (runtime.isEmpty()) {
            finish();
        } else {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALL_FILES) {
            if (asked == null) {
                finish();
                return;
            }
            askRuntime();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            finish();
        }
    }

    /** Reports the asked permissions as they stand now and removes this fragment. */
    private void finish() {
        if (asked == null) {
            // Recreated by the system after the request was made: nobody is waiting any more.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : asked) {
            if (isGranted(requireContext(), p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(p) && !shouldShowRequestPermissionRationale(p)) {
                    never = true;
                }
            }
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (callback != null) {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
