/**
 * Stand-in for the react-native bridge (package com.facebook.react.bridge): only the members this project calls.
 * The served react-native build is made on the old support library and fresco, so the four bridge types the
 * modules use are stood in for.
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module method the script side may call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
