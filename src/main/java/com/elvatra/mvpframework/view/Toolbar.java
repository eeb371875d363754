package com.elvatra.mvpframework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标题栏（布局 id 为 toolbar，可作为 support action bar）
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
