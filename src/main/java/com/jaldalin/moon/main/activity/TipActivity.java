/*
 * Shows the "title" and "content" extras sent by the caller, such as MainActivity's tip items, and
 * closes when the tips_title view is tapped.
 */
package com.jaldalin.moon.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.activity.BaseActivity;

public class TipActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_tips);

		// Either extra is null if the caller did not set it.
		String title = this.getIntent().getStringExtra("title");
		String content = this.getIntent().getStringExtra("content");

		TextView titleView = (TextView) this.findViewById(R.id.title_view);
		TextView contentView = (TextView) this.findViewById(R.id.content_view);
		TextView tipsTitleView = (TextView) this.findViewById(R.id.tips_title);

		titleView.setText(title);
		contentView.setText(content);

		tipsTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TipActivity.this.finish();
			}
		});
	}
}
