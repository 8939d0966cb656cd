/*
 * Lists the user's terminals, keeps the chosen terminal id, and launches per-terminal screens with
 * that id. onResume reloads the list every time. The handler rebuilds GlobalParams.dict and the
 * adapter in the same pass and drops the selection when the chosen terminal is gone. The weight
 * path edits the cached dict entry and sends an update, whose reply arrives as code 1006.
 */
package com.gardenor.ecare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.ecare.extra.dialog.CommitDialogCallBack;
import com.gardenor.ecare.extra.dialog.SetWeightDialog;
import com.gardenor.ecare.extra.net.QueryTerminalListParams;
import com.gardenor.ecare.extra.net.UpdateWeightParams;
import com.gardenor.ecare.extra.pedometer.PedometerActivity;
import com.gardenor.icare.R;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.gardenor.location.extra.SPUtils;
import com.gardenor.location.extra.net.QueryUserTerminalInfoResult;
import com.gardenor.location.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：用户的终端列表，选中一个后打开它的各项功能
 */
public class MyMainActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView device_lv;
	/** 选中终端后才显示的功能按钮 */
	private View device_ll;
	private TextView weight_tv;
	private ArrayAdapter<String> adapter;
	/** 选中的终端 */
	private String terminalid;

	/**
	 * Serves two replies, matched on msg.what: 1004 for the terminal list and 1006 for a weight
	 * update. Both share the first-parse code computed below.
	 */
	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			String result = (String) msg.obj;
			if (result == null) {
				PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
				return;
			}
			int code = NetUtils.firstParse(result);
			switch (msg.what) {
			case 1004:
				if (code == 0) {
					List<QueryUserTerminalInfoResult> list = NetUtils.secondParse(
							new TypeToken<List<QueryUserTerminalInfoResult>>() {
							}.getType(), result);
					// dict and adapter are emptied and refilled in one loop, so stale terminals
					// vanish from both. A terminalid listed twice would leave one dict entry but
					// two adapter rows.
					GlobalParams.dict.clear();
					adapter.clear();
					for (QueryUserTerminalInfoResult info : list) {
						GlobalParams.dict.put(info.terminalid, info);
						adapter.add(info.userterminalname);
					}
					// 选中的终端已不在列表中
					if (!GlobalParams.dict.containsKey(terminalid)) {
						// The id, checked row and button panel are reset together, so no button
						// acts on a terminal that has gone.
						terminalid = null;
						device_lv.clearChoices();
						device_ll.setVisibility(View.GONE);
					}
				} else {
					PromptManager.toast(getApplicationContext(), getString(R.string.get_info_erro));
				}
				break;
			case 1006:
				PromptManager.toast(getApplicationContext(),
						getString(code == 0 ? R.string.modify_success : R.string.get_info_erro));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymain);
		device_ll = findViewById(R.id.device_ll);
		weight_tv = (TextView) findViewById(R.id.weight_tv);
		device_lv = (ListView) findViewById(R.id.device_lv);
		// Single-choice rows show the tapped terminal as checked; clearChoices in the handler
		// removes that mark.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
		device_lv.setAdapter(adapter);
		device_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表与dict次序相同
				terminalid = new ArrayList<String>(GlobalParams.dict.keySet()).get(position);
				// The device type is persisted under selected_device_type. The weight is shown
				// with a kg suffix (for example, 65 becomes "65kg"), which onCommit strips again.
				QueryUserTerminalInfoResult info = GlobalParams.dict.get(terminalid);
				SPUtils.saveInt(getApplicationContext(), "selected_device_type", info.type);
				weight_tv.setText(info.weight + "kg");
				device_ll.setVisibility(View.VISIBLE);
			}
		});
		// All nine buttons go through onClick; only add and alter do not use the selected
		// terminal.
		int[] buttons = { R.id.add_btn, R.id.alter_btn, R.id.alarm_btn, R.id.safety_btn,
				R.id.step_btn, R.id.msg_btn, R.id.renew_btn, R.id.phone_btn, R.id.weight_btn };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到主界面都重新加载（如添加终端之后）
		NetUtils.loadData(handler, new QueryTerminalListParams(GlobalParams.userkey,
				GlobalParams.userid), getApplicationContext());
	}

	/**
	 * Starts a screen with the selected terminalid as an extra; it is null when nothing is chosen.
	 */
	private void open(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("terminalid", terminalid);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			startActivity(new Intent(this, AddDeviceActivity.class));
			break;
		case R.id.alter_btn:
			startActivity(new Intent(this, AlterActivity.class));
			break;
		case R.id.alarm_btn:
			open(AlarmListActivity.class);
			break;
		case R.id.safety_btn:
			open(SafetyActivity.class);
			break;
		case R.id.step_btn:
			open(PedometerActivity.class);
			break;
		case R.id.msg_btn:
			open(PushMsgDetailActivity.class);
			break;
		case R.id.renew_btn:
			open(ServiceRenewActivity.class);
			break;
		case R.id.phone_btn:
			// The phone screen takes a TerminalListResult, so one is built holding only the
			// terminal id.
			TerminalListResult terminal = new TerminalListResult();
			terminal.terminalid = terminalid;
			Intent intent = new Intent(this, QueryPhoneChangeActivity.class);
			intent.putExtra("terminal", terminal);
			startActivity(intent);
			break;
		case R.id.weight_btn:
			// Declared final so the dialog callback can change this same cached entry.
			final QueryUserTerminalInfoResult info = GlobalParams.dict.get(terminalid);
			new SetWeightDialog(this, info.weight, weight_tv, new CommitDialogCallBack() {
				@Override
				public void onCommit() {
					// 对话框已把“NNkg”写入weight_tv
					info.weight = Integer.parseInt(weight_tv.getText().toString().replace("kg", ""));
					// From here on, dict holds the new weight; the 1006 reply only decides which
					// toast appears.
					NetUtils.loadData(handler, new UpdateWeightParams(GlobalParams.userkey,
							GlobalParams.userid, info.terminalid, info.weight), getApplicationContext());
				}
			}).show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super, so any reply arriving later is dropped by the handler.
		handler.isDestroy = true;
	}
}
