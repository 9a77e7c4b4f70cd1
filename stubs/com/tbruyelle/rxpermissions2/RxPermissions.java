// Small working replacement for RxPermissions, on the served RxJava 2: request(...) asks the OS
// for the permissions and emits true once when all were granted, false otherwise.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Subscribe on the main thread: the OS dialog is started from the subscription. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                boolean all = true;
                for (String p : permissions) {
                    all &= isGranted(p);
                }
                if (all) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                RxPermissionsFragment.request(activity, permissions, new RxPermissionsFragment.Result() {
                    @Override
                    public void onResult(boolean allGranted) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(allGranted);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }
}
