/*
 * Shows the current cycle phase, the coming phases and rotating tips on one page, with a left and
 * a right sliding menu. onCreate sets up the update check, records the screen size, places the two
 * side fragments, binds the views and broadcasts an app-launch intent. onStart then calls
 * loadMoon, which reads the Moon singleton's phase list, fills the header from its first entry,
 * adds one row for each later entry and ends with loadTips. A date range returned from another
 * screen comes back through onActivityResult, which updates the Moon data inside a MainLoadTask
 * and, on success, refreshes both fragments and calls loadMoon again.
 */
package com.jaldalin.moon.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalin.moon.R;
import com.jaldalin.moon.common.CommonData;
import com.jaldalin.moon.core.bean.IntentAction;
import com.jaldalin.moon.core.data.SharedPreferencesManager;
import com.jaldalin.moon.core.task.TaskCallback;
import com.jaldalin.moon.core.util.ImageUtils;
import com.jaldalin.moon.core.util.UIUtil;
import com.jaldalin.moon.core.widget.menu.app.SlidingFragmentActivity;
import com.jaldalin.moon.main.bean.MoonStats;
import com.jaldalin.moon.main.bean.UserStats;
import com.jaldalin.moon.main.fragment.LeftFragment;
import com.jaldalin.moon.main.fragment.RightFragment;
import com.jaldalin.moon.main.helper.IMoonViewHelper;
import com.jaldalin.moon.main.helper.impl.MoonViewHelper;
import com.jaldalin.moon.main.model.Moon;
import com.jaldalin.moon.main.model.MoonDay;
import com.jaldalin.moon.main.model.Tip;
import com.jaldalin.moon.main.task.MainLoadTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.Date;

public class MainActivity extends SlidingFragmentActivity {

	/**
	 * Assigned in onCreate after the fragment transaction, so it refers to the most recently
	 * created instance of this activity.
	 */
	public static MainActivity mine;

