// Stand-in for easypermissions' AfterPermissionGranted (the served 3.0.0 is built on AndroidX): marks a
// no-argument method EasyPermissions.onRequestPermissionsResult runs again once every permission of
// the request with this code is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
