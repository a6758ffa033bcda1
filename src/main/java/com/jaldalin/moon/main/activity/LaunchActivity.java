/*
 * Splash screen that picks its welcome image by distribution channel, then moves on. Channels
 * listed in Constants.SHOUFAS get the drawable "welcome_"+channel and a 2-second delay; any other
 * channel uses the default image and continues at once. start() sends the user to
 * UserGuideActivity when Moon has no recorded days, otherwise to MainActivity, and closes the
 * splash.
 */
package com.jaldalin.moon.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.ApplicationContext;
import com.jaldalin.moon.core.Constants;
import com.jaldalin.moon.core.activity.BaseActivity;
import com.jaldalin.moon.core.util.ImageUtils;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.main.model.MoonDay;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @description 欢迎界面
 */
public class LaunchActivity extends BaseActivity {
	private Timer timer;
	//当前渠道
	private String channel = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_launch);
		
		//检查在线更新参数
		MobclickAgent.updateOnlineConfig(this);
		
		channel = ApplicationContext.getChannel();
		ImageView imageView = (ImageView) findViewById(R.id.image_view);
		int iconId = R.drawable.welcome;
		if(hasShoufa(channel)){
			// Each channel in Constants.SHOUFAS needs a matching "welcome_"+channel drawable;
			// getIdentifier returns 0 when none exists.
			iconId = this.getResources().getIdentifier("welcome_"+channel, "drawable", this.getPackageName());
		}
		BitmapDrawable bgBitmap = (BitmapDrawable) this.getResources().getDrawable(iconId);
		Bitmap scrBitmap = ImageUtils.getZoomWidthCutMiddle(bgBitmap, this);
		imageView.setImageBitmap(scrBitmap);

		jump();
	}
	private void jump() {
		if(hasShoufa(channel)){
			timer = new Timer();
			// The task runs on the Timer's own background thread, not the UI thread, so start() is
			// called from there in this case.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					start();
				}
			}, 2000L);
		}else{
			start();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Leaving the splash before the 2 seconds are up cancels the pending start().
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	public void start(){
		Moon moon = Moon.getInstance();
		List<MoonDay> list = moon.getMoonDays();
		// An empty day list marks a first launch.
		if(list.size() == 0){
			//首次登陆先显示用户指南页面
			Intent intent = new Intent(this, UserGuideActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		// Finishing removes the splash from the back stack, so pressing back from the next page
		// does not return here.
		finish();
	}
	
	private boolean hasShoufa(String channel){
		// The match is exact and case-sensitive against each entry; the initial empty channel
		// matches only if SHOUFAS holds an empty string.
		for(String shoufa : Constants.SHOUFAS){
			if(shoufa.equals(channel)){
				return true;
			}
		}
		return false;
	}
}
