// Small working replacement for XXPermissions' callback: told which of the asked permissions the
// OS granted and which it refused.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted permissions; all is true when every asked permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The refused permissions; never is true when the OS will no longer show the request. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
