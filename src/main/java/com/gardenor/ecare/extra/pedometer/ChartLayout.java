/*
 * Builds a row of equal-width ChartItem bars from XML attributes and keeps them in step with data
 * and touch. The constructor reads the item count and second-progress flag, then padding, label
 * height, backgrounds and label colours, and creates the items; setChartValues pushes max, values
 * and labels into them. dispatchTouchEvent selects the non-empty bar under the finger while
 * pressing or moving, reports it to the listener and clears it on release or cancel.
 */
package com.gardenor.ecare.extra.pedometer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.gardenor.icare.R;

public class ChartLayout extends LinearLayout {
	/**
	 * progressBackground1 is used for bars at or above the base, progressBackground2 for bars
	 * below it.
	 */
	private int progressBackground1;
	private int progressBackground2;

	private int descColor1;
	private int descColor2;
	private int itemBg;
	private OnTouchChartItemListener listener;

	public ChartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		String namespace = "http://schemas.android.com/apk/res-auto";
		int chartItemCount = attrs.getAttributeIntValue(namespace, "chartItemCount", 0);
		boolean secondProgress = attrs.getAttributeBooleanValue(namespace, "secondProgress", false);
		// A count of 0 or less creates no items and leaves every resource field at 0.
		if (chartItemCount > 0) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChartLayout);
			// -1 marks an unset resource.
			float padding = array.getDimension(R.styleable.ChartLayout_itemPadding, 20);
			float descHeight = array.getDimension(R.styleable.ChartLayout_descHeight, 0);
			progressBackground1 = array.getResourceId(R.styleable.ChartLayout_progressBackground1,
					R.drawable.selector_chart_progress1);
			progressBackground2 = array.getResourceId(R.styleable.ChartLayout_progressBackground2,
					R.drawable.selector_chart_progress1);
			itemBg = array.getResourceId(R.styleable.ChartLayout_itemBackground, -1);
			descColor1 = array.getResourceId(R.styleable.ChartLayout_descColor1, -1);
			descColor2 = array.getResourceId(R.styleable.ChartLayout_descColor2, -1);
			setOrientation(LinearLayout.HORIZONTAL);
			initItem(context, chartItemCount, padding, descHeight, secondProgress);
			array.recycle();
		}
		System.out.print("itemchout:" + chartItemCount);
	}

	private void initItem(Context context, int chartItemCount, float padding, float descHeight, boolean secondProgress) {
		// Width 0 with weight 1 splits the row evenly; this one params object is shared by every
		// item.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < chartItemCount; i++) {
			ChartItem item = new ChartItem(context, padding, descHeight, secondProgress);
			if (itemBg != -1)
				item.setBackgroundResource(itemBg);
			addView(item, layoutParams);
		}
	}

	/**
	 * 设置图表值
	 * 
	 * @param max
	 * @param base
	 * @param values
	 * @param desc
	 *            显示的说明文字
	 */
	public void setChartValues(int max, int base, int[] values, String[] desc) {
		// Only min(children, values.length) items are filled; e.g. 7 bars and 8 values fill 7.
		int count = 0;
		if (getChildCount() > values.length) {
			count = values.length;
		} else {
			count = getChildCount();
		}
		for (int i = 0; i < count; i++) {
			ChartItem item = (ChartItem) getChildAt(i);
			// Max must be set before progress, since setProgress clamps to it.
			item.setMax(max);
			item.setProgress(values[i]);
			// The raw value picks the colour: below base uses the second set, and a value equal to
			// base uses the first. E.g. with base 10000, 9999 uses progressBackground2.
			if (values[i] < base) {
				item.setProgressBackground(progressBackground2);
				if (descColor2 != -1)
					item.setDescColor(descColor2);
			} else {
				item.setProgressBackground(progressBackground1);
				if (descColor1 != -1)
					item.setDescColor(descColor1);
			}
			if (desc != null && desc.length > i)
				item.setDesc(desc[i]);
		}
	}

	/**
	 * The bar highlighted during the current gesture; null when none is.
	 */
	private ChartItem preSelectedItem;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Needs at least three ancestors; asks the third one not to intercept the rest of the
			// gesture.
			getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
			// fall through: a press also selects the touched item
		case MotionEvent.ACTION_MOVE:
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				ChartItem child = (ChartItem) getChildAt(i);
				// Empty bars cannot be selected.
				if (child.getProgress() == 0)
					continue;
				child.getGlobalVisibleRect(rect);
				if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					if (preSelectedItem != null)
						preSelectedItem.setSelected(false);
					child.setSelected(true);
					preSelectedItem = child;
					if (listener != null) {
						// Called on every move that lands on a bar, even the same bar again.
						listener.onTouch(child, i);
					}
					break;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release reports (null, -1) only when a bar was selected.
			if (preSelectedItem != null) {
				preSelectedItem.setSelected(false);
				preSelectedItem = null;
				if (listener != null)
					listener.onTouch(null, -1);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setOnTouchChartItemListener(OnTouchChartItemListener listener) {
		this.listener = listener;
	}

	public interface OnTouchChartItemListener {
		public void onTouch(ChartItem item, int position);
	}

}
