/*
 * Draws one vertical bar with an optional one-line label above it. Children stack at the bottom,
 * and setProgress sizes the bar to progress / max of the item height minus the label height. With
 * secondProgress the bar is an outer layout holding an inner fill, and values under 10000 show as
 * a share of a 10000 mark. Heights are computed from getHeight() when setProgress runs, and setMax
 * must come first because progress is clamped to max.
 */
package com.gardenor.ecare.extra.pedometer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardenor.icare.R;

public class ChartItem extends LinearLayout {
	private int progress;
	private int max;
	private View progressView;
	private View secondProgressView;
	private TextView desc;
	private float descHeight;

	public ChartItem(Context context, float padding, float descHeight, boolean secondProgress) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.BOTTOM);
		setFocusable(true);
		setClickable(true);
		this.descHeight = descHeight;
		// Without a positive descHeight no label view exists, and setDesc and setDescColor do
		// nothing.
		if (descHeight > 0) {
			desc = new TextView(context);
			desc.setTextSize(10);
			desc.setGravity(Gravity.CENTER_HORIZONTAL);
			desc.setMaxLines(1);
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) descHeight);
			addView(desc, params);
		}
		if (secondProgress) {
			LinearLayout colorSecondLayout = new LinearLayout(context);
			colorSecondLayout.setOrientation(LinearLayout.VERTICAL);
			colorSecondLayout.setGravity(Gravity.BOTTOM);
			secondProgressView = new View(context);
			secondProgressView.setBackgroundResource(R.drawable.selector_chart_progress3);
			colorSecondLayout.addView(secondProgressView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// progressView is now the container, so setProgressBackground colours the outer bar
			// while the inner fill keeps its own drawable.
			progressView = colorSecondLayout;
		} else {
			progressView = new View(context);
		}

		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Half the padding goes on each side, so neighbouring bars sit one full padding apart;
		// e.g. 20 gives 10 per side.
		params.leftMargin = params.rightMargin = (int) (padding / 2);
		addView(progressView, params);
	}

	public void setMax(int max) {
		this.max = max >= 0 ? max : 0;
	}

	private void refreshProgress() {
		int h = 0;
		if (max != 0 && progress != 0) {
			// E.g. progress 3000, max 9000, height 330 and descHeight 30 give 3000 / 9000 * 300 =
			// 100.
			h = (int) (progress / (float) max * (getHeight() - descHeight));
		}
		LayoutParams params = (LayoutParams) progressView.getLayoutParams();
		params.height = h;
		progressView.setLayoutParams(params);
	}

	private void refreshProgress2() {
		int h1 = 0;
		int h2 = 0;
		if (max != 0 && progress != 0) {
			if (progress < 10000) {
				// Below 10000 the outer bar stops at the 10000 mark, or at the top when max is lower,
				// and the inner fill shows the share. E.g. max 15000, usable height 300, progress
				// 5000: h1 = 200, h2 = 100.
				float goal = Math.min(10000f, max);
				h1 = (int) (goal / max * (getHeight() - descHeight));
				h2 = (int) (progress / goal * h1);
			} else {
				// At or above 10000 only the outer bar is scaled, and the inner fill stays 0.
				h1 = (int) (progress / (float) max * (getHeight() - descHeight));
			}
		}
		LayoutParams params = (LayoutParams) progressView.getLayoutParams();
		params.height = h1;
		progressView.setLayoutParams(params);

		LayoutParams params2 = (LayoutParams) secondProgressView.getLayoutParams();
		params2.height = h2;
		secondProgressView.setLayoutParams(params2);
	}

	public void setProgress(int progress) {
		this.progress = progress >= 0 ? progress : 0;
		// Clamped to 0..max; with max still 0, every bar collapses to height 0.
		this.progress = this.progress > max ? max : this.progress;
		if (secondProgressView != null)
			refreshProgress2();
		else
			refreshProgress();
	}

	public void setProgressBackground(int resid) {
		progressView.setBackgroundResource(resid);
	}

	public int getProgress() {
		return progress;
	}

	public void setDesc(String desc) {
		if (this.desc != null)
			this.desc.setText(desc);
	}

	public void setDescColor(int resid) {
		if (this.desc != null)
			this.desc.setTextColor(getResources().getColorStateList(resid));
	}

}
