/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: checks
 * each permission with ContextCompat.checkSelfPermission and asks Android for the missing ones
 * through a headless fragment added to the activity, emitting one Permission per requested name
 * (in the order given) once Android answers.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits the answer for each permission, asking Android (once, together) for those not yet granted. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            RequestFragment fragment = null;
            for (String name : permissions) {
                // Unlike the RxPermissions library, which answers a permission revoked by policy
                // as denied without asking Android, this stub has no revoked check and asks
                // Android for any permission that is not granted.
                if (isGranted(name)) {
                    answers.add(Observable.just(new Permission(name, true, false)));
                    continue;
                }
                if (fragment == null) fragment = fragment();
                ReplaySubject<Permission> subject = fragment.subjects.get(name);
                if (subject == null) {
                    subject = ReplaySubject.create();
                    fragment.subjects.put(name, subject);
                    missing.add(name);
                }
                answers.add(subject);
            }
            if (!missing.isEmpty()) {
                fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
            return Observable.concat(answers);
        });
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that receives Android's answer to the permission request. */
    public static class RequestFragment extends Fragment {
        final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
