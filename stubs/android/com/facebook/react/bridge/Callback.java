/**
 * Stand-in for the react-native bridge (package com.facebook.react.bridge): only the members this project calls.
 * The served react-native build is made on the old support library and fresco, so the four bridge types the
 * modules use are stood in for.
 */
package com.facebook.react.bridge;

/**
 * A function handed over by the script side; invoke answers it.
 */
public interface Callback {
    void invoke(Object... args);
}