	private RightFragment rightFragment;
	private LeftFragment leftFragment;
	/**
	 * Screen size in pixels, read once in onCreate; loadMoon uses it to size the background image
	 * and to place the index layout.
	 */
	private int myWidth, myheight;
	private ImageView mitoView;
	private TextView titleView, descView, nextDescView;
	private TextView gailvView, gailvDescView;
	private ImageView gailvImageView, moonTipImage;
	private RelativeLayout gailvLayout;
	private LinearLayout moonListLayout, tipsLayout, indexLayout;
	private Tip tip;
	/**
	 * Maps a phase enum to its color and to its background and tip bitmaps for loadMoon.
	 */
	IMoonViewHelper moonViewHelper = new MoonViewHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_center);

		// 友盟更新
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		// Only the start of a download is shown to the user, as a toast; progress and completion
		// callbacks do nothing.
		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			public void OnDownloadStart() {
				Toast.makeText(MainActivity.this, R.string.begin_down_weather, Toast.LENGTH_LONG).show();
			}

			public void OnDownloadUpdate(int arg0) {
			}

			public void OnDownloadEnd(int arg0, String arg1) {
			}
		});

		// 获取屏幕的高宽
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		this.myWidth = wm.getDefaultDisplay().getWidth();
		this.myheight = wm.getDefaultDisplay().getHeight();

		// 初始化左右面板
		leftFragment = new LeftFragment();
		leftFragment.setContext(this);
		// These calls create the left_frame and right_frame containers, so they must run before
		// the transaction below replaces their contents with the fragments.
		setBehindContentView(R.layout.fragment_left);
		getSlidingMenu().setSecondaryMenu(R.layout.fragment_right);

		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.replace(R.id.left_frame, leftFragment);

		rightFragment = new RightFragment();
		rightFragment.setContext(this);
		t.replace(R.id.right_frame, rightFragment);

		// Commits even if the activity state was already saved, accepting that the transaction may
		// not be restored afterwards.
		t.commitAllowingStateLoss();

		mine = this;

		// 初始化控件和事件
		mitoView = (ImageView) findViewById(R.id.mito_weather_view);
		((ImageButton) findViewById(R.id.showLeft)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getSlidingMenu().showMenu();
			}
		});

		((ImageButton) findViewById(R.id.showRight)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getSlidingMenu().showSecondaryMenu();
			}
		});

		titleView = (TextView) findViewById(R.id.title_view);
		descView = (TextView) findViewById(R.id.desc_view);
		nextDescView = (TextView) findViewById(R.id.next_desc_view);
		gailvDescView = (TextView) findViewById(R.id.gaiv_desc_view);
		gailvView = (TextView) findViewById(R.id.gailv_view);
		gailvImageView = (ImageView) findViewById(R.id.gailv_image_view);
		moonTipImage = (ImageView) findViewById(R.id.moon_tip_image);
		gailvLayout = (RelativeLayout) findViewById(R.id.gailv_layout);
		moonListLayout = (LinearLayout) findViewById(R.id.moonlist_view);
		tipsLayout = (LinearLayout) findViewById(R.id.tips_view);
		indexLayout = (LinearLayout) findViewById(R.id.index_layout);

		// 发布广播事件
		Intent intent = new Intent();
		// Sent on every onCreate, so a recreated activity broadcasts the launch action again.
		intent.setAction(IntentAction.APP_LAUNCH);
		sendBroadcast(intent);

	}

	protected void onStart() {
		super.onStart();

		// Runs on each onStart, so the page rereads the Moon data whenever it becomes visible
		// again, for example after returning from AlarmActivity.
		loadMoon();

	}

	/**
	 * The first entry of the Moon list fills the header and the rest become list rows, so the list
	 * must not be empty or get(0) throws. Every resource name built from the phase enum must
	 * exist, since a missing name gives id 0 and getString then fails.
	 */
	public void loadMoon() {

		// Clears the rows from the previous call; without this each onStart would append the list
		// again.
		moonListLayout.removeAllViewsInLayout();

		Moon moon = Moon.getInstance();
		final MoonStats stats = moon.getMoonList().get(0);

		int stringId = this.getResources().getIdentifier(stats.getMoonEnum().getName(), "string", this.getPackageName());
		titleView.setText(this.getString(R.string.moon_title, this.getString(stringId), stats.getCurDay(), stats.getTotalDay()));
		titleView.getPaint().setFakeBoldText(true);

		descView.setText(stats.getDesc());
		nextDescView.setText(stats.getNextDesc());
		gailvView.setText(this.getString(R.string.probability, stats.getProbability()));

		// The description key is name + "_" + type + "_desc", so each name and type pair needs its
		// own string.
		stringId = this.getResources().getIdentifier(stats.getMoonEnum().getName() + "_" + stats.getMoonEnum().getType() + "_desc", "string", this.getPackageName());
		gailvDescView.setText(this.getString(stringId));

		// The drawable is picked by probability value, e.g. a probability of 30 uses pregnant_30.
		int conId = this.getResources().getIdentifier("pregnant_" + stats.getProbability(), "drawable", this.getPackageName());
		gailvImageView.setBackgroundResource(conId);

		gailvLayout.setBackgroundColor(moonViewHelper.getStringColor(stats.getMoonEnum().getColor()));

		BitmapDrawable mitoBitmap = moonViewHelper.getMito(stats.getMoonEnum());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myWidth, (myheight - UIUtil.dip2px(this, 25)));
		mitoView.setLayoutParams(params);

		RelativeLayout.LayoutParams indexLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the index layout at 74% of the image height; e.g. a 1280px screen at density 2
		// gives (1280 - 50) * 0.74 = 910.2, cast to 910px.
		indexLayoutParams.setMargins(0, (int) ((myheight - UIUtil.dip2px(this, 25)) * 0.74), 0, 0);
		indexLayout.setLayoutParams(indexLayoutParams);

		if (mitoBitmap != null) {
			Bitmap scrBitmap = ImageUtils.zoomBitmap(mitoBitmap.getBitmap(), myWidth, 0, this);
			mitoView.setBackgroundDrawable(new BitmapDrawable(scrBitmap));
		} else {
			// The view is reused across loadMoon calls, so a phase without an image must clear the
			// old background.
			mitoView.setBackgroundDrawable(null);
		}

		// 显示月份的提醒
		BitmapDrawable tipBitmap = moonViewHelper.getMoonTip(stats.getMoonEnum());

		if (tipBitmap != null) {
			// The tip image is scaled to the screen width minus 30dp.
			Bitmap scrBitmap = ImageUtils.zoomBitmap(tipBitmap.getBitmap(), (myWidth - UIUtil.dip2px(this, 30)), 0, this);
			moonTipImage.setImageBitmap(scrBitmap);
		} else {
			moonTipImage.setImageBitmap(null);
		}

		moonTipImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, TipActivity.class);
				// Title and content keys are tip_<type>_title and tip_<type>_content, taken from
				// the header phase captured in stats.
				int titleId = MainActivity.this.getResources().getIdentifier("tip_" + stats.getMoonEnum().getType() + "_title", "string", MainActivity.this.getPackageName());
				intent.putExtra("title", MainActivity.this.getString(titleId));
				int contentId = MainActivity.this.getResources().getIdentifier("tip_" + stats.getMoonEnum().getType() + "_content", "string", MainActivity.this.getPackageName());
				intent.putExtra("content", MainActivity.this.getString(contentId));
				MainActivity.this.startActivity(intent);
			}
		});

		// Starts at 1 because entry 0 is already shown in the header.
		for (int i = 1; i < moon.getMoonList().size(); i++) {

			final MoonStats moonStats = moon.getMoonList().get(i);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.item_moon_list, null);

			TextView leftIcon = (TextView) itemLayout.findViewById(R.id.left_icon);
			TextView nextDay = (TextView) itemLayout.findViewById(R.id.next_day);
			TextView day = (TextView) itemLayout.findViewById(R.id.day);
			TextView moonStatsView = (TextView) itemLayout.findViewById(R.id.moon_stats);
			ImageView alarmView = (ImageView) itemLayout.findViewById(R.id.alarm_view);

			stringId = this.getResources().getIdentifier(moonStats.getMoonEnum().getName(), "string", this.getPackageName());
			moonStatsView.setText(this.getString(stringId));
			// Appending "" turns the number into text, so setText(CharSequence) is used instead of
			// the setText(int) overload that expects a resource id.
			nextDay.setText(moonStats.getNext() + "");

			day.setTextColor(moonViewHelper.getStringColor(moonStats.getMoonEnum().getColor()));
			nextDay.setTextColor(moonViewHelper.getStringColor(moonStats.getMoonEnum().getColor()));
			leftIcon.setBackgroundColor(moonViewHelper.getStringColor(moonStats.getMoonEnum().getColor()));
			moonStatsView.setTextColor(moonViewHelper.getStringColor(moonStats.getMoonEnum().getColor()));

			// The alarm icon appears only if the reminder flag for that phase is set; otherwise
			// the layout's default visibility stays, and other enum values never show it.
			switch (moonStats.getMoonEnum()) {
			case JINGHOU_SAFE:
				if (moon.isRemindJinghou()) {
					alarmView.setVisibility(View.VISIBLE);
				}
				break;
			case JINGQIAN_SAFE:
				if (moon.isRemindJingqian()) {
					alarmView.setVisibility(View.VISIBLE);
				}
				break;
			case YIYUNQIAN:
				if (moon.isRemindYiyun()) {
					alarmView.setVisibility(View.VISIBLE);
				}
				break;
			case PAILUAN:
				if (moon.isRemindPailuan()) {
					alarmView.setVisibility(View.VISIBLE);
				}
				break;
			case MOON:
				if (moon.isRemindYuejing()) {
					alarmView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			// 点击条目打开对应阶段的提醒设置
			itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, AlarmActivity.class);
					intent.putExtra("name", moonStats.getMoonEnum().getName());
					MainActivity.this.startActivity(intent);
					// The transition override is applied right after startActivity so it affects
					// this launch.
					MainActivity.this.overridePendingTransition(R.anim.alarm_in, R.anim.image_view_out);
				}
			});

			moonListLayout.addView(itemLayout);
		}

		loadTips();
	}

	/**
	 * Shows two tips from the beiyun or biyun list, chosen by user type, then two from jingqi, all
	 * starting at the saved tip_index, then stores index + 1 so each call moves the window by one
	 * tip. Positions wrap by repeated subtraction; e.g. a list of 5 with index 6 and i = 1 gives p
	 * = 7, then 2.
	 */
	private void loadTips() {

		SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
		int index = manager.getInt("tip_index", 0);
		tipsLayout.removeAllViewsInLayout();

		for (int i = 0; i < 2; i++) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.item_moon_tips, null);
			TextView titleView = (TextView) itemLayout.findViewById(R.id.title_view);
			TextView contentView = (TextView) itemLayout.findViewById(R.id.content_view);

			int p = index + i;
			if (Moon.getInstance().getUserStats().getType() == UserStats.BEIYUN.getType()) {
				while (CommonData.getBeiyun().size() <= p) {
					p -= CommonData.getBeiyun().size();
				}

				// The result goes into the shared tip field, which the next loop pass overwrites.
				tip = CommonData.getBeiyun().get(p);
			} else {
				while (CommonData.getBiyun().size() <= p) {
					p -= CommonData.getBiyun().size();
				}

				tip = CommonData.getBiyun().get(p);
			}

			titleView.setText(tip.getTitle());
			contentView.setText(tip.getContent());
			// The listener captures this final copy; reading the field instead would give every
			// item the last tip loaded.
			final Tip itemTip = tip;
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, TipActivity.class);
					intent.putExtra("title", itemTip.getTitle());
					intent.putExtra("content", itemTip.getContent());
					MainActivity.this.startActivity(intent);
				}
			});
			tipsLayout.addView(itemLayout);
		}

		for (int i = 0; i < 2; i++) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.item_moon_tips, null);
			TextView titleView = (TextView) itemLayout.findViewById(R.id.title_view);
			TextView contentView = (TextView) itemLayout.findViewById(R.id.content_view);

			int p = index + i;
			while (CommonData.getJingqi().size() <= p) {
				p -= CommonData.getJingqi().size();
			}

			// This local tip shadows the field, so the listener below keeps its own tip.
			final Tip tip = CommonData.getJingqi().get(p);
			titleView.setText(tip.getTitle());
			contentView.setText(tip.getContent());
			tipsLayout.addView(itemLayout);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, TipActivity.class);
					intent.putExtra("title", tip.getTitle());
					intent.putExtra("content", tip.getContent());
					MainActivity.this.startActivity(intent);
				}
			});
		}

		index++;
		// Saved even though the index is only read at the start, so the next loadTips begins one
		// tip later.
		manager.commit("tip_index", index);
	}

	/**
	 * Refresh only runs when requestCode equals resultCode and is 1, 4 or 5; codes 4 and 5 change
	 * no data but still redraw. Code 1 carries beginDate, endDate and an index: an index of 0 or
	 * more replaces that entry, and the default -1 adds a new one.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		boolean refresh = (requestCode == 1 && 1 == resultCode) || (requestCode == 4 && 4 == resultCode) || (requestCode == 5 && 5 == resultCode);

		if (refresh) {

			MainLoadTask mainLoadTask = new MainLoadTask(MainActivity.this, new TaskCallback() {

				@Override
				public String doInBackground() {
					if (requestCode == 1 && 1 == resultCode) {
						Date beginDate = (Date) data.getSerializableExtra("beginDate");
						Date endDate = (Date) data.getSerializableExtra("endDate");
						int index = data.getIntExtra("index", -1);

						MoonDay moonDay = new MoonDay();
						moonDay.setBeginDate(beginDate);
						moonDay.setEndDate(endDate);

						Moon moon = Moon.getInstance();

						if (index >= 0) {
							// The replacement is added at the end, so the sort that follows
							// restores the order.
							moon.getMoonDays().remove(index);
						}

						moon.getMoonDays().add(moonDay);

						// Sorting must come before saving so the stored days and the alarms use
						// the new order.
						moon.moonDaySort();
						moon.saveAndStartAlarm();

					} else if (requestCode == 4 && 4 == resultCode) {
					} else if (requestCode == 5 && 5 == resultCode) {

					}
					return null;
				}

				@Override
				public void successCallback() {

					// Both fragments and the main page are redrawn from the updated Moon data.
					leftFragment.refresh();
					rightFragment.refresh();
					loadMoon();
				}

				@Override
				public void errorCallback() {
				}
			});

			mainLoadTask.execute();
		}
	}

	protected void onResume() {
		super.onResume();
		// Paired with onPause to report this page's session to the analytics agent.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
