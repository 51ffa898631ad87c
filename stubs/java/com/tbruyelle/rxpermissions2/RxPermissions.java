// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions 0.10.x, not served): runtime permissions as an RxJava 2 stream.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * One Permission per name, in order: those already granted at once, the others after the
     * platform's request dialog answers (asked through a headless fragment).
     */
    public Observable<Permission> requestEach(final String... permissions) {
        // Given no names, this stub emits nothing, and request() then answers true; RxPermissions
        // instead throws IllegalArgumentException when it gets no permission.
        return Observable.defer(() -> {
            List<Observable<Permission>> list = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            RequestFragment fragment = null;
            for (String p : permissions) {
                // A permission that device policy has revoked is requested here like any other,
                // whereas RxPermissions answers it at once as denied without asking.
                if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    list.add(Observable.just(new Permission(p, true, false)));
                    continue;
                }
                if (fragment == null) fragment = fragment();
                PublishSubject<Permission> subject = fragment.subjects.get(p);
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.subjects.put(p, subject);
                    toAsk.add(p);
                }
                list.add(subject);
            }
            if (!toAsk.isEmpty()) fragment.requestPermissions(toAsk.toArray(new String[0]), 42);
            return Observable.concat(list);
        });
    }

    /** One answer for all the names: whether every one of them is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    /** Receives the platform's answer and hands it to the waiting streams. */
    public static class RequestFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != 42) return;
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
