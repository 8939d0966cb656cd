/*
 * Lets the user pick a weight in whole kilograms by scrolling a horizontal ruler, with the number
 * label updated live from the scroll offset. onCreate sizes and centres the window first, then
 * wires the views. The opening scroll to the caller's weight is posted so it runs after layout,
 * and the scroll listener is attached only after that scroll. Confirming writes the value with a
 * "kg" suffix into the caller's TextView, calls the callback and closes the dialog; cancelling
 * just closes it.
 */
package com.gardenor.ecare.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardenor.ecare.extra.view.MyHorizontalScrollView;
import com.gardenor.icare.R;
import com.gardenor.location.extra.DensityUtil;
import com.gardenor.location.extra.GlobalParams;

public class SetWeightDialog extends Dialog {

	/**
	 * Starts as the caller's value and is overwritten on every horizontal scroll, so confirming
	 * commits whatever the label last showed.
	 */
	private int currentWeight;
	/**
	 * Pixel width of one kilogram on the ruler, set from 7dp in initDialogView.
	 */
	private float cell;// 格子宽度
	private MyHorizontalScrollView weight_hsv;
	private TextView weight_number_tv;
	private TextView resultTv;
	private CommitDialogCallBack callback;
	public SetWeightDialog(Context context,
			int currentWeight, TextView resultTv,CommitDialogCallBack callback) {
		super(context);
		this.resultTv=resultTv;
		this.currentWeight = currentWeight;
		this.callback=callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setweight);
		setDialogAttributes();
		initDialogView();
	}

	private void initDialogView() {

		// With a density of 2.0 this is 14px per kilogram.
		cell = transfer(7.0f);

		weight_number_tv = (TextView) findViewById(R.id.weight_number_tv);
		weight_number_tv.setText(String.valueOf(currentWeight));

		View weight_iv = findViewById(R.id.weight_iv);
		// 左右内边距为半个屏幕宽度减去46dp，使刻度可滑到指针处
		int weightIvPadding = GlobalParams.windowWidth / 2
				- DensityUtil.dip2px(getContext(), 46);
		weight_iv.setPadding(weightIvPadding, 0, weightIvPadding, 0);

		weight_hsv = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
		// Posting defers the scroll until the scroll view has been laid out, so the offset lands
		// on the caller's weight.
		weight_hsv.post(new Runnable() {
			@Override
			public void run() {
				// Inverse of convertToWeight: the offset is cell * (weight - 5), rounded. For
				// example, 60 kg with 14px cells scrolls to 770px.
				weight_hsv.scrollTo((int) (cell * (currentWeight - 5) + 0.5f),
						0);
				weight_hsv
						.setScrollChangedListener(new MyHorizontalScrollView.ScrollViewListener() {
							@Override
							public void onScrollChanged(
									MyHorizontalScrollView weight_hsv, int x,
									int y, int oldx, int oldy) {
								// Only horizontal movement changes the weight.
								if (x != oldx) {
									currentWeight = convertToWeight(x);
									weight_number_tv.setText(String
											.valueOf(currentWeight));
								}
							}
						});
			}
		});

		findViewById(R.id.cancel_btn).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							dismiss();
						}
						// Returning false leaves the event unconsumed, so the button still gets
						// its normal touch handling.
						return false;
					}
				});

		findViewById(R.id.sure_btn).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// For example, a weight of 62 is written as "62kg" before the callback runs.
					resultTv.setText(currentWeight + "kg");
					callback.onCommit();
					dismiss();
				}
				return false;
			}
		});
	}

	// center the dialog, set its width and a transparent background
	public void setDialogAttributes() {
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = GlobalParams.dialogWidth;
		dialogWindow.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Converts dp to pixels by multiplying by the display density.
	 */
	private float transfer(float dp) {
		return getContext().getResources().getDisplayMetrics().density * dp;
	}

	/**
	 * Rounds the offset to the nearest cell and adds 5, so offset 0 reads as 5 kg. For example, x
	 * = 776 with cell = 14 gives 55.43 + 0.5, which truncates to 55, so the weight is 60.
	 */
	private int convertToWeight(int x) {
		int weight = (int) ((x / cell) + 0.5f);
		return 5 + weight;
	}
}
