package com.elvatra.mvpframework.cloudFile;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上传进度弹窗：进度条加百分比
 */
public class ProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tvProgress;

    /**
     * The progress views are set as the content here, not in onCreate, so a caller that sets its
     * own content view on the window (DialogUtils) keeps it when the dialog is shown.
     */
    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvProgress = new TextView(context);
        tvProgress.setText("0%");
        layout.addView(tvProgress);
        setContentView(layout);
    }

    /**
     * Safe from any thread: CloudFileManage reports progress from the transfer's thread, so the
     * views are updated on their own.
     *
     * @param progress 0 到 100
     */
    public void setProgress(final int progress) {
        tvProgress.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                tvProgress.setText(progress + "%");
            }
        });
    }
}
