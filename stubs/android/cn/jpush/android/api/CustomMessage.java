/**
 * Stand-in for the unserved library JPush (package cn.jpush.android.api): only the members this project calls
 * (the type only).
 */
package cn.jpush.android.api;

/**
 * A message pushed to the app without a notification.
 */
public class CustomMessage {
}
