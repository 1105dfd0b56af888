/*
 * Unchecked exception whose message names the given permissions as missing from the manifest, or
 * all permissions when null.
 */
package soldavio.permission;

public final class PermissionNotRegisteredException extends RuntimeException {

    public PermissionNotRegisteredException(String invalidPermissionMessage) {
        super(invalidPermissionMessage == null ? "No permissions are registered in the manifest file" : invalidPermissionMessage + ": Permissions are not registered in the manifest file");
    }
}
