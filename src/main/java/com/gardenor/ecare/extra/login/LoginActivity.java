/*
 * Login screen. Tapping login checks the trimmed fields, shows a wait dialog and passes
 * LoginParams to NetUtils.loadData along with the handler. The handler then parses the response: a
 * zero code stores the user ID and key in GlobalParams and SPUtils and moves to the main screen.
 * Forgot-password and register open child screens for a result. onActivityResult routes on the
 * returned codes, either leaving for another screen or prefilling the fields. A layout listener
 * hides the logo while the window looks shrunk by the soft keyboard.
 */
package com.gardenor.ecare.extra.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardenor.ecare.activity.AddDeviceActivity;
import com.gardenor.ecare.activity.GetMessageActivity;
import com.gardenor.ecare.activity.MyMainActivity;
import com.gardenor.ecare.extra.net.LoginParams;
import com.gardenor.ecare.extra.net.LoginResult;
import com.gardenor.ecare.activity.RegisterActivity;
import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.gardenor.location.extra.SPUtils;

public class LoginActivity extends Activity implements View.OnClickListener{

	private EditText username_et,password_et;
	private ImageView logo;
	private WaitDialog dialog;
	private String username,password;
	/**
	 * Handles what == 1002, whose obj is the raw response string, or null when no response was
	 * obtained.
	 */
	private MyHandler handler=new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// isDestroy is set in onDestroy, so the dialog is not dismissed once the activity has
			// been destroyed; the rest of the handling still runs.
			if (!handler.isDestroy) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1002:
				String result=(String)msg.obj;
				// A null result shows the no-connection toast, while any non-zero parse code shows
				// the wrong-account-or-password toast.
				if(result!=null){
					int code = NetUtils.firstParse(result);
					if(code==0){
						LoginResult loginResult=NetUtils.secondParse(LoginResult.class, result);
						GlobalParams.isLogin=true;
						GlobalParams.userid=loginResult.userid;
						GlobalParams.userkey=loginResult.userkey;
						// Only the trimmed username, key and ID are persisted; the password is not
						// saved.
						SPUtils.saveString(getApplicationContext(), "username", username);
						SPUtils.saveString(getApplicationContext(), "userkey", loginResult.userkey);
						SPUtils.saveString(getApplicationContext(), "userid", loginResult.userid);
						jumpToMainAct();
					}else{
						PromptManager.toast(getApplicationContext(),LoginActivity.this.getString(R.string.account_password_wrong));
					}
				}else{
					PromptManager.toast(getApplicationContext(), LoginActivity.this.getString(R.string.app_no_connection));
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		listenerSoftInput();
	}

	private void initView(){
		username_et=(EditText)findViewById(R.id.username_et);
		password_et=(EditText)findViewById(R.id.password_et);
		
		findViewById(R.id.login_btn).setOnClickListener(this);
		TextView forgotPassword_tv=(TextView)findViewById(R.id.forgotPassword_tv);
		forgotPassword_tv.setOnClickListener(this);
		forgotPassword_tv.getPaint().setAntiAlias(true);
		TextView rigister_tv=(TextView)findViewById(R.id.rigister_tv);
		rigister_tv.setOnClickListener(this);
		rigister_tv.getPaint().setAntiAlias(true);
		
		dialog=new WaitDialog(this, R.style.wait_dialog);
		dialog.setCanceledOnTouchOutside(false);
		
		logo=(ImageView)findViewById(R.id.logo);
	}
	
	private void listenerSoftInput(){
		final View activityRootView = findViewById(R.id.rootView);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Root view height minus the content height. For example, 1920 minus 1100
						// gives 820, which is over the threshold, so the logo is hidden.
						int heightDiff = activityRootView.getRootView().getHeight()
								- activityRootView.getHeight();
						if (heightDiff > 100) { // 大小超过100时，一般为显示虚拟键盘事件
							logo.setVisibility(View.GONE);
						} else {
							logo.setVisibility(View.VISIBLE);
						}
					}
				});
	}
	
	private void jumpToMainAct(){
		startActivity(new Intent(this, MyMainActivity.class));
		finish();
	}
	
	private void jumpToAddDeviceAct(){
		// Tells AddDeviceActivity through the "finish_operation" extra what to do when it
		// finishes; finishing here takes the login screen off the back stack.
		String finish_operation = "gomainact";
		Intent intent = new Intent(this, AddDeviceActivity.class);
		intent.putExtra("finish_operation", finish_operation);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			username=username_et.getText().toString().trim();
			password=password_et.getText().toString().trim();
			// Both values are trimmed first, so whitespace-only input counts as empty and sends no
			// request.
			if(username.equals("")||password.equals("")){
				PromptManager.toast(getApplicationContext(), this.getString(R.string.input_empty));
			}else{
				dialog.show();
				NetUtils.loadData(handler, new LoginParams(username, password), getApplicationContext());
			}
			break;
		case R.id.forgotPassword_tv:{
			// This local variable shadows the field and passes whatever is typed to the
			// forgot-password screen as "phoneNumber".
			String username=username_et.getText().toString().trim();
			Intent intent=new Intent(this, GetMessageActivity.class);
			intent.putExtra("phoneNumber", username);
			startActivityForResult(intent, 1);
		}
			break;
		case R.id.rigister_tv:{
			startActivityForResult(new Intent(this, RegisterActivity.class), 2);
		}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 100 and 200 are tested before the request code, so either child screen can
		// send the user to the main or add-device screen.
		if(resultCode==100){
			jumpToMainAct();
		}else if(resultCode==200){
			jumpToAddDeviceAct();
		}else if(requestCode==1&&resultCode==1){
			// The phone number returned from the forgot-password screen fills the username field,
			// and focus moves to the password field.
			String phoneNumber=data.getStringExtra("phoneNumber");
			if(phoneNumber!=null){
				username_et.setText(phoneNumber);
				password_et.requestFocus();
			}
		}else if(requestCode==2&&resultCode==2){
			// The register screen may return credentials; the password is filled only when a
			// username is also present, and the cursor is placed after the username.
			String username=data.getStringExtra("username");
			String password=data.getStringExtra("password");
			if(username!=null){
				if(password!=null){
					password_et.setText(password);
				}
				username_et.setText(username);
				username_et.setSelection(username.length());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Read by the handler so it skips dismissing the dialog after the activity is gone.
		handler.isDestroy=true;
	}
}
