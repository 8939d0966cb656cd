/*
 * Hosts a view controller, forwards each lifecycle callback to it and handles the network result
 * for the fencing list. getFencingList sends its parameters through NetUtils.loadData with the
 * handler as callback. The handler parses the reply and passes a list of FencingListResult to the
 * controller's processData. The controller is created in onCreate, so every forwarded callback
 * relies on onCreate having run first, which the Android lifecycle provides.
 */
package com.gardenor.ecare.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardenor.ecare.extra.net.FencingListParams;
import com.gardenor.ecare.extra.net.FencingListResult;
import com.gardenor.ecare.extra.viewcontroller.BPMDViewController;
import com.gardenor.ecare.extra.viewcontroller.BasePMDViewController;
import com.gardenor.icare.R;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PushMsgDetailActivity extends BaseActivity {
	
	private BasePMDViewController mViewController;

	private MyHandler handler = new MyHandler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1010:
				String response = (String) msg.obj;
				if (response != null) {
					// Only a zero code from the first parse leads to the list being parsed. Any
					// other code is dropped without any message to the user.
					int code = NetUtils.firstParse(response);
					if (code == 0) {
						// An anonymous TypeToken subclass keeps the generic
						// List<FencingListResult> type at run time, which a plain class literal
						// would lose to erasure.
						Type type = new TypeToken<List<FencingListResult>>() {
						}.getType();
						List<FencingListResult> list = NetUtils.secondParse(type, response);
						mViewController.processData(list);
					}
				} else {
					// A null reply is the only case that reaches the user, as a no-connection
					// toast.
					PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
				}
				break;
			}
		}

		
	};
	
	/** 获取围栏列表 */
	public void getFencingList(FencingListParams mFencingListParams) {
		NetUtils.loadData(handler, mFencingListParams, this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewController = new BPMDViewController(this);
		mViewController.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mViewController.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mViewController.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.isDestroy = true;
		mViewController.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mViewController.onLowMemory();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mViewController.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mViewController.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mViewController.onSaveInstanceState(outState);
	}

}
