/*
 * Lets the user pick a cycle length on a wheel and saves it into the shared Moon instance. The
 * "type" extra picks the value: 0 edits the loop over 15 to 90, and any other value edits the moon
 * loop over 1 to 15. OK stores the pick, calls saveAndStartAlarm and finishes with the caller's
 * "result" extra as the result code; Cancel just finishes.
 */
package com.jaldalin.moon.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.activity.BaseActivity;
import com.jaldalin.moon.core.util.UIUtil;
import com.jaldalin.moon.core.widget.wheelview.WheelView;
import com.jaldalin.moon.main.model.Moon;

public class SetLoopActivity extends BaseActivity {

    private int type = 0;
    private int result = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_set_loop);
        final TextView textView = (TextView) findViewById(R.id.textView);
        type = getIntent().getIntExtra("type", 0);
        result = getIntent().getIntExtra("result", 0);
        final WheelView wheelView = (WheelView) findViewById(R.id.first);
        wheelView.TEXT_SIZE = UIUtil.dip2px(this, 20);

        Moon moon = Moon.getInstance();
        if (type == 0) {
            textView.setText(getResources().getString(R.string.select_loop));
            wheelView.setNumericAdapter(15, 90, ((int) moon.getLoop()) - 15, 16);
        } else {
            textView.setText(getResources().getString(R.string.select_moon_loop));
            wheelView.setNumericAdapter(1, 15, ((int) moon.getMoonLoop()) - 1, 16);
        }
        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        Button okBtn = (Button) findViewById(R.id.btn_ok);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Moon moon = Moon.getInstance();
                if (type == 0) {
                    moon.setLoop(wheelView.getCurrentItem() + 15);
                } else {
                    moon.setMoonLoop(wheelView.getCurrentItem() + 1);
                }
                moon.saveAndStartAlarm();
                // The result code is whatever the caller passed in "result", defaulting to 0.
                setResult(result, getIntent());
                finish();
            }
        });
    }

}
