// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base.permission.perm;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs onPermissionsGranted at once when every permission is held; otherwise asks for the missing
 * ones through a headless fragment and reports the answer to the listener.
 */
public class PermissMe {

    public interface PermissionListener {
        void onPermissionsGranted();

        /** neverReAsk[i] is true when the system will not ask again for notGrantedPermissions[i]. */
        void onRequiredPermissionsDenied(String[] notGrantedPermissions, boolean[] neverReAsk);

        void onOptionalPermissionsDenied(String[] notGrantedPermissions, boolean[] neverReAsk);
    }

    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private PermissMe(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissMe with(FragmentActivity activity) {
        return new PermissMe(activity);
    }

    public PermissMe requiredPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissMe listener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissMe").commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    public static class RequestFragment extends Fragment {

        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            boolean[] neverReAsk = new boolean[denied.size()];
            for (int i = 0; i < neverReAsk.length; i++) {
                neverReAsk[i] = !shouldShowRequestPermissionRationale(denied.get(i));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (denied.isEmpty()) {
                listener.onPermissionsGranted();
            } else {
                listener.onRequiredPermissionsDenied(denied.toArray(new String[0]), neverReAsk);
            }
        }
    }
}
