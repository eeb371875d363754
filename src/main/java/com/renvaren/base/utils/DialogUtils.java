/*
 * Builds the app's modal dialogs as static factory methods that return a configured Dialog without
 * calling show(), so the caller decides when to display it. Each builder creates a dialog with the
 * DialogThemeNoTitle style and turns off dismissal by outside touch. It then puts a layout into
 * the window, sizes the window from the screen width, fills in text and wires the buttons. User
 * choices come back as a single string through OnDialogUploadListener, while proess hands its
 * progress widgets to OnDialogProessListener. The loading-dialog helpers all go through
 * getLoadingDialog into getCommrotate, and timepick keeps the picked date in a static field that
 * is reset each time a picker is built.
 */
package com.renvaren.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatra.mvpframework.cloudFile.ProgressDialog;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.renvaren.support.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import top.defaults.view.DateTimePickerView;

/**
 * Holds only static members; the one piece of shared state is dateString, which every timepick
 * dialog reads and writes.
 */
public class DialogUtils {

    /**
     * 通用旋转弹窗
     * @param context
     * @param id
     * @return
     */
    public static Dialog getCommrotate(Context context, int id, String
            content) {
        // The dialog type is the ProgressDialog from the mvpframework cloudFile package, not
        // Android's own, and it is typed here as a plain Dialog.
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        // Only stops touches outside the window from closing the dialog; by the Dialog default the
        // back key can still cancel it, and that skips any callback.
        dialog.setCanceledOnTouchOutside(false);
        // If the dialog has no window, it is dismissed but still returned, so the caller gets a
        // dialog with no content; every builder in this class follows the same pattern.
        if (window != null) {
            window.setContentView(R.layout.comm_rotate);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            // The window fills the screen width minus 40dp. For example, on a 1080px-wide screen
            // where 40dp converts to 120px, the window is 960px wide.
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_content=window.findViewById(R.id.tv_content);
            ImageView img_lt=window.findViewById(R.id.img_lt);
            // An empty or null message leaves whatever text the comm_rotate layout already has, so
            // callers may pass "" to keep the default.
            if(!TextUtils.isEmpty(content))
            {
                tv_content.setText(content);
            }
            // The id is a drawable resource set as the image background; getLoadingDialog always
            // passes ic_jiazaizhong.
            img_lt.setBackgroundResource(id);
            // Both pivots are RELATIVE_TO_SELF at 0.5, so the image turns about its own centre
            // instead of swinging around a corner.
            RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // A linear interpolator keeps the speed constant, so the infinite repeats join without
            // a visible slow-down at each turn.
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            rotate.setDuration(1500);//设置动画持续周期
            rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
            rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
            // setAttachment via setAnimation lets the view start the animation when it is drawn,
            // so the spin begins once the dialog is shown and runs until the dialog is gone.
            img_lt.setAnimation(rotate);
        } else {
            dialog.dismiss();
        }
        return dialog;
    }
    /**
     * Holds the last date picked in a timepick dialog as "yyyy-MM-dd HH:mm". An empty string means
     * the wheel has not moved since the picker was built. Because the field is static, two open
     * pickers would share it.
     */
    static String dateString;
    public static Dialog timepick( Context context, final OnDialogUploadListener onDialogUploadListener) {
        // Clears any value left by an earlier picker, so that pressing confirm without scrolling
        // falls through to the current-time branch below.
        dateString="";
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        if (window != null) {
            window.setContentView(R.layout.comm_timepick);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            // The picker sits at the bottom and spans the full screen width, unlike the other
            // dialogs, which leave a margin.
            lp.width = XScreenUtils.getScreenWidth(context) ;
            window.setAttributes(lp);
            DateTimePickerView dateTimePickerView=window.findViewById(R.id.datePickerView);
           TextView tv_cancale = window.findViewById(R.id
                    .tv_cancale);
            TextView tv_sure = window.findViewById(R.id.tv_sure);

            dateTimePickerView.setType(2);
            dateTimePickerView.setMinutesInterval(1);
            dateTimePickerView.setStartDate(Calendar.getInstance());
            Calendar calendar = Calendar.getInstance();
            calendar.set(2020,1,1,0,0);
            // This later call sets the picker's lower bound. It uses the Calendar.JANUARY constant
            // because GregorianCalendar counts months from 0.
            dateTimePickerView.setStartDate(  new GregorianCalendar(2020, Calendar.JANUARY, 1,
                    0, 0));
            // The "MM" text is a 1-based month, but GregorianCalendar months are 0-based, so one
            // is subtracted. For example, "03" becomes 2, which Calendar reads as March.
            int mon=  NumberUtils.getIntFromString(MyTime.getFormatNowTime("MM"),1)-1;
            // Pre-selects the current year, month, day, hour and minute, each parsed from its own
            // formatted text of the current time.
            dateTimePickerView.setSelectedDate( new GregorianCalendar(NumberUtils.getIntFromString(MyTime
                    .getFormatNowTime("yyyy"),2020),  mon,
                    NumberUtils.getIntFromString(MyTime
                            .getFormatNowTime("dd"),1),
                    NumberUtils.getIntFromString(MyTime
                            .getFormatNowTime("HH"),1),
                    NumberUtils.getIntFromString(MyTime
                            .getFormatNowTime("mm"),1)));
            // Runs on every wheel change and overwrites dateString, so confirm always delivers the
            // latest position.
            dateTimePickerView.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
                @Override
                public void onSelectedDateChanged(Calendar calendar) {

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    // Calendar.MONTH is 0-based, so 1 is added before formatting. For example,
                    // MONTH 2, hour 9 and minute 7 give "-03-" and "09:07", with %02d adding the
                    // leading zeros.
                    dateString=String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute);

                }
            });
            // Cancel only closes the dialog: the listener is not called, and dateString keeps its
            // value until the next timepick call resets it.
            tv_cancale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty dateString means the user confirmed without touching the wheel, so
                    // the current time is formatted directly instead of being read from the
                    // picker.
                    if(  TextUtils.isEmpty( dateString ) )
                    {
                        int year=  NumberUtils.getIntFromString(MyTime
                                .getFormatNowTime("yyyy"),2020);
                        int month=  NumberUtils.getIntFromString(MyTime
                                .getFormatNowTime("MM"),1);
                        int dayOfMonth=  NumberUtils.getIntFromString(MyTime
                                .getFormatNowTime("dd"),1);
                        int hour=  NumberUtils.getIntFromString(MyTime
                                .getFormatNowTime("HH"),1);
                        int minute= NumberUtils.getIntFromString(MyTime
                                .getFormatNowTime("mm"),1);

                        // Unlike the pre-selection above, the month goes into the text with no
                        // offset, because here the "MM" value never passes through a Calendar and
                        // is already 1-based.
                        dateString=String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d", year,month, dayOfMonth, hour, minute);
                    }
                    // The listener is called before the dialog closes and must not be null; it
                    // receives the text in the same shape the change listener produces.
                    onDialogUploadListener.onDialogUpload(dateString);
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * Bottom-anchored chooser with three rows; the two choice rows report their literal Chinese
     * labels, and cancel reports nothing.
     */
    public static Dialog image_upload(Context context, final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.upload);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_pz);
            TextView tv_xc = window.findViewById(R.id.tv_xc);
            TextView tv_cancle = window.findViewById(R.id.tv_cancle);

            // Sends the fixed text "相机", so any caller that branches on the result must compare
            // against that exact string.
            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDialogUploadListener.onDialogUpload("相机");
                    dialog.dismiss();
                }
            });

            // Sends the fixed text "相册"; as with the other row, the dialog is dismissed right
            // after the callback returns.
            tv_xc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDialogUploadListener.onDialogUpload("相册");
                    dialog.dismiss();
                }
            });

            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * Shows a centred progress layout with no buttons of its own; the caller drives it through the
     * widgets handed to the listener.
     */
    public static Dialog proess(Context context, final OnDialogProessListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.proess);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            ProgressBar progress_bar = window.findViewById(R.id
                    .progress_bar);
            TextView tv_num = window.findViewById(R.id.tv_num);
            // The listener runs synchronously inside proess, before the dialog is returned or
            // shown. It gets the layout's ProgressBar and count TextView, which it can keep and
            // update later, and the listener must not be null.
            onDialogUploadListener.OnDialogProessListener(progress_bar,tv_num);

        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * Centred text-input dialog: confirm reports the typed text, and cancel closes the dialog
     * without a callback.
     */
    public static Dialog evlu(Context context, final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.evlut);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            EditText  ed_content = window.findViewById(R.id.ed_content);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The emptiness check looks at the untrimmed text, but the listener gets the
                    // trimmed text. So empty input keeps the dialog open, while input made only of
                    // spaces passes the check and delivers "". This is the same in the two people
                    // dialogs below.
                    if(!TextUtils.isEmpty(ed_content.getText().toString()))
                    {
                        onDialogUploadListener.onDialogUpload(ed_content.getText().toString().trim());
                        dialog.dismiss();
                    }

                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * Same input flow as evlu, but with the upload_people layout and a title showing the
     * department passed in.
     */
    public static Dialog uopload_people(Context context,String dpt, final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.upload_people);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);

            TextView tv_title = window.findViewById(R.id.tv_title);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            EditText  ed_content = window.findViewById(R.id.ed_content);
            // The department is joined to a fixed prefix, so a null dpt shows the text "null"
            // after the colon.
            tv_title.setText("上报部门："+dpt);

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!TextUtils.isEmpty(ed_content.getText().toString()))
                    {
                        onDialogUploadListener.onDialogUpload(ed_content.getText().toString().trim());
                        dialog.dismiss();
                    }

                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }





    /**
     * Mirrors uopload_people with the return_people layout and a different title prefix. Confirm
     * passes the trimmed text only when the box is non-empty.
     */
    public static Dialog return_people(Context context,String dpt, final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.return_people);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);

            TextView tv_title = window.findViewById(R.id.tv_title);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            EditText  ed_content = window.findViewById(R.id.ed_content);
            // Sets the title from the department; string concatenation turns a null dpt into
            // "null".
            tv_title.setText("退回部门："+dpt);

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!TextUtils.isEmpty(ed_content.getText().toString()))
                    {
                        onDialogUploadListener.onDialogUpload(ed_content.getText().toString().trim());
                        dialog.dismiss();
                    }

                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * Plain confirm dialog that shows the caller's message as given. Confirm calls the listener
     * with an empty string, so the call itself is the only signal.
     */
    public static Dialog sure(Context context, String str,final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.sure);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            TextView  tv_content = window.findViewById(R.id.tv_content);
            tv_content.setText(   str);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                        // The empty string carries no data; callers should act on the fact of the
                        // call, not its argument.
                        onDialogUploadListener.onDialogUpload("");
                        dialog.dismiss();


                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * Confirm dialog on the points layout whose question is built around the given amount. For
     * example, str "50" shows "确定以50积分兑换该商品吗？".
     */
    public static Dialog points(Context context, String str,final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.points);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            TextView  tv_content = window.findViewById(R.id.tv_content);
            tv_content.setText("确定以"+str+"积分兑换该商品吗？");
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Confirming reports "" and closes; the amount is not passed back, so the
                    // caller must still hold it.
                    onDialogUploadListener.onDialogUpload("");
                    dialog.dismiss();


                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * Same points layout and flow as points, with a different unit in the sentence: str "3" reads
     * "确定以3小时兑换该商品吗？".
     */
    public static Dialog reward(Context context, String str,final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.points);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            TextView  tv_content = window.findViewById(R.id.tv_content);
            // The text comes from the prefix, the raw str and the suffix; nothing is formatted or
            // checked, so an empty str leaves the two fixed parts side by side.
            tv_content.setText("确定以"+str+"小时兑换该商品吗？");
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    onDialogUploadListener.onDialogUpload("");
                    dialog.dismiss();


                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * Reuses the points layout but shows str word for word, for confirmations whose whole sentence
     * the caller supplies.
     */
    public static Dialog exam(Context context, String str,final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.points);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            TextView  tv_content = window.findViewById(R.id.tv_content);
            tv_content.setText( str);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    onDialogUploadListener.onDialogUpload("");
                    dialog.dismiss();


                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * Confirm dialog on the rersh layout with two text fields: code goes to tv_num and str goes to
     * tv_content. Confirm reports "".
     */
    public static Dialog refrsh(Context context, String code,String str,final OnDialogUploadListener onDialogUploadListener) {
        final Dialog dialog = new
                ProgressDialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.rersh);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 40);
            window.setAttributes(lp);
            TextView tv_xj = window.findViewById(R.id
                    .tv_cancle);
            TextView tv_sure = window.findViewById(R.id.tv_sure);
            TextView  tv_content = window.findViewById(R.id.tv_content);
            TextView  tv_num = window.findViewById(R.id.tv_num);
            tv_content.setText( str);
            // The code is shown as given, with no formatting; cancel closes without a callback.
            tv_num.setText( code);

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onDialogUploadListener.onDialogUpload("");
                    dialog.dismiss();

                }
            });

            tv_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * 加载等待对话框
     *
     * @param context
     * @param msg     提示语
     * @return
     */
    public static Dialog getLoadingDialog(Context context, String msg) {
        // Every loading helper below ends here, so they all share the comm_rotate layout, the 40dp
        // side margin and the ic_jiazaizhong spinner image, and differ only in their message.
        Dialog dialog = getCommrotate(context, R.mipmap.ic_jiazaizhong,msg);
        return dialog;
    }
    /**
     * 加载切换
     * @param context
     * @return
     */
    public static Dialog getChange(Context context) {
        // The message comes from the m_dialog_change string resource, which is read through the
        // given context.
        return getLoadingDialog(context,
                context.getString(R.string.m_dialog_change));
    }
    /**
     * 加载发送验证码
     * @param context
     * @return
     */
    public static Dialog getVcode(Context context) {
        // Loading dialog whose text is the m_dialog_vcode resource.
        return getLoadingDialog(context,
                context.getString(R.string.m_dialog_vcode));
    }
    /**
     * 加载等待
     *
     * @param context
     * @return
     */
    public static Dialog getWait(Context context) {
        // Loading dialog whose text is the m_dialog_wait resource.
        return getLoadingDialog(context,
                context.getString(R.string.m_dialog_wait));
    }
    /**
     * 加载处理
     *
     * @param context
     * @return
     */
    public static Dialog getHandle(Context context) {
        // Loading dialog whose text is the m_dialog_handle resource.
        return getLoadingDialog(context, context.getString(R
                .string.m_dialog_handle));
    }
    /**
     * 加载上传
     *
     * @param context
     * @return
     */
    public static Dialog getUpload(Context context) {
        // Loading dialog whose text is the m_dialog_upload resource.
        return getLoadingDialog(context,
                context.getString(R.string.m_dialog_upload));
    }

    /**
     * 加载查询
     *
     * @param context
     * @return
     */
    public static Dialog getLoad(Context context) {
        // Loading dialog whose text is the m_dialog_load resource.
        return getLoadingDialog(context,
                context.getString(R.string.m_dialog_load));
    }

    /**
     * 加载删除
     * @param context
     * @return
     */
    public static Dialog getDel(Context context) {
        // Loading dialog whose text is the m_dialog_del resource.
        return getLoadingDialog(context,
                context.getString(R.string.m_dialog_del));
    }


    /**
     * 通用提示弹窗
     * @param context
     * @param title
     * @param msg
     * @return
     */
    public static Dialog getAlertDialog(Context context, String title,
                                        String msg) {
        // Unlike the other builders, this one uses Android's plain Dialog, and it leaves a wider
        // 60dp margin. On a 1080px screen where 60dp converts to 180px, the window is 900px wide.
        final Dialog dialog = new
                Dialog(context, R.style.DialogThemeNoTitle);
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setContentView(R.layout.dialog_alert_mytip);
            WindowManager.LayoutParams lp =
                    window.getAttributes();
            lp.width = XScreenUtils.getScreenWidth(context) -
                    XScreenUtils.dip2px(context, 60);
            window.setAttributes(lp);
            TextView tv_title = window.findViewById(R.id
                    .tv_title);
            TextView tv_msg = window.findViewById(R.id.tv_msg);
            TextView tv_ok = window.findViewById(R.id.tv_ok);
            // Each text is replaced only when it is non-empty, so passing "" or null for either
            // keeps the dialog_alert_mytip layout's default text.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
            if (!TextUtils.isEmpty(msg)) {
                tv_msg.setText(msg);
            }
            /**
             * 确定
             */
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single OK button only closes the dialog; there is no listener, so
                    // callers that need to react must attach their own dismiss handling to the
                    // returned dialog.
                    dialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * The single result type shared by most builders. What the string holds depends on the dialog:
     * a formatted date, a fixed label, trimmed user text, or an empty string that only signals
     * confirmation.
     */
    public interface OnDialogUploadListener {
        void onDialogUpload(String msg);
    }


    /**
     * Used only by proess; the implementer receives the dialog's ProgressBar and count TextView
     * and is responsible for updating them.
     */
    public interface    OnDialogProessListener {
        void OnDialogProessListener(ProgressBar progress_bar, TextView    tv_num);
    }

    /**
     * Hands a ListView to the implementer through its only method.
     */
    public interface OnDialogOperationListener {
        public void onDialogOperation(ListView listView);

    }

}
