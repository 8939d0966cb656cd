/*
 * Shows the balance for a terminal's phone number by posting a fixed JSON request to a remote
 * endpoint. onCreate shows a wait dialog and calls queryPhoneChange, which checks the number and
 * then runs invokeURL and parseJson on a new thread. parseJson reports back through mHandler with
 * message 456 and the raw balance string, or 457 on any error. The handler fills the text view and
 * closes the dialog, and after onDestroy it ignores late replies.
 */
package com.gardenor.ecare.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.PromptManager;
import com.gardenor.location.extra.SPUtils;
import com.gardenor.location.extra.net.QueryUserTerminalInfoResult;
import com.gardenor.location.extra.net.TerminalListResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/** 查询话费余额 */
public class QueryPhoneChangeActivity extends BaseActivity implements
		View.OnClickListener {
	private WaitDialog waitdialog;
	private TerminalListResult terminal;
	private TextView mTvBalance;
	private String address = "http://203.0.113.10:41052/inter";
	private QueryUserTerminalInfoResult terminalInfo;

	private MyHandler mHandler = new MyHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (mHandler.isDestroy) {
				return;
			}
			switch (msg.what) {
			case 456:
				String realBalance = (String) msg.obj;
				// 余额以分为单位，补足位数以便拆出元和分
				while (realBalance.length() < 3) {
					realBalance = "0" + realBalance;
				}
				// The last two digits become the fraction after the padding above. For example "5"
				// becomes "005" and shows as 0.05, and "12345" shows as 123.45, each with a fixed
				// prefix character.
				mTvBalance.setText("\uffe5"+realBalance.substring(0, realBalance.length() - 2)+"."+realBalance.substring(realBalance.length() - 2));
				waitdialog.dismiss();
				break;
			case 457:
				PromptManager.toast(getApplicationContext(),
						getString(R.string.get_info_erro));
				waitdialog.dismiss();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_query_phone_change);
		initView();
		queryPhoneChange();
	}

	private void queryPhoneChange() {
		// 设置项carrier_address可把查询指向别处
		address = SPUtils.getString(this, "carrier_address", address);
		terminal = getIntent().getParcelableExtra("terminal");
		// The terminal must be present in GlobalParams.dict under its terminalid, because the
		// mobile number is read from that entry.
		terminalInfo = GlobalParams.dict.get(terminal.terminalid);
		final String mobile = terminalInfo.mobile;
		// Both checks close the wait dialog themselves and return, since no request runs that
		// would close it later.
		if (mobile.length()!=11) {
			PromptManager.toast(getApplicationContext(),
					getString(R.string.error_phonenumber_input));
			waitdialog.dismiss();
			return;
		}
		if (!mobile.substring(0,5).equals("17056")) {
			PromptManager.toast(getApplicationContext(),
					getString(R.string.phone_numer_must_17056));
			waitdialog.dismiss();
			return;
		}
		// The mobile number is inserted directly as the ServiceNum value, and every other field is
		// constant.
		final String moneyjson = "{\"Request\": {\"BusiParams\": {\"ServiceNum\":"
				+ mobile + ",\"AcctId\" : \"\"}," + 
				"\"BusiCode\"        : \"OI_GetAccountBalance\"}," + 
				"\"PubInfo\"         : {\"InterfaceId\"     : \"100000000018\",\"TransactionId\"   : \"WEB20140804190947394188\"," + 
				"\"InterfaceType\" : \"18\",\"OpId\" : \"40051860\",\"CountyCode\" : \"4001\",\"OrgId\" : \"40051860\",\"ClientIP\": \"\"," + 
				"\"TransactionTime\" : \"20140804190947\",\"RegionCode\": \"110\"}}";
		// The HTTP call blocks, so it runs on its own thread and reaches the UI only through
		// mHandler messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = invokeURL(address, moneyjson);
				parseJson(result);
			}
		}).start();
	}

	/**
	 * A reply whose ErrorInfo.Code is not "0000" posts 457, and otherwise RetInfo.RealBalance is
	 * posted as 456. An empty result from a failed invokeURL is not valid JSON, so it lands in the
	 * catch block and also posts 457.
	 */
	protected void parseJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject response = jsonObject.getJSONObject("Response");
			String code = response.getJSONObject("ErrorInfo").getString(
					"Code");
			if (!code.equals("0000")) {
				Message message = mHandler.obtainMessage();
				message.obj = getString(R.string.get_info_erro);
				message.what = 457;
				mHandler.sendMessage(message);
			} else {
				String realBalance = response.getJSONObject("RetInfo")
						.getString("RealBalance");
				Message message = mHandler.obtainMessage();
				message.obj = realBalance;
				message.what = 456;
				mHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(457);
		}
	}

	/**
	 * 向指定 URL 发送POST方法的请求
	 * 
	 * @param url
	 *            发送请求的 URL
	 * @param postString
	 *            请求参数
	 * @return 响应结果
	 */
	public String invokeURL(String url, String postString) {

		// Stays empty when any step of the request fails, because every exception is caught and
		// only printed.
		String result = "";
		OutputStreamWriter out = null;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.addRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			// 获取URLConnection对象对应的输出流
			out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			// 发送请求参数
			out.write(postString);
			// flush输出流的缓冲
			out.flush();
			// The writer is closed once the body is sent, before the response is read. The finally
			// block closes it again, which covers exceptions thrown before this line.
			out.close();
			// 定义BufferedReader输入流来读取URL的响应
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line;
			// Lines are joined without their line breaks, which the JSON parser does not need.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 使用finally块来关闭输出流
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	private void initView() {
		waitdialog = new WaitDialog(this, R.style.wait_dialog);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_name.setText(getString(R.string.query_phone_change_title));
		mTvBalance = (TextView) findViewById(R.id.tv_query_phone_change);
		waitdialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.isDestroy=true;
	}
}
