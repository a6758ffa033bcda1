/*
 * Shows the detail page for one reminder type, chosen by the "name" extra through
 * MoonEnum.getMoonEnum. The top area takes its background color from the enum's color and its
 * title and summary from string resources named after the enum. The switch shows and edits the
 * matching remind flag on the shared Moon singleton, and every change calls saveAndStartAlarm. A
 * tap anywhere in the bottom area is forwarded to the switch.
 */
package com.jaldalin.moon.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.activity.BaseActivity;
import com.jaldalin.moon.core.util.UIUtil;
import com.jaldalin.moon.core.widget.button.SwitchButton;
import com.jaldalin.moon.main.bean.MoonEnum;
import com.jaldalin.moon.main.helper.IMoonViewHelper;
import com.jaldalin.moon.main.helper.impl.MoonViewHelper;
import com.jaldalin.moon.main.model.Moon;

public class AlarmActivity extends BaseActivity{
	/**
	 * Converts the enum's color string into the color value set on the top layout.
	 */
	IMoonViewHelper moonViewHelper = new MoonViewHelper();
	/**
	 * Screen height in pixels, used only to size the top layout.
	 */
	int myheight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_alarm);
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		myheight = wm.getDefaultDisplay().getHeight();
		
		String name = getIntent().getStringExtra("name");	
		
		
		MoonEnum moonEnum = MoonEnum.getMoonEnum(name);
		
		// Declared final so the switch listeners can capture it; all of them write to this one
		// shared instance.
		final Moon moon = Moon.getInstance();
		// The top layout gets the screen height minus 160dp. For example, if dip2px gives 480 px
		// for 160dp on a 1920 px screen, the top area is 1440 px tall.
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				myheight-UIUtil.dip2px(this, 160));
	
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.top_layout);
		final RelativeLayout bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);
		topLayout.setLayoutParams(topLayoutParams);
		
		TextView titleView = (TextView)findViewById(R.id.title_view);
		TextView contentView = (TextView)findViewById(R.id.content_view);
		final SwitchButton switchButton = (SwitchButton)findViewById(R.id.switch_button);
		Button backBtn = (Button)findViewById(R.id.back_btn);
		
		topLayout.setBackgroundColor(moonViewHelper.getStringColor(moonEnum.getColor()));	
		
		// Each enum name needs string resources named name and name_summary; getIdentifier returns
		// 0 when one is missing, and getString then throws.
		int stringId = this.getResources().getIdentifier(moonEnum.getName(), "string", this.getPackageName());
		titleView.setText(getString(stringId));
		stringId = this.getResources().getIdentifier(moonEnum.getName()+"_summary", "string", this.getPackageName());
		contentView.setText(getString(stringId));
		// Each case sets the stored state before attaching its listener, so the initial value is
		// in place before any listener exists. Enum values without a case leave the switch
		// unbound.
		switch(moonEnum){
			case JINGQIAN_SAFE:
				switchButton.setChecked(moon.isRemindJingqian());
				switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
				     @Override
				    public void OnChanged(boolean checkState) {
				    	 moon.setRemindJingqian(checkState);
				    	 // Every toggle persists the Moon settings and reschedules alarms
				    	 // immediately; there is no separate save step on leaving the page.
				    	 moon.saveAndStartAlarm();
				    }
				 });
				break;
			case JINGHOU_SAFE:
				switchButton.setChecked(moon.isRemindJinghou());
				switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
				     @Override
				    public void OnChanged(boolean checkState) {
				    	 moon.setRemindJinghou(checkState);
				    	 moon.saveAndStartAlarm();
				    }
				 });
				break;
			case YIYUNQIAN:		
				switchButton.setChecked(moon.isRemindYiyun());
				switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
				     @Override
				    public void OnChanged(boolean checkState) {
				    	 moon.setRemindYiyun(checkState);
				    	 moon.saveAndStartAlarm();
				    }
				 });
				break;
			case PAILUAN:
				switchButton.setChecked(moon.isRemindPailuan());
				switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
				     @Override
				    public void OnChanged(boolean checkState) {
				    	 moon.setRemindPailuan(checkState);
				    	 moon.saveAndStartAlarm();
				    }
				 });
				break;
			case MOON:
				switchButton.setChecked(moon.isRemindYuejing());
				switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {
				     @Override
				    public void OnChanged(boolean checkState) {
				    	 moon.setRemindYuejing(checkState);
				    	 moon.saveAndStartAlarm();
				    }
				 });
				break;
		
		}
		backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				AlarmActivity.this.finish();
			}
			
		});
		
		bottomLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Lets the whole bottom area act as the switch's touch target.
				switchButton.click();
			}
			
		});
	}
	@Override
	public void finish() {
		super.finish();
		// Plays the alarm_out exit animation on every close, including the back button.
		overridePendingTransition(0, R.anim.alarm_out);
	}
}
