// Stand-in for the permissions-dispatcher annotation that marks a class whose
// *PermissionsDispatcher companion (kept in the app's source) checks its runtime permissions.
package org.jokar.permissiondispatcher.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
