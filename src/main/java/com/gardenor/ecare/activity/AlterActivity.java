/*
 * Changes the signed-in user's password: the user types the old password, a new one and its
 * confirmation, onClick validates them locally, and only then sends an update request with the
 * stored username through NetUtils. The reply comes back in mHandler as message 1003, where result
 * 0 closes the screen and result 1 reports a wrong old password.
 */
package com.gardenor.ecare.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardenor.ecare.extra.net.UpdateUserParams;
import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.MyLogger;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.gardenor.location.extra.SPUtils;

/**
 * 修改密码
 */
public class AlterActivity extends BaseActivity implements
        View.OnClickListener {
    EditText alter_oldpwd_edittext, alter_newpwd_edittext,
            alter_confirmpwd_edittext;
    Button alter_button_textview;
    String oldPassword, newPassword, confirmPassword;
    WaitDialog waitDialog;
    Context context;//上下文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterpassword);
        context = this;
        waitDialog = new WaitDialog(this,
                R.style.wait_dialog);
        initView();
        initData();
    }

    /**
     * Runs after initView so the old-password field exists; focusing it puts the cursor there
     * first.
     */
    private void initData() {
        // 旧密码输入框获取焦点
        alter_oldpwd_edittext.requestFocus();
    }

    private void initView() {
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
        title_bar_name.setText(getString(R.string.alter_password_title));
        alter_oldpwd_edittext = (EditText) findViewById(R.id.alter_oldpwd_edittext);
        alter_newpwd_edittext = (EditText) findViewById(R.id.alter_newpwd_edittext);
        alter_confirmpwd_edittext = (EditText) findViewById(R.id.alter_confirmpwd_edittext);
        alter_button_textview = (Button) findViewById(R.id.alter_button_textview);
        alter_button_textview.setOnClickListener(this);
    }

    /**
     * Handles the reply under code 1003 only. The parsed result code is logged before it is
     * checked; codes other than 0 and 1 produce no toast and leave the screen open. A null obj
     * means no data came back and is shown as no connection.
     */
    private MyHandler mHandler = new MyHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1003:

                String str = (String) msg.obj;
                if (str != null) {
                    int resultCode = NetUtils.firstParse(str);
                    MyLogger.jLog().i(resultCode);
                    if (resultCode == 0) {
                        PromptManager
                        .toast(context, getString(R.string.password_modified));
                        finish();
                    } else if (resultCode == 1) {// 旧密码错误
                        PromptManager
                        .toast(
                                getApplicationContext(),
                                getString(R.string.old_password_wrong));
                    }
                    break;
                } else {//如果没有网络请求到数据
                    PromptManager.toast(getApplicationContext(),
                            getString(R.string.app_no_connection));
                }
            default:
                break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_left_iv:
            finish();
            break;
        case R.id.alter_button_textview:
            // All three inputs are trimmed, so surrounding spaces are dropped and a field of only
            // spaces counts as empty.
            oldPassword = alter_oldpwd_edittext.getText()
            .toString().trim();// 旧密码
            newPassword = alter_newpwd_edittext.getText()
            .toString().trim();// 新密码
            confirmPassword = alter_confirmpwd_edittext.getText()
            .toString().trim();// 验证密码
            // Checks run in this order and stop at the first failure: any field empty, new
            // password shorter than 6 characters (e.g. "abc12" is rejected), new equal to old,
            // confirmation differing from new.
            if ((!oldPassword.equals("")) && (!newPassword.equals(""))
                    && (!confirmPassword.equals(""))) {// 都不为空
                if(newPassword.length()<6){
                    PromptManager.toast(getApplicationContext(), getString(R.string.alter_password_error1));
                } else if (oldPassword.equals(newPassword)) {
                    PromptManager
                    .toast(context, getString(R.string.alter_password_error2));// 提示
                } else if (!newPassword.equals(confirmPassword)) {
                    PromptManager
                    .toast(context, getString(R.string.alter_password_error3));// 提示
                } else {// 两次密码一致
                    // Username comes from SPUtils under "username", an empty string if none was
                    // stored.
                    String username = SPUtils.getString(this, "username",
                    "");
                    NetUtils.loadData(
                            mHandler,
                            new UpdateUserParams(GlobalParams.userkey,
                                    GlobalParams.userid, username, oldPassword,
                                    newPassword), getApplicationContext());
                }
            } else {
                PromptManager
                .toast(context, getString(R.string.input_empty));// 提示
            } 
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the handler's isDestroy flag when the screen is destroyed, as the alarm screen does
        // for its handlers.
        mHandler.isDestroy = true;
    }
}
