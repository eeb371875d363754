/*
 * Declares an empty public class with no fields or methods.
 */
package com.jaltarix.app.event;

public class AppMyEventType {
}
