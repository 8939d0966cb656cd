/*
 * Shows the seven weekdays as tappable rows, each with a check image, and flips that image between
 * visible and invisible on every tap. initView looks up the title bar, the seven images and the
 * seven row layouts and registers the activity as click listener for the rows and the back icon,
 * so all taps meet in onClick. Per-day state lives only in the seven IsChange flags and the
 * images' visibility; nothing is read from an intent or handed back to the caller, and the back
 * icon just closes the screen.
 */
package com.gardenor.ecare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardenor.icare.R;

/**
 * 闹钟重复
 */
public class AlarmRepetitionActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Check marks, one per weekday; onClick shows or hides the one matching the tapped row.
	 */
	ImageView sunday_image, monday_image, tuesday_image, wednesday_image,
			thursday_image, friday_image, saturday_image;
	RelativeLayout sunday_layout, monday_layout, tuesday_layout,
			wednesday_layout, thursday_layout, friday_layout, saturday_layout;
	/**
	 * One toggle flag per weekday, false at start; false means the next tap on that row hides its
	 * check image, true means the next tap shows it again.
	 */
	boolean IsChange_sunday, IsChange_monday, IsChange_tuesday,
			IsChange_wednesday, IsChange_thursday, IsChange_friday,
			IsChange_saturday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmrepetition);
		initView();
		initData();
	}

	/**
	 * Must run after setContentView, since every findViewById here reads the layout set in
	 * onCreate; the casts assume the layout gives these ids the matching TextView, ImageView and
	 * RelativeLayout types.
	 */
	private void initView() {
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_name.setText(getString(R.string.repetition));
		ImageView title_bar_menu_btn = (ImageView) findViewById(R.id.title_bar_left_iv);
		title_bar_menu_btn.setOnClickListener(this);
		// 勾勾
		sunday_image = (ImageView) findViewById(R.id.sunday_image);
		monday_image = (ImageView) findViewById(R.id.monday_image);
		tuesday_image = (ImageView) findViewById(R.id.tuesday_image);
		wednesday_image = (ImageView) findViewById(R.id.wednesday_image);
		thursday_image = (ImageView) findViewById(R.id.thursday_image);
		friday_image = (ImageView) findViewById(R.id.friday_image);
		saturday_image = (ImageView) findViewById(R.id.saturday_image);
		sunday_layout = (RelativeLayout) findViewById(R.id.sunday_layout);
		sunday_layout.setOnClickListener(this);
		monday_layout = (RelativeLayout) findViewById(R.id.monday_layout);
		monday_layout.setOnClickListener(this);
		tuesday_layout = (RelativeLayout) findViewById(R.id.tuesday_layout);
		tuesday_layout.setOnClickListener(this);
		wednesday_layout = (RelativeLayout) findViewById(R.id.wednesday_layout);
		wednesday_layout.setOnClickListener(this);
		thursday_layout = (RelativeLayout) findViewById(R.id.thursday_layout);
		thursday_layout.setOnClickListener(this);
		friday_layout = (RelativeLayout) findViewById(R.id.friday_layout);
		friday_layout.setOnClickListener(this);
		saturday_layout = (RelativeLayout) findViewById(R.id.saturday_layout);
		saturday_layout.setOnClickListener(this);
	}

	private void initData() {

	}

	/**
	 * Dispatches on the clicked view id. Each weekday case is the same two-state toggle: with the
	 * flag false at start, the first tap on a row makes its image INVISIBLE and sets the flag, the
	 * second tap makes it VISIBLE and clears the flag, and so on alternately. Unknown ids fall to
	 * default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sunday_layout:
			if (IsChange_sunday) {
				sunday_image.setVisibility(View.VISIBLE);
				IsChange_sunday = false;
			} else {
				sunday_image.setVisibility(View.INVISIBLE);
				IsChange_sunday = true;
			}
			break;
		case R.id.monday_layout:
			if (IsChange_monday) {
				monday_image.setVisibility(View.VISIBLE);
				IsChange_monday = false;
			} else {
				monday_image.setVisibility(View.INVISIBLE);
				IsChange_monday = true;
			}
			break;
		case R.id.tuesday_layout:
			if (IsChange_tuesday) {
				tuesday_image.setVisibility(View.VISIBLE);
				IsChange_tuesday = false;
			} else {
				tuesday_image.setVisibility(View.INVISIBLE);
				IsChange_tuesday = true;
			}
			break;
		case R.id.wednesday_layout:
			if (IsChange_wednesday) {
				wednesday_image.setVisibility(View.VISIBLE);
				IsChange_wednesday = false;
			} else {
				wednesday_image.setVisibility(View.INVISIBLE);
				IsChange_wednesday = true;
			}
			break;
		case R.id.thursday_layout:
			if (IsChange_thursday) {
				thursday_image.setVisibility(View.VISIBLE);
				IsChange_thursday = false;
			} else {
				thursday_image.setVisibility(View.INVISIBLE);
				IsChange_thursday = true;
			}
			break;
		case R.id.friday_layout:
			if (IsChange_friday) {
				friday_image.setVisibility(View.VISIBLE);
				IsChange_friday = false;
			} else {
				friday_image.setVisibility(View.INVISIBLE);
				IsChange_friday = true;
			}
			break;
		case R.id.saturday_layout:
			if (IsChange_saturday) {
				saturday_image.setVisibility(View.VISIBLE);
				IsChange_saturday = false;
			} else {
				saturday_image.setVisibility(View.INVISIBLE);
				IsChange_saturday = true;
			}
			break;
		// Back icon in the title bar closes the screen without setting a result.
		case R.id.title_bar_left_iv:
			finish();
			break;

		default:
			break;
		}
	}
}
