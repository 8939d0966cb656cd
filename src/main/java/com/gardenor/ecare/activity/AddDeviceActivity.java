/*
 * Collects an IMEI and a device type, then hands them to SetWeightAndHeightActivity to get the
 * wearer's details. When that screen returns a UserInfo, it sends the add-terminal request and
 * reports the reply. Control runs from onClick to startActivityForResult with request 1, then to
 * onActivityResult, which shows waitDialog and calls NetUtils.loadData. The handler then dismisses
 * the dialog, shows a toast and, on success, finishes the screen.
 */
package com.gardenor.ecare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardenor.ecare.extra.net.AddTerminalParams;
import com.gardenor.ecare.extra.net.AddTerminalResult;
import com.gardenor.ecare.extra.register.UserInfo;
import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.google.gson.Gson;

/**
 * 添加终端：输入IMEI和设备类型，再填佩戴者信息，然后提交
 */
public class AddDeviceActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText imei_et;
	/** 选中为老人版（设备类型3），否则为儿童版（1） */
	private RadioButton old_rb;
	private WaitDialog waitDialog;

	/**
	 * Handles only the add-terminal reply, so msg.what is not inspected; a null msg.obj is treated
	 * as a failed connection.
	 */
	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Once onDestroy has set isDestroy, a late reply is dropped, so the dialog and views
			// of a destroyed screen are left alone.
			if (isDestroy) {
				return;
			}
			waitDialog.dismiss();
			String result = (String) msg.obj;
			if (result == null) {
				PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
				return;
			}
			AddTerminalResult addResult = new Gson().fromJson(result, AddTerminalResult.class);
			// Any code other than 0 shows the server's desc and returns without finishing, so the
			// user stays on this screen.
			if (addResult.code != 0) {
				PromptManager.toast(getApplicationContext(), addResult.desc);
				return;
			}
			// Any isOwner other than 1 takes the waiting branch, which fills ownerphone into the
			// string's format argument.
			if (addResult.result.isOwner == 1) {
				PromptManager.toast(getApplicationContext(), getString(R.string.add_success));
			} else {
				// 终端已有管理员，需等管理员确认
				PromptManager.toast(getApplicationContext(),
						getString(R.string.add_device_wait, addResult.result.ownerphone));
			}
			// Comparing from the literal side means a missing finish_operation extra simply skips
			// the jump to the main screen.
			if ("gomainact".equals(getIntent().getStringExtra("finish_operation"))) {
				startActivity(new Intent(AddDeviceActivity.this, MyMainActivity.class));
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevice);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.main_add_device));
		imei_et = (EditText) findViewById(R.id.imei_et);
		old_rb = (RadioButton) findViewById(R.id.old_rb);
		findViewById(R.id.next_btn).setOnClickListener(this);
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.next_btn:
			String imei = imei_et.getText().toString().trim();
			// Only emptiness after trimming is checked; for example, three spaces become an empty
			// string and are rejected.
			if ("".equals(imei)) {
				PromptManager.toast(getApplicationContext(), getString(R.string.input_empty));
				break;
			}
			Intent intent = new Intent(this, SetWeightAndHeightActivity.class);
			intent.putExtra("imei", imei);
			// The type travels as text, "3" or "1". The request built later reads deviceType()
			// again from the radio button's state at that time.
			intent.putExtra("type", String.valueOf(deviceType()));
			startActivityForResult(intent, 1);
			break;
		}
	}

	private int deviceType() {
		return old_rb.isChecked() ? 3 : 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the launch in onClick; a cancelled or other result does nothing
		// and leaves the screen open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			UserInfo userinfo = (UserInfo) data.getSerializableExtra("userinfo");
			waitDialog.show();
			NetUtils.loadData(handler, new AddTerminalParams(GlobalParams.userkey,
					GlobalParams.userid, deviceType(), userinfo), getApplicationContext());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.isDestroy = true;
	}
}
