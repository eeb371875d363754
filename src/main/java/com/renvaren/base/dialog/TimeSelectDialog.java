/*
 * Shows a date/time picker docked at the bottom of the screen, full screen width and 30% of the
 * screen height, around a TimeSelectView. Each constructor inflates and sizes the window first,
 * then initData sets the year range as offsets from the current year plus the default type and
 * labels. Cancel dismisses the dialog; Sure passes the picker's selection, as the long from
 * getTime(), to the listener and leaves the dialog open.
 */
package com.renvaren.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvatra.mvpframework.utils.XScreenUtils;
import com.renvaren.support.R;

import java.util.Calendar;

public class TimeSelectDialog extends Dialog {
    private int minYear;
    private int maxYear;
    private TimeSelectView timeView;
    private TextView textCancel, textSure, textTitle;
    private TimeSelectListener listener;

    private Context context;

    /**
     * By default the picker allows 60 years back and 80 years ahead of the current year.
     */
    public TimeSelectDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        init();
        initData(60, 80);
    }

    public TimeSelectDialog(@NonNull Context context, int startYears, int endYears) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        init();
        initData(startYears, endYears);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_select_layout2, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a screen height of 2000 px gives a window height of 600 px.
        lp.height = (int) (XScreenUtils.getScreenHeight(context) * 0.3);
        lp.width = XScreenUtils.getScreenWidth(context);
        dialogWindow.setAttributes(lp);
        timeView = view.findViewById(R.id.text_time_select);
        textCancel = view.findViewById(R.id.text_cancel);
        textSure = view.findViewById(R.id.text_sure);
        textTitle = view.findViewById(R.id.text_title);
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, Sure does nothing. This handler never dismisses the
                // dialog, so the caller has to close it.
                if (listener != null) {
                    listener.select(timeView.getSelectTime().getTime());
                }
            }
        });
    }

    private void initData(int starYear, int endYear) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // If the current year is Y, the picker runs from Y − startYears to Y + endYears; for
        // instance, the defaults give Y−60 through Y+80.
        minYear = currentYear - starYear;
        maxYear = currentYear + endYear;
        timeView.setMinYear(minYear);
        timeView.setMaxYear(maxYear);
        textTitle.setText(R.string.select_date);
        timeView.setType(3);
        timeView.setRemind("年", "月", "日", ":", "");
    }

    /**
     * 设置显示类型
     */
    public void setType(int type) {
        // setType overwrites all five labels with blanks except ":", so any setText call must come
        // after setType to take effect.
        timeView.setType(type);
        timeView.setRemind("", "", "", ":", "");
    }


    public void setText(String y, String m, String d, String h, String mi) {
        timeView.setRemind(y, m, d, h, mi);
    }

    public void setTime(int yearInt, int montyInt, int dayInt) {
        timeView.setTime(yearInt, montyInt, dayInt, 0, 0);
    }

    public void setTime(int yearInt, int montyInt, int dayInt, int hour, int munite) {
        timeView.setTime(yearInt, montyInt, dayInt, hour, munite);
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }


    public void setCurrentTime(int year,int month,int day){
        timeView.setTime1(year,month, day);
    }


    public interface TimeSelectListener {
        void select(long date);
    }

}
