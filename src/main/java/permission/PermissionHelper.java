/*
 * Requests only the permissions that are not yet granted. One pending callback is kept until the
 * result arrives. The owning activity must pass its onRequestPermissionsResult here, or that
 * callback never fires.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予时直接回调，否则申请，结果由 onRequestPermissionsResult 转回
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x5a;
    private final Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions array also reports granted at once.
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        // A second request made before the first result replaces the pending callback.
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The field is cleared before calling out, so a repeated result is ignored, and a callback
        // that requests again keeps its new slot.
        PermissionCallback result = callback;
        callback = null;
        // An empty grantResults, as after an interrupted dialog, reports denied with an empty
        // list.
        if (denied.isEmpty() && grantResults.length > 0) {
            result.onGranted();
        } else {
            result.onDenied(denied);
        }
    }
}
