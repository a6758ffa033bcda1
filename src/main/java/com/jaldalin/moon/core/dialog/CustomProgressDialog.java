/*
 * Loading dialog whose look comes from its own theme and layout; createDialog applies both and
 * leaves showing and dismissing to the caller.
 */
package com.jaldalin.moon.core.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jaldalin.moon.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.fragment_customdialog);
		return dialog;
	}
}
