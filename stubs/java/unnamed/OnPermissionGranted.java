// Stand-in for the AfterPermissionGranted annotation of the EasyPermissions library (not served
// here): marks a no-argument method to run once every permission of the request code is granted.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPermissionGranted {
    int value();
}
