/*
 * Frame layout that stacks a content view under up to two panels. Panels are inflated hidden.
 * showMenu, showSecondaryMenu and showContent all go through show, which makes only the chosen
 * panel visible; showContent hides both. isMenuShowing reports whether either panel is visible,
 * which lets the host close panels on back.
 */
package com.jaldalin.moon.core.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左右两侧的菜单面板：显示时盖在内容之上，showContent 回到内容
 */
public class SlidingMenu extends FrameLayout {

	private View content, menu, secondaryMenu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		// Index 0 keeps the content at the bottom of the stack, beneath any panel added before it.
		addView(content, 0);
	}

	public void setMenu(int res) {
		menu = addPanel(menu, res);
	}

	public void setSecondaryMenu(int res) {
		secondaryMenu = addPanel(secondaryMenu, res);
	}

	private View addPanel(View old, int res) {
		if (old != null) {
			removeView(old);
		}
		// Inflating against this frame without attaching gives the panel the frame's layout
		// params; addView then attaches it on top.
		View panel = LayoutInflater.from(getContext()).inflate(res, this, false);
		panel.setVisibility(View.GONE);
		addView(panel);
		return panel;
	}

	public void showMenu() {
		show(menu);
	}

	public void showSecondaryMenu() {
		show(secondaryMenu);
	}

	public void showContent() {
		show(null);
	}

	public boolean isMenuShowing() {
		return isShown(menu) || isShown(secondaryMenu);
	}

	private boolean isShown(View panel) {
		return panel != null && panel.getVisibility() == View.VISIBLE;
	}

	private void show(View shown) {
		for (View panel : new View[] { menu, secondaryMenu }) {
			if (panel != null) {
				panel.setVisibility(panel == shown ? View.VISIBLE : View.GONE);
			}
		}
	}
}
