/*
 * Shows one terminal's step history. onCreate builds an AnalyzePager, puts its view and title on
 * screen, then requests the history for the terminalid passed in the intent. The handler passes
 * the parsed reply to the pager. The pager must exist before loadData is called, because the
 * handler reads analyzePager.
 */
package com.gardenor.ecare.extra.pedometer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardenor.ecare.activity.BaseActivity;
import com.gardenor.ecare.extra.net.QueryStepDayListParams;
import com.gardenor.ecare.extra.net.QueryStepDayListResult;
import com.gardenor.icare.R;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;

/**
 * 计步统计：显示最近7天的步数
 */
public class PedometerActivity extends BaseActivity {
	private AnalyzePager analyzePager;

	MyHandler stepHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// isDestroy is set first thing in onDestroy, so any reply after that is ignored.
			if (stepHandler.isDestroy)
				return;
			switch (msg.what) {
			case 1020:
				// A null reply shows the no-connection toast and leaves the pager without data.
				if (msg.obj == null) {
					PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
					break;
				}
				analyzePager.setData(NetUtils.secondParse(QueryStepDayListResult.class, (String) msg.obj));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedometer);
		analyzePager = new AnalyzePager(this);
		((FrameLayout) findViewById(R.id.pedometer_content)).addView(analyzePager.initView());
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(analyzePager.getPageTitle());
		findViewById(R.id.title_bar_left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String terminalid = getIntent().getStringExtra("terminalid");
		NetUtils.loadData(stepHandler, new QueryStepDayListParams(GlobalParams.userkey, terminalid), this);
	}

	@Override
	protected void onDestroy() {
		stepHandler.isDestroy = true;
		super.onDestroy();
	}
}
