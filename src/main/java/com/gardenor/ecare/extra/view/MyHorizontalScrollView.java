/*
 * Forwards each scroll-position change of a horizontal scroll view to one optional listener:
 * onScrollChanged runs the normal handling first, then passes the new and old offsets along with
 * the view itself.
 */
package com.gardenor.ecare.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动的HorizontalScrollView
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(MyHorizontalScrollView view, int l, int t, int oldl, int oldt);
	}

	private ScrollViewListener scrollViewListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setScrollChangedListener(ScrollViewListener listener) {
		scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
