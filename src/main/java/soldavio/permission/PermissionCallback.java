/*
 * Receives a permission request's result: the permissions asked for and whether all were granted.
 */
package soldavio.permission;

import java.util.List;

public interface PermissionCallback {
    void onPermissionResult(List<String> permissions, boolean allGranted);
}
