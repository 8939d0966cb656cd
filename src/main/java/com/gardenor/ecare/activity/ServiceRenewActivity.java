/*
 * Shows when the chosen terminal's service ends, taking the expiry text from GlobalParams.dict and
 * the display name from CommonUtils.
 */
package com.gardenor.ecare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardenor.icare.R;
import com.gardenor.location.extra.CommonUtils;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyLogger;

/**
 * @ClassName: ServiceRenewActivity
 * @TODO 服务续费
 * 
 */
public class ServiceRenewActivity extends BaseActivity implements
		View.OnClickListener {
	// 头部
	TextView title_bar_name;
	private String terminalid;
	// 内容
	TextView ServiceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicerenew);

		initView();
		initData();
	}

	private void initView() {
		title_bar_name = (TextView) findViewById(R.id.title_bar_name);
		title_bar_name.setText("服务续费");
		ServiceText = (TextView) findViewById(R.id.ServiceText);

	}

	public void initData() {
		terminalid = getIntent().getStringExtra("terminalid");
		MyLogger.jLog().i(terminalid);
		// The terminalid extra is expected to be a key in GlobalParams.dict, whose entry supplies
		// the expire text.
		String showTime = GlobalParams.dict.get(terminalid).expire;

		// Only the first two hyphens are replaced, turning text shaped like YYYY-MM-DD into
		// YYYY年MM月DD日 with year, month and day markers. Text without a hyphen is shown as stored.
		if (showTime.indexOf("-") != -1) {
			
			showTime = showTime.replaceFirst("-", "年");
			showTime = showTime.replaceFirst("-", "月");
			showTime += "日";

		}
		ServiceText.setText(CommonUtils.idToName(terminalid) + "的服务截至"
				+ showTime);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}

	}
}
