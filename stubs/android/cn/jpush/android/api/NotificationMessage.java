/**
 * Stand-in for the unserved library JPush (package cn.jpush.android.api): only the members this project calls.
 */
package cn.jpush.android.api;

/**
 * A notification as the push receiver gets it.
 */
public class NotificationMessage {
    /**
     * The extras sent with the notification, a JSON object as text.
     */
    public String notificationExtras;
}
