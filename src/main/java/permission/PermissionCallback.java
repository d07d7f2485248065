/*
 * Result of a permission request: all granted, or the list of names that were denied.
 */
package permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedList);
}
