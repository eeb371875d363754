/*
 * Detects the soft keyboard showing or hiding by watching layout passes of an activity's decor
 * view. The constructor attaches a global layout listener that compares the visible window frame
 * with the decor view height and calls the registered callback only when visibility flips.
 * removeOnSoftKeyBoardVisibleListener clears the callback and detaches the layout listener.
 */
package com.jaltarix.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    private Activity activity;
    private View decorView;
    private boolean isVisiableForLast = false;
    private IKeyBoardVisibleListener iKeyBoardVisibleListener = null;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int displayHight = r.bottom - r.top;
            int hight = decorView.getHeight();
            // Example: a decor height of 2000 and a visible frame of 1200 give a ratio of 0.6, so
            // the keyboard counts as shown with a height of 800.
            int keyboardHeight = hight - displayHight;
            double displyPercent = (double) displayHight / hight;
            // keyboard counts as shown when less than 80% of the window remains visible
            boolean isVisiable = displyPercent < 0.8d;
            if (isVisiable != isVisiableForLast && iKeyBoardVisibleListener != null) {
                iKeyBoardVisibleListener.onSoftKeyBoardVisible(hight, displayHight, isVisiable, keyboardHeight);
            }
            // Updated even when no callback is set, so a callback added later fires only on the
            // next change.
            isVisiableForLast = isVisiable;
        }
    };

    public interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(int height, int displayHeight, boolean visible, int keyboardHeight);
    }

    public SoftKeyBoardListener(Activity activity) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.onGlobalLayoutListener);
    }

    /**
     * Only one callback is kept; a new one replaces the old.
     */
    public void addOnSoftKeyBoardVisibleListener(IKeyBoardVisibleListener iKeyBoardVisibleListener) {
        this.iKeyBoardVisibleListener = iKeyBoardVisibleListener;
    }

    public void removeOnSoftKeyBoardVisibleListener() {
        this.iKeyBoardVisibleListener = null;
        // Below Jelly Bean, the older method name is used to detach the layout listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.onGlobalLayoutListener);
        } else {
            this.decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this.onGlobalLayoutListener);
        }
    }
}
