/*
 * Registers a new account from a phone number used as username, a password and an SMS code. The
 * message button checks the number, requests a code through NetUtils.loadData with
 * validcodeHandler as callback, and starts a one-second Timer that drives a countdown on the
 * button through handler messages 11 and 10. The complete button checks the inputs and sends
 * RegisterParams with handler as callback, and on success returns the username and password under
 * result code 2. Both handlers share time, timer and dialog, and onDestroy stops the timer and
 * marks both handlers destroyed.
 */
package com.gardenor.ecare.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardenor.ecare.extra.net.GetValidCodeParams;
import com.gardenor.ecare.extra.net.RegisterParams;
import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private Button message_button;
	private Button complete_button;
	EditText username_register;
	EditText password_register;
	EditText message_register;
	/**
	 * The timer decrements this value, and both reset paths set it back to 60.
	 */
	int time = 60; // 计时器的值
	Timer timer; // 计时重发短信
	String json = "";
	String validcodeJson = "";
	String username;
	String password;
	String validcode;
	Context context;
	WaitDialog dialog; // 加载框
	String phoneNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		initView();
	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_name.setText(getString(R.string.register));
		message_button = (Button) findViewById(R.id.message_button);
		message_button.setOnClickListener(this);
		complete_button = (Button) findViewById(R.id.complete_button);
		complete_button.setOnClickListener(this);
		username_register = (EditText) findViewById(R.id.username_register);
		username_register.requestFocus();
		password_register = (EditText) findViewById(R.id.password_register);
		message_register = (EditText) findViewById(R.id.message_register);
		dialog = new WaitDialog(this, R.style.wait_dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.complete_button:
			// Username and password are trimmed, but the code is used as typed.
			username = username_register.getText().toString().trim();
			password = password_register.getText().toString().trim();
			validcode = message_register.getText().toString();
			if (username.equals("") || password.equals("")
					|| validcode.equals("")) {
				PromptManager.toast(getApplicationContext(), "\u8f93\u5165\u9879\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}

			// 如果密码小于6位
			if (password.length() < 6) {
				PromptManager.toast(getApplicationContext(), "\u5bc6\u7801\u4e0d\u80fd\u5c11\u4e8e6\u4f4d");
				return;
			}
			// 检测是否有网络连接
			if (!NetUtils.checkNet(getApplicationContext())) {
				PromptManager.toast(getApplicationContext(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
				return;
			}
			dialog.show();
			RegisterParams rParams = new RegisterParams(username, password,
					validcode);
			NetUtils.loadData(handler, rParams, context);
			break;
		case R.id.message_button:

			phoneNumber = username_register.getText().toString();
			// Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine more
			// digits. A number starting 12, or one with 10 digits, fails. The text is not trimmed,
			// so surrounding spaces also fail the match.
			if (!phoneNumber.matches("^1[345789][0-9]{9}$")) {
				PromptManager.toast(getApplicationContext(), "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
				return;
			}
			if (!NetUtils.checkNet(getApplicationContext())) {
				PromptManager.toast(getApplicationContext(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
				return;
			}
			dialog.show();
			GetValidCodeParams codeParams = new GetValidCodeParams(phoneNumber);
			NetUtils.loadData(validcodeHandler, codeParams, context);
			timer = new Timer();
			// The first tick runs at once, so the button reads 59 straight away. Ticks 1 to 60
			// post 11 with time falling from 59 to 0. The tick at about 60 seconds sees -1 and
			// posts 10, which cancels the timer and restores the button.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs on the Timer thread, so it only changes the counter and posts messages
					// rather than touching views.
					time--;
					if (time >= 0) {
						handler.sendEmptyMessage(11);
					} else {
						handler.sendEmptyMessage(10);
					}
				}
			}, 0, 1000);
			break;
		case R.id.title_bar_left_iv:
			finish();
			break;

		}
	}

	MyHandler validcodeHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (!validcodeHandler.isDestroy) {
				// The dialog is closed for any message that arrives before destruction, whatever
				// its type.
				dialog.dismiss();
				switch (msg.what) {
				case 1000:
					if (msg.obj != null) {
						String result = (String) msg.obj;
						try {
							JSONObject json = new JSONObject(result);
							int code = json.optInt("code");
							switch (code) {
							case 0:
								PromptManager.toast(getApplicationContext(),
										getString(R.string.sending_sms));
								break;
							// Code 2 ends the countdown early in the same way as message 10, so
							// the number can be changed and a code requested again.
							case 2:
								PromptManager.toast(getApplicationContext(),
										"\u7528\u6237\u540d\u5df2\u5b58\u5728");
								if (timer != null) {
									timer.cancel();
								}
								message_button.setText("\u91cd\u65b0\u83b7\u53d6");
								time = 60;
								message_button
										.setBackgroundResource(R.drawable.gardenor_location_selector_blue_btn);
								message_button.setEnabled(true);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		}
	};
	MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (!handler.isDestroy) {
			switch (msg.what) {
			case 1001:
				dialog.dismiss();
				if (msg.obj != null) {
					String result = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(result);
						int code = json.optInt("code");
						// Codes other than 0, 2 and 6, and replies that fail to parse, only close
						// the dialog.
						switch (code) {
						case 0:
							PromptManager.toast(getApplicationContext(), "\u6ce8\u518c\u6210\u529f");
							dialog.dismiss();
							Intent data = new Intent();
							data.putExtra("username", username);
							data.putExtra("password", password);
							// Returns the entered username and password in the result Intent under
							// result code 2 and closes the screen.
							setResult(2, data);
							finish();
							break;
						case 2:
							PromptManager.toast(getApplicationContext(),
									"\u7528\u6237\u540d\u5df2\u5b58\u5728");
							break;
						case 6:
							PromptManager.toast(getApplicationContext(),
									"\u9a8c\u8bc1\u7801\u9519\u8bef");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 11:
				message_button.setEnabled(false);
				message_button.setBackgroundResource(R.drawable.autocode_gr);
				message_button.setText(String.valueOf(time));
				break;
			case 10:
				if (timer != null) {
					timer.cancel();
				}
				message_button.setText("\u91cd\u65b0\u83b7\u53d6");
				time = 60;
				message_button
						.setBackgroundResource(R.drawable.gardenor_location_selector_blue_btn);
				message_button.setEnabled(true);
				break;
			}
		}
	}
	};

	@Override
	protected void onDestroy() {
		// The timer is cancelled first so that no further ticks are posted. Messages already
		// queued are then ignored through the isDestroy flags.
		if (timer != null) {
			timer.cancel();
		}
		handler.isDestroy=true;
		validcodeHandler.isDestroy=true;
		super.onDestroy();
	}
}
