/*
 * FragmentActivity whose root view is a SlidingMenu. onCreate installs the menu, and
 * setContentView and setBehindContentView then place layouts into it, so subclasses must call them
 * after super.onCreate. Back closes an open panel before leaving.
 */
package com.jaldalin.moon.core.widget.menu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jaldalin.moon.core.widget.menu.SlidingMenu;

/**
 * 带左右菜单的 FragmentActivity：内容与两侧面板都放在 SlidingMenu 中
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// Calls super so that the menu itself becomes the window content, bypassing the override
		// below.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	// 左侧面板
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	// 菜单打开时返回键先回到内容
	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
