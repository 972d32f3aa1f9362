// Stand-in for the permission callbacks of the EasyPermissions library (not served here).
package unnamed;

import java.util.List;

public interface ActivityCallbacks {
    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
