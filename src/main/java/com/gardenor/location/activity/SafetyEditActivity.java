/*
 * Edits a fence: reads its current values from the intent, lets the user change name, circle
 * center and radius, alarm rule and terminals, and posts the result to the server. Rule and
 * terminal choices come back through onActivityResult from two child screens; save validates
 * input, shows the wait dialog and sends SaveFencingParams through NetUtils, whose reply arrives
 * in saveHandler on the main thread. A successful reply sets the result and closes the screen;
 * onDestroy flags the handler so late replies are ignored.
 */
package com.gardenor.location.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardenor.ecare.activity.BaseActivity;
import com.gardenor.ecare.activity.SafeAddTermile;
import com.gardenor.ecare.activity.SafeCautionruleAcitvity;
import com.gardenor.ecare.extra.net.SaveFencingParams;
import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.CommonUtils;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.MyInputFilter;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;

/**
 * 新建/编辑安全区域：名字，圆形的圆心和半径，报警规则，所属终端
 */
public class SafetyEditActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_RULE = 1;
	private static final int REQUEST_TERMINAL = 2;

	private String terminalid;
	private int intenttype;// 1 新建 2 编辑
	private String fencingid;
	/**
	 * Circle as "lat*1E6,lng*1E6,radius"; for other types it is sent back unchanged.
	 */
	private String fencingdesc;
	/**
	 * 1 is a circle; any other value hides the circle inputs and keeps the original description.
	 */
	private int fencingtype;
	/**
	 * Alarm rule 1 to 3 as shown by showRule; defaults to 3.
	 */
	private int notice;
	/**
	 * Terminals the fence applies to; starts as the single terminal from the intent and is
	 * replaced by the terminal picker.
	 */
	private String terminalids;

	private EditText name_et, lat_et, lng_et, radius_et;
	private TextView rule_tv, terminal_tv;
	private WaitDialog waitDialog;

	private MyHandler saveHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies after onDestroy are dropped so no dialog or toast touches a finished screen.
			if (saveHandler.isDestroy) {
				return;
			}
			// The dialog is dismissed for any message, before the type check.
			if (waitDialog.isShowing())
				waitDialog.dismiss();
			if (msg.what != 1011) {
				return;
			}
			// msg.obj is null when the request failed, since NetUtils.post returns null on any
			// exception.
			if (msg.obj == null) {
				PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
			} else if (NetUtils.firstParse((String) msg.obj) == 0) {
				PromptManager.toast(getApplicationContext(),
						getString(intenttype == 1 ? R.string.add_success : R.string.modify_success));
				setResult(10087);
				finish();
			} else {
				PromptManager.toast(getApplicationContext(), getString(R.string.safety_save_failed));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safetyedit);
		Intent intent = getIntent();
		terminalid = intent.getStringExtra("terminalid");
		// Missing extras default to a new fence (1), a circle (1) and rule 3.
		intenttype = intent.getIntExtra("intenttype", 1);
		fencingid = intent.getStringExtra("fencingid");
		fencingdesc = intent.getStringExtra("fencingdesc");
		fencingtype = intent.getIntExtra("fencingtype", 1);
		notice = intent.getIntExtra("notice", 3);
		terminalids = terminalid;

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.security_area));
		name_et = (EditText) findViewById(R.id.safetyedit_name_et);
		// The name input keeps only letters and digits.
		name_et.setFilters(new InputFilter[] { new MyInputFilter() });
		name_et.setText(intent.getStringExtra("fencingname"));
		lat_et = (EditText) findViewById(R.id.safetyedit_lat_et);
		lng_et = (EditText) findViewById(R.id.safetyedit_lng_et);
		radius_et = (EditText) findViewById(R.id.safetyedit_radius_et);
		rule_tv = (TextView) findViewById(R.id.safetyedit_rule_tv);
		terminal_tv = (TextView) findViewById(R.id.safetyedit_terminal_tv);
		rule_tv.setOnClickListener(this);
		terminal_tv.setOnClickListener(this);
		findViewById(R.id.safetyedit_save_btn).setOnClickListener(this);
		waitDialog = new WaitDialog(this, R.style.wait_dialog);

		if (fencingtype == 1) {
			// 圆形 "纬度*1E6,经度*1E6,半径"
			if (fencingdesc != null && fencingdesc.length() > 0) {
				// Example "39915000,116404000,500" fills 39.915, 116.404 and 500.
				String[] desc = fencingdesc.split(",");
				lat_et.setText(String.valueOf(Double.valueOf(desc[0]) / 1E6));
				lng_et.setText(String.valueOf(Double.valueOf(desc[1]) / 1E6));
				radius_et.setText(desc[2]);
			}
		} else {
			// Non-circle fences have no editable shape on this screen.
			findViewById(R.id.safetyedit_circle_layout).setVisibility(View.GONE);
		}
		showRule();
		terminal_tv.setText(CommonUtils.idToName(terminalid));
	}

	private void showRule() {
		int[] rules = { R.string.safety_rule_enter, R.string.safety_rule_leave, R.string.safety_rule_both };
		// notice 1, 2 and 3 select enter, leave and both; any other value leaves the text
		// unchanged.
		if (notice >= 1 && notice <= 3) {
			rule_tv.setText(getString(rules[notice - 1]));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.safetyedit_rule_tv:
			Intent rule = new Intent(this, SafeCautionruleAcitvity.class);
			rule.putExtra("notice", notice);
			startActivityForResult(rule, REQUEST_RULE);
			break;
		case R.id.safetyedit_terminal_tv:
			Intent terminal = new Intent(this, SafeAddTermile.class);
			terminal.putExtra("terminalid", terminalid);
			terminal.putExtra("fencingid", fencingid);
			// The picker is told whether the fence is new and which terminals are selected now.
			terminal.putExtra("isAdd", intenttype == 1);
			terminal.putExtra("terminalids", terminalids);
			startActivityForResult(terminal, REQUEST_TERMINAL);
			break;
		case R.id.safetyedit_save_btn:
			save();
			break;
		}
	}

	private void save() {
		String name = name_et.getText().toString().trim();
		// Non-circle fences send the description from the intent as is.
		String desc = fencingdesc;
		if (name.length() == 0) {
			PromptManager.toast(getApplicationContext(), getString(R.string.input_empty));
			return;
		}
		if (fencingtype == 1) {
			try {
				double lat = Double.parseDouble(lat_et.getText().toString().trim());
				double lng = Double.parseDouble(lng_et.getText().toString().trim());
				int radius = Integer.parseInt(radius_et.getText().toString().trim());
				// Out-of-range values reuse the parse-error path so one message covers both.
				if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || radius <= 0) {
					throw new NumberFormatException();
				}
				// Degrees go back to the stored integer form: 39.915 becomes 39915000.
				desc = Math.round(lat * 1E6) + "," + Math.round(lng * 1E6) + "," + radius;
			} catch (NumberFormatException e) {
				PromptManager.toast(getApplicationContext(), getString(R.string.safety_input_error));
				return;
			}
		}
		waitDialog.show();
		NetUtils.loadData(saveHandler, new SaveFencingParams(GlobalParams.userkey, GlobalParams.userid, terminalid,
				fencingid == null ? "" : fencingid, name, fencingtype, desc, notice, terminalids), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns no data leaves the current choices.
		if (data == null) {
			return;
		}
		if (requestCode == REQUEST_RULE) {
			// The previous notice stays if the rule screen returns none.
			notice = data.getIntExtra("notice", notice);
			showRule();
		} else if (requestCode == REQUEST_TERMINAL && data.getStringExtra("terminalids") != null) {
			terminalids = data.getStringExtra("terminalids");
			terminal_tv.setText(data.getStringExtra("names"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A reply still in flight is then ignored by the handler.
		saveHandler.isDestroy = true;
		if (waitDialog.isShowing())
			waitDialog.dismiss();
	}
}
