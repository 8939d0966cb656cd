/*
 * Lets the user pick when an alert fires for a zone, kept in notice as 1 (entering), 2 (leaving)
 * or 3 (both). onCreate builds the views first, and then initData reads the starting rule from the
 * launching intent and marks the matching option. A tap on a row or on a radio sets notice and
 * moves the selected mark to that option. Pressing back returns notice to the caller as the result
 * and closes the screen.
 */
package com.gardenor.ecare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardenor.icare.R;

/**
 * @ClassName: SafeCautionruleAcitvity
 * @TODO 设置报警规则
 * 
 */
public class SafeCautionruleAcitvity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The radios show the choice through setSelected, not through their checked state. Each change
	 * therefore sets all three selected flags together, leaving one option marked.
	 */
	RadioButton bothRadio, enterRadio, exitRadio;
	RelativeLayout bothLayout, enterLayout, exitLayout;
	TextView title_bar_name;
	int notice = 1;// 报警规则（1 - 进入，2 - 离开，3 - 进入和离开）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safecautionrule);
		initview();
		initData();

	}

	private void initview() {
		title_bar_name = (TextView) this.findViewById(R.id.title_bar_name);
		title_bar_name.setText("设置报警规则");
		bothLayout = (RelativeLayout) this.findViewById(R.id.bothLayout);
		enterLayout = (RelativeLayout) this.findViewById(R.id.enterLayout);
		exitLayout = (RelativeLayout) this.findViewById(R.id.exitLayout);

		bothLayout.setOnClickListener(this);
		enterLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);

		bothRadio = (RadioButton) this.findViewById(R.id.bothRadio);
		// Marks the both option before the intent is read. initData replaces this mark for notice
		// 1 or 2; for a value outside 1 to 3, no case matches and this mark stays shown.
		bothRadio.setSelected(true);
		enterRadio = (RadioButton) this.findViewById(R.id.enterRadio);
		exitRadio = (RadioButton) this.findViewById(R.id.exitRadio);

		bothRadio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the change to checked updates notice. Calls with isChecked false
						// are ignored. The radio is unchecked again, so its next tap is a change too.
						if (isChecked) {
							notice = 3;
							bothRadio.setSelected(true);
							enterRadio.setSelected(false);
							exitRadio.setSelected(false);
							buttonView.setChecked(false);
						}

					}
				});
		enterRadio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							notice = 1;
							bothRadio.setSelected(false);
							enterRadio.setSelected(true);
							exitRadio.setSelected(false);
							buttonView.setChecked(false);
						}

					}
				});
		exitRadio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							notice = 2;
							bothRadio.setSelected(false);
							enterRadio.setSelected(false);
							exitRadio.setSelected(true);
							buttonView.setChecked(false);
						}

					}
				});

	}

	private void initData() {

		// When the caller passed no notice extra, the value is 1, so the enter option is marked.
		notice = getIntent().getIntExtra("notice", 1);

		switch (notice) {
		case 1:
			bothRadio.setSelected(false);
			enterRadio.setSelected(true);
			exitRadio.setSelected(false);

			break;
		case 2:
			bothRadio.setSelected(false);
			enterRadio.setSelected(false);
			exitRadio.setSelected(true);
			break;
		case 3:
			bothRadio.setSelected(true);
			enterRadio.setSelected(false);
			exitRadio.setSelected(false);
			break;

		}

	}

	@Override
	public void onClick(View v) {

		// Rows write the same values as the radios, so tapping the enter row or the enter radio
		// both leave notice at 1.
		switch (v.getId()) {
		case R.id.bothLayout:
			notice = 3;
			bothRadio.setSelected(true);
			enterRadio.setSelected(false);
			exitRadio.setSelected(false);
			break;
		case R.id.enterLayout:
			notice = 1;
			bothRadio.setSelected(false);
			enterRadio.setSelected(true);
			exitRadio.setSelected(false);
			break;
		case R.id.exitLayout:
			notice = 2;
			bothRadio.setSelected(false);
			enterRadio.setSelected(false);
			exitRadio.setSelected(true);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key does not repeat it. The chosen
		// notice goes back in the result intent with result code 0, and returning true keeps the
		// event from reaching the default key handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();

			intent.putExtra("notice", notice);

			setResult(0, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
