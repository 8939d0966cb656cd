/*
 * Draws a vertical wheel of adapter values around currentItem and changes it by dragging. Touch
 * moves add to offset; each time offset passes half an item height, currentItem steps one item and
 * offset shifts by a full height, so the text follows the finger. onDraw paints the items around
 * the center shifted by offset, the selection lines and an optional label; release snaps back to
 * the current item. Wrapping past the ends happens only when cyclic is set.
 */
package com.gardenor.location.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gardenor.icare.R;

/**
 * 滚轮选择器：竖直拖动换项，中间一项为当前项
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private String label;
	private int itemCount = 5;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	/** 拖动中未满一项的偏移 */
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Re-clamps the current index against the new adapter's range.
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setCurrentItem(int index) {
		// The index goes through wrap and any partial drag is dropped.
		currentItem = wrap(index);
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setTextSizeAndItemCount(int textSize, int count) {
		paint.setTextSize(textSize);
		itemCount = count;
		requestLayout();
		invalidate();
	}

	/** 循环时绕回，否则限在范围内 */
	private int wrap(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count <= 0) {
			return 0;
		}
		if (cyclic) {
			// Double modulo keeps negatives in range: index -1 with 12 items gives 11.
			return (index % count + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	private String text(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// When not cyclic, off-range indexes get null from the adapter, and onDraw skips them.
		if (cyclic && count > 0) {
			index = (index % count + count) % count;
		}
		return adapter == null ? null : adapter.getItem(index);
	}

	private int itemHeight() {
		// Each row is twice the text size: size 30 gives 60px rows.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is twice that of two digits plus the label.
		int width = (int) paint.measureText("00" + (label == null ? "" : label)) * 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight() * itemCount, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float x = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Shift that centers the text vertically on its y.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		// One extra row above and below lets items slide in during a drag: with 5 rows, i runs
		// from -3 to 3.
		for (int i = -itemCount / 2 - 1; i <= itemCount / 2 + 1; i++) {
			String s = text(currentItem + i);
			if (s != null) {
				paint.setColor(getResources().getColor(i == 0 ? R.color.app_blue : R.color.text2));
				canvas.drawText(s, x, centerY + i * h + offset + baseline, paint);
			}
		}
		paint.setColor(getResources().getColor(R.color.gray));
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		if (label != null) {
			paint.setColor(getResources().getColor(R.color.app_blue));
			canvas.drawText(label, x + paint.measureText("00 " + label) / 2 + 4, centerY + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		int h = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps the parent from taking over the vertical drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖出现前面的项
			while (offset > h / 2f && (cyclic || currentItem > 0)) {
				currentItem = wrap(currentItem - 1);
				offset -= h;
			}
			// Both loops stop at the ends when not cyclic, so offset can keep growing there; with
			// 60px rows, a 70px upward move steps one item and leaves offset at -10.
			while (offset < -h / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				currentItem = wrap(currentItem + 1);
				offset += h;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps to the current item without animation.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
