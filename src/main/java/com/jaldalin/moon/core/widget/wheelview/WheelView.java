/*
 * Draws a vertical wheel of consecutive integers from min to max and lets a drag change the
 * selection. currentItem is an index counted from min and clamped to 0..max-min. Drawing puts the
 * selected index in the middle row with its neighbours above and below. Touch moves are turned
 * into whole row-height steps.
 */
package com.jaldalin.moon.core.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 数字滚轮：显示 visibleItems 行，当前项在中间，上下拖动切换
 */
public class WheelView extends View {

	public int TEXT_SIZE = 24;
	private int min, max, currentItem, visibleItems = 5;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	// currentIndex 为从 min 起的下标
	public void setNumericAdapter(int min, int max, int currentIndex, int visibleItems) {
		this.min = min;
		this.max = max;
		this.visibleItems = visibleItems;
		setCurrentItem(currentIndex);
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void setCurrentItem(int item) {
		// With min 20 and max 45, index 30 becomes 25 and -3 becomes 0.
		currentItem = Math.max(0, Math.min(item, max - min));
		invalidate();
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(TEXT_SIZE);
		// With 5 visible rows the middle row is 2, so rows 0..4 show currentItem-2..currentItem+2.
		// Indexes outside the range leave their row blank.
		int middle = visibleItems / 2;
		// 行居中于控件高度，选中项落在正中
		int top = (getHeight() - itemHeight() * visibleItems) / 2;
		for (int row = 0; row < visibleItems; row++) {
			int item = currentItem + row - middle;
			if (item >= 0 && item <= max - min) {
				paint.setColor(row == middle ? Color.BLACK : Color.GRAY);
				// The baseline sits 1.35 text sizes below the row top, in a row two text sizes
				// tall.
				canvas.drawText(String.valueOf(min + item), getWidth() / 2f, top + itemHeight() * row + TEXT_SIZE * 1.35f, paint);
			}
		}
	}

	// 向上拖动一行高度，切换到下一个数
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// An upward drag gives positive steps. With TEXT_SIZE 24, a 100px move is 100/48 = 2
			// rows, and the 4px left over stays in lastY for the next move.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				lastY -= steps * itemHeight();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
