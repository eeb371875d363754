/**
 * Stand-in for the unserved library zxing-library (package com.uuzuche.lib_zxing.activity): only the members this
 * project calls. A camera is a device and is not rebuilt: the code is typed into a text field (or comes with the
 * starting Intent as the extra "result_string"), and the screen answers the way the scanner does: RESULT_OK with
 * the extras "result_type" 1 and "result_string" the text.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    private EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra("result_string");
        if (scanned != null) {
            sendResult(scanned);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeText = new EditText(this);
        codeText.setHint("扫描内容");
        layout.addView(codeText);
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult(codeText.getText().toString());
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }

    private void sendResult(String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", text);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
