/*
 * Checks and requests runtime permissions. When hasPermission passes, requstPermissions calls
 * onGranted at once. Otherwise it adds a RequestFragment, which launches the system request in
 * onCreate, sorts each permission in answer, reports through one callback method, and removes
 * itself. The storage permissions that retired accepts count as held, so a request made only of
 * those never reaches the fragment.
 */
package com.cj.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Runtime permissions: granted ones answer at once, the rest are asked through a headless fragment. */
public final class CJPermissionMgr {

    /**
     * Returns true only if each permission is granted or retired; an empty list yields true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED && !retired(p)) return false;
        }
        return true;
    }

    /** Storage permissions the platform no longer grants: saving goes through MediaStore there. */
    private static boolean retired(String permission) {
        // For example, on SDK 30 WRITE_EXTERNAL_STORAGE counts as retired, but
        // READ_EXTERNAL_STORAGE does not until SDK 33.
        int sdk = android.os.Build.VERSION.SDK_INT;
        return permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && sdk >= 29
                || permission.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) && sdk >= 33;
    }

    public static void requstPermissions(FragmentActivity activity, String[] permissions, CJPermissionCallback callback) {
        // The whole array is reported as granted, synchronously on the caller's thread.
        if (hasPermission(activity, permissions)) {
            callback.onGranted(Arrays.asList(permissions));
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(new RequestFragment(permissions, callback), "cj_permission").commitAllowingStateLoss();
    }

    /** Asks once when added, answers the callback and removes itself. */
    public static final class RequestFragment extends Fragment {
        private final String[] permissions;
        private final CJPermissionCallback callback;
        private final androidx.activity.result.ActivityResultLauncher<String[]> launcher;

        /**
         * No-argument constructor for the framework to re-create the fragment. With no permissions
         * and no callback, its onCreate launches nothing.
         */
        public RequestFragment() {
            this(new String[0], null);
        }

        RequestFragment(String[] permissions, CJPermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
            // registerForActivityResult must be called before the fragment is created, so it runs
            // in the constructor. The result goes to answer.
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::answer);
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Launches only on a fresh add. After re-creation savedInstanceState is non-null, so
            // the user is not asked twice.
            if (savedInstanceState == null && permissions.length > 0) launcher.launch(permissions);
        }

        private void answer(Map<String, Boolean> result) {
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>(), always = new ArrayList<>();
            for (String p : permissions) {
                // A permission counts as granted if the result says so or hasPermission passes,
                // which also accepts retired storage permissions. A refused permission whose
                // rationale can still be shown goes to denied; the rest go to always.
                if (Boolean.TRUE.equals(result.get(p)) || hasPermission(requireContext(), p)) granted.add(p);
                else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), p)) denied.add(p);
                else always.add(p);
            }
            if (callback != null) {
                // Exactly one method fires. For example, CAMERA granted and RECORD_AUDIO in always
                // gives only hasAlwaysDeniedPermission([RECORD_AUDIO]). onDenied fires only when
                // nothing is in always.
                if (denied.isEmpty() && always.isEmpty()) callback.onGranted(granted);
                else if (!always.isEmpty()) callback.hasAlwaysDeniedPermission(always);
                else callback.onDenied(denied);
            }
            // The fragment removes itself even without a callback, so a finished request leaves no
            // fragment behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
