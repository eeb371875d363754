/**
 * Stand-in for the unserved library ShareSDK (package cn.sharesdk.framework): only the members this project calls.
 * The platforms' sign-in services are not rebuilt: asking for the user answers the listener with an error, as a
 * sign-in that did not happen.
 */
package cn.sharesdk.framework;

public class Platform {

    /**
     * The action a user-information request is reported under (this stand-in's own number).
     */
    private static final int ACTION_USER_INFO = 1;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in (if not yet) and fetches the user's information; account null: the signed-in user.
     */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFO, new Throwable(name + ": sign-in service not available"));
        }
    }
}
