/**
 * Stand-in for the unserved library AndroidPicker (package cn.qqtheme.framework.util): only the members this
 * project calls.
 */
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /**
     * dp to pixels on the screen of context.
     */
    public static int toPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
