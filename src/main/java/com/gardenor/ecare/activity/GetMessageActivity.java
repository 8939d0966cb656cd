/*
 * Sends the typed number as a get-password request. On a success code it hands that number back to
 * the caller and closes; a missing reply or any other code only shows a toast. phoneNumber is
 * captured at click time, so the value returned is the one actually sent, even if the field is
 * edited while waiting.
 */
package com.gardenor.ecare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardenor.ecare.extra.net.GetPasswordParams;
import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;

/**
 * 忘记密码：服务端把账号用短信发到输入的号码，返回1和phoneNumber
 */
public class GetMessageActivity extends BaseActivity implements View.OnClickListener {

	private EditText getmessage_phone_et;
	private WaitDialog dialog;
	private String phoneNumber;

	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// 1013 is GetPasswordParams.getType(); replies of any other kind are ignored and leave
			// the wait dialog showing.
			if (isDestroy || msg.what != 1013) {
				return;
			}
			dialog.dismiss();
			String result = (String) msg.obj;
			if (result == null) {
				PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
			} else if (NetUtils.firstParse(result) == 0) {
				PromptManager.toast(getApplicationContext(), getString(R.string.getmessage_sent));
				Intent data = new Intent();
				data.putExtra("phoneNumber", phoneNumber);
				// Result code 1 is used rather than RESULT_OK (-1), so the caller must check for
				// 1.
				setResult(1, data);
				finish();
			} else {// 号码未注册
				PromptManager.toast(getApplicationContext(), getString(R.string.getmessage_unknown));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmessage);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_name.setText(getString(R.string.getmessage_title));
		getmessage_phone_et = (EditText) findViewById(R.id.getmessage_phone_et);
		// A missing extra gives null, which the TextView shows as empty.
		getmessage_phone_et.setText(getIntent().getStringExtra("phoneNumber"));
		findViewById(R.id.getmessage_btn).setOnClickListener(this);
		dialog = new WaitDialog(this, R.style.wait_dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.getmessage_btn:
			phoneNumber = getmessage_phone_et.getText().toString().trim();
			dialog.show();
			NetUtils.loadData(handler, new GetPasswordParams(phoneNumber), getApplicationContext());
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.isDestroy = true;
	}
}
