/*
 * On/off view that shows the turnon or turnoff drawable for its state. A tap, or a call to click,
 * flips the state and then reports the new value to the listener. setChecked changes the state and
 * image without notifying anyone.
 */
package com.jaldalin.moon.core.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldalin.moon.R;

/**
 * 开关按钮，开与关显示不同的图
 */
public class SwitchButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}

	private boolean checked;
	private OnChangedListener listener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setBackgroundResource(checked ? R.drawable.turnon : R.drawable.turnoff);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	// 切换开关，同点击一样通知监听器
	public void click() {
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(checked);
		}
	}

	@Override
	public boolean performClick() {
		click();
		// Calling super still runs any OnClickListener and the usual click feedback after the
		// toggle.
		return super.performClick();
	}
}
