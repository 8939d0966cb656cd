/*
 * Shows the alarms stored for one terminal, passed in as the "terminalid" extra, and lets the user
 * add, edit, switch and delete them. Each server call goes through NetUtils.loadData with one of
 * three MyHandler fields. The list reply replaces the shared alarms list, which the adapter reads
 * directly. The delete and update handlers react to a zero result by requesting the list again, so
 * after a successful change the screen shows the server's copy. The wait dialog is shown before a
 * load and closed when the list reply arrives. Adding and editing hand off to
 * AlarmSettingActivity, and a result of 99 for request 1 triggers the same reload.
 */
package com.gardenor.ecare.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardenor.ecare.entity.Alarm;
import com.gardenor.ecare.extra.net.DeleteAlarmParams;
import com.gardenor.ecare.extra.net.QueryAlarmParams;
import com.gardenor.ecare.extra.net.UpdateAlarmParams;
import com.gardenor.ecare.extra.view.PullRefreshListView;
import com.gardenor.ecare.util.JsonUtil;
import com.gardenor.icare.R;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.CommonUtils;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.gardenor.location.extra.SPUtils;
import com.gardenor.location.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmListActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	/** Alarms ArrayList **/
	ArrayList<Alarm> alarms = new ArrayList<Alarm>();
	/** AlarmListviewAdapter **/
	AlarmListviewAdapter alarmListviewAdapter;
	/** context **/
	Context context;
	/** terminalid **/
	private String terminalid;
	/** weeknum **/
	String [] weeknum = new String[7];
	/** devicetype**/
	private int type;
	/** WaitDialog **/
	WaitDialog waitdialog;
	/** listview **/
	PullRefreshListView alarm_listview;
	/** title_bar_right_image**/
	ImageView title_bar_right_image; 
	/** alarm_count_tv**/
	private TextView alarm_count_tv;
	/**是否为用户下拉刷新**/
	private boolean isUserRefresh;
		
	/**
	 * Receives the list reply (what 1029, obj the JSON string). It answers the first load,
	 * pull-down refreshes, returns from AlarmSettingActivity, and the reloads after a successful
	 * delete or switch.
	 */
	MyHandler getAlarmlistHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply after onDestroy leaves the dialog alone: its window went with the activity,
			// and dismissing it then would throw.
			if (!getAlarmlistHandler.isDestroy && waitdialog.isShowing()) {
				waitdialog.dismiss();
			}
			if (!getAlarmlistHandler.isDestroy) {
	    		// The refresh stamp is set on every reply while the activity lives, even one that
	    		// carries no list.
	    		String dateStr = getString(R.string.refresh_time)
	    							+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
	    		// Clearing the flag here means a later automatic load takes the setRefreshTime
	    		// branch instead of trying to close a pull that is no longer open.
	    		if (isUserRefresh) {
	    			isUserRefresh = false;
	    			alarm_listview.onRefreshComplete(dateStr);
	    		}else{
	    			alarm_listview.setRefreshTime(dateStr);
	    		}
	    				
				switch (msg.what) {
					case 1029:
						if(msg.obj != null){
							String result = (String) msg.obj;
							// A new list object is assigned rather than filled in. The adapter
							// reads the field on each call, so after the notify it sees the new
							// list.
							alarms = new JsonUtil().AlarmList(result);
							alarmListviewAdapter.notifyDataSetChanged();
							// Gives the remaining slots under a limit of five. With 3 alarms the
							// count is 2 and the add button shows; with 5 it is 0 and the button
							// is hidden.
							int count = 5 - alarms.size();
							if (count > 0) {
								title_bar_right_image.setVisibility(View.VISIBLE);
							}else{
								title_bar_right_image.setVisibility(View.INVISIBLE);
							}
							alarm_count_tv.setText(count + "");
						}
						break;
				} 
			} 
		}
	};
	
	/**
	 * Handles the delete reply (what 1032). A zero result reloads the list and confirms. Any other
	 * code or a null body leaves the screen unchanged and shows no message.
	 */
	MyHandler DeleteAlarmHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (!DeleteAlarmHandler.isDestroy) {
				switch (msg.what) {
					case 1032:
						if(msg.obj != null){
							String result = (String) msg.obj;
							int resultCode = new JsonUtil().Result(result);
							switch (resultCode) {
								case 0:
									NetUtils.loadData (getAlarmlistHandler,getAlarmListParams(), context);
									PromptManager.toast(getApplicationContext(), getString(R.string.delete_success));
									break;
								default:
									break;
							}
						}
						break;
				} 
			} 
		}
	};
		/**
		 * Handles the reply to a switch change (what 1031). OnSwitchChangeListener has already
		 * restyled the row before this reply arrives.
		 */
		MyHandler UpdateAlarmHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (!UpdateAlarmHandler.isDestroy) {
				switch (msg.what) {
					case 1031:
						if(msg.obj != null){
							String result = (String) msg.obj;
							int resultCode = new JsonUtil().Result(result);
							switch (resultCode) {
								// On success the wait dialog stays open until the reloaded list
								// arrives and getAlarmlistHandler dismisses it. On failure it is
								// closed here and the rows are drawn again from the unchanged list.
								case 0:
									NetUtils.loadData (getAlarmlistHandler,getAlarmListParams(), context);
									PromptManager.toast(context, getString(R.string.modify_success));
									break;
								default:
									alarmListviewAdapter.notifyDataSetChanged();
									waitdialog.dismiss();
									break;
							}
						}else{
							// A null body is treated as a lost connection. The row is rebuilt from
							// the unchanged entry, the dialog is closed and the user is told.
							alarmListviewAdapter.notifyDataSetChanged();
							waitdialog.dismiss();
							PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
						}
						break;
				} 
			} 
		}
	};
	
	/**
	 * terminalid is read before initView, which uses it for the title icon and name and expects an
	 * entry for it in GlobalParams.dict. The wait dialog is shown before the first load and stays
	 * up until getAlarmlistHandler gets a reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmlist);
		context = this;
		waitdialog = new WaitDialog(this, R.style.wait_dialog);
		terminalid = getIntent().getStringExtra("terminalid");
		type = SPUtils.getInt(context, "selected_device_type", 1);
		initView();
		waitdialog.show();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Raising isDestroy on all three handlers makes any reply that arrives after this point do
	 * nothing. None of them then touches the views or dialog of a finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getAlarmlistHandler.isDestroy = true;
		DeleteAlarmHandler.isDestroy = true;
		UpdateAlarmHandler.isDestroy = true;
	}
	
	/**
	 * Builds an update that resends the alarm's id, ring, time and week from the current list
	 * entry and changes only isopen (1 on, 0 off). position is an alarms index, not a list-view
	 * position.
	 */
	private UpdateAlarmParams getUpdateAlarmParams(int position, int isopen){
		return new UpdateAlarmParams(GlobalParams.userkey, GlobalParams.userid, alarms.get(position).getAlarmid(), terminalid, alarms.get(position).getRingid(),
					isopen, alarms.get(position).getTime(), alarms.get(position).getWeek());
	}
	
	private QueryAlarmParams getAlarmListParams(){
		return new QueryAlarmParams(GlobalParams.userkey,terminalid);
	}
	
	private DeleteAlarmParams getDeleteAlarmParams(String alarmid){
		return new DeleteAlarmParams(GlobalParams.userkey,GlobalParams.userid,terminalid,alarmid);
	}
	
	/**
	 * Serves the first load, pull-down refresh and returns from AlarmSettingActivity. Callers
	 * decide whether to show the wait dialog first; a pull-down does not.
	 */
	private void initData() {
		NetUtils.loadData (getAlarmlistHandler, getAlarmListParams(), context);
	}
	
	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		title_bar_right_image = (ImageView)findViewById(R.id.title_bar_right_iv);
		title_bar_right_image.setBackgroundResource(R.drawable.selector_title_add_btn);
		title_bar_right_image.setOnClickListener(this);
		TextView title_bar_name = (TextView)findViewById(R.id.title_bar_title_tv);
		// type comes from the saved "selected_device_type" (default 1). Here it only chooses the
		// title text.
		if(type == 3){
			title_bar_name.setText(getString(R.string.alarm_old));
		}else{
			title_bar_name.setText(getString(R.string.alarm));
		}
		ImageView icon_iv = (ImageView)findViewById(R.id.title_bar_terminal_icon_iv);
		icon_iv.setVisibility(View.VISIBLE);
		Bitmap imageBitmap = ImageUtils.getImageBitmap(this, CommonUtils.getUserTerminalId(terminalid), GlobalParams.dict.get(terminalid).gender);
		icon_iv.setImageBitmap(imageBitmap);
		TextView name_tv = (TextView)findViewById(R.id.title_bar_terminal_name_tv);
		name_tv.setVisibility(View.VISIBLE);
		name_tv.setText(CommonUtils.idToName(terminalid));
		alarm_listview = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarm_listview.setCanRefresh(true);//设置可以刷新
		// onLoadMore does nothing; each load fetches the whole list in one reply.
		alarm_listview.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
			
			@Override
			public void onRefresh() {
				isUserRefresh = true;
				initData();
			}
			
			@Override
			public void onLoadMore() {

			}
		});
		// The adapter is set before the first reply, so the list starts empty (getCount 0) until
		// getAlarmlistHandler fills alarms.
		alarmListviewAdapter = new AlarmListviewAdapter(this);
		alarm_listview.setAdapter(alarmListviewAdapter);
		alarm_listview.setOnItemClickListener(this);
		alarm_listview.setOnItemLongClickListener(this);
		alarm_count_tv = (TextView) findViewById(R.id.alarm_count_tv);
	}
	
			
	/**
	 * Builds rows straight from alarms. getItem and getItemId return placeholders, so click
	 * handlers index alarms themselves. Each call inflates a new row and gives it its own
	 * OnSwitchChangeListener bound to that position.
	 */
	public class AlarmListviewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;  
	    public AlarmListviewAdapter(Context context){  
	    	layoutInflater = LayoutInflater.from(context);  
	    }  
	    public int getCount() {  
	        return alarms.size();  
	    }  
	    public Object getItem(int position) {  
	        return null; 
	    }  
	    public long getItemId(int position) {  
	    	return 0;  
	    }  
	    public View getView(final int position, View convertView, ViewGroup parent) {  
	    	View view = layoutInflater.inflate(R.layout.alarmclock_list_item, null);
	    	final ImageView alarm_checkbox_icon = (ImageView)view.findViewById(R.id.alarm_checkbox_icon);
	    	final TextView alarm_textview_time = (TextView)view.findViewById(R.id.alarm_textview_time);
	    	final TextView alarm_textview_type = (TextView)view.findViewById(R.id.alarm_textview_type);
	    	final TextView alarm_textview_switchstate = (TextView)view.findViewById(R.id.alarm_textview_switchstate);
	    	CheckBox alarm_checkbox_switch = (CheckBox)view.findViewById(R.id.alarm_checkbox_switch);
	    	// The check state is set before the listener is attached further down, so filling a
	    	// row never sends an update to the server.
	    	alarm_checkbox_switch.setChecked(alarms.get(position).getIsopen() == 1);	
	    	alarm_textview_time.setText(alarms.get(position).getTime());
	    	// week is a seven-bit day mask, bit 0 Sunday up to bit 6 Saturday. 127 is every day,
	    	// 62 (2+4+8+16+32) is Monday to Friday, and 65 (1+64) is Sunday plus Saturday. 0
	    	// leaves the text empty.
	    	switch (alarms.get(position).getWeek()) {
			case 0:
				alarm_textview_type.setText("");
				break;
			case 127:
				alarm_textview_type.setText(getString(R.string.alarm_allweek));
				break;
			case 62:
				alarm_textview_type.setText(getString(R.string.alarm_workday));
				break;
			case 65:
				alarm_textview_type.setText(getString(R.string.alarm_weekend));
				break;
			default:
				// Any other mask lists its days in order, joined by "、". For week 10 the binary
				// string is "1010", so c becomes '0','1','0','1' with the last three slots left as
				// '\0', and the text reads Monday、Wednesday. Values are expected within 0..127 so
				// the string fits in the seven slots of c.
				StringBuilder builder = new StringBuilder();
				// 低位在前：c[0] 为周日，c[6] 为周六
				String str = Integer.toBinaryString(alarms.get(position).getWeek());
				char c[]= new char[7];
				for (int i = 0; i < str.length(); i++) {
					c[i] = str.charAt(str.length() - 1 - i);
				}
				if (c[0] == '1') {
					if(builder.length()==0){
						builder.append(getString(R.string.alarm_week_sunday));
					}else{
						builder.append("、").append(getString(R.string.alarm_week_sunday));
					}					
				}
				if (c[1] == '1') {
					if(builder.length()==0){
						builder.append(getString(R.string.alarm_week_monday));
					}else{
						builder.append("、").append(getString(R.string.alarm_week_monday));
					}
				}
				if (c[2] == '1') {
					if(builder.length()==0){
						builder.append(getString(R.string.alarm_week_tuesday));
					}else{
						builder.append("、").append(getString(R.string.alarm_week_tuesday));
					}
				}
				if (c[3] == '1') {
					if(builder.length()==0){
						builder.append(getString(R.string.alarm_week_wednesday));
					}else{
						builder.append("、").append(getString(R.string.alarm_week_wednesday));
					}
				}
				if (c[4] == '1') {
					if(builder.length()==0){
						builder.append(getString(R.string.alarm_week_thursday));
					}else{
						builder.append("、").append(getString(R.string.alarm_week_thursday));
					}
				}
				if (c[5] == '1') {
					if(builder.length()==0){
						builder.append(getString(R.string.alarm_week_firday));
					}else{
						builder.append("、").append(getString(R.string.alarm_week_firday));
					}
				}
				if (c[6] == '1') {
					if(builder.length()==0){
						builder.append(getString(R.string.alarm_week_saturday));
					}else{
						builder.append("、").append(getString(R.string.alarm_week_saturday));
					}
				}
				alarm_textview_type.setText(builder.toString());
				break;
			}
	    	// Open alarms use text1 colors and the selected icon; closed ones use text2 and the
	    	// plain icon. OnSwitchChangeListener applies the same styles when the switch is
	    	// flipped.
	    	if (alarms.get(position).getIsopen() == 1) {
	    		alarm_textview_time.setTextColor(getResources().getColor(R.color.text1));
	    		alarm_textview_type.setTextColor(getResources().getColor(R.color.text1));
	    		alarm_checkbox_icon.setBackgroundResource(R.drawable.alerm_selcect);
	    		alarm_textview_switchstate.setText(getString(R.string.alarm_switch_on));
	    		alarm_textview_switchstate.setTextColor(getResources().getColor(R.color.text1));
			}else{
				alarm_textview_time.setTextColor(getResources().getColor(R.color.text2));
				alarm_textview_type.setTextColor(getResources().getColor(R.color.text2));
				alarm_checkbox_icon.setBackgroundResource(R.drawable.alerm);
				alarm_textview_switchstate.setText(getString(R.string.alarm_switch_off));
				alarm_textview_switchstate.setTextColor(getResources().getColor(R.color.text2));
			}
	    	alarm_checkbox_switch.setOnCheckedChangeListener(new OnSwitchChangeListener(alarm_checkbox_icon,alarm_textview_time,alarm_textview_type,alarm_textview_switchstate,position));
	        return view;  
	    }  
	}  
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_iv:
				finish();
				break;
			// The add button opens AlarmSettingActivity with alarmType 2, prefilled with the
			// current time and the bit for today's weekday.
			case R.id.title_bar_right_iv:
				Intent intent = new Intent (AlarmListActivity.this,AlarmSettingActivity.class);
				intent.putExtra("alarmType", 2);
				Calendar c = Calendar.getInstance();
				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);
				int mWay = c.get(Calendar.DAY_OF_WEEK);
				// Turns Calendar.DAY_OF_WEEK (1..7) into a single-bit week value that seeds a new
				// alarm. For example, 1 (Sunday) becomes 1 and 7 (Saturday) becomes 64.
				switch (mWay) {
				case Calendar.SUNDAY:
					mWay = 1;
					break;
				case Calendar.MONDAY:
					mWay = 2;
					break;
				case Calendar.TUESDAY:
					mWay = 4;
					break;
				case Calendar.WEDNESDAY:
					mWay = 8;
					break;
				case Calendar.THURSDAY:
					mWay = 16;
					break;
				case Calendar.FRIDAY:
					mWay = 32;
					break;
				case Calendar.SATURDAY:
					mWay = 64;
					break;
				default:
					break;
				}
				// Only the minute is zero-padded: 9:05 is sent as "9:05", and 14:30 as "14:30".
				if (mMinute < 10) {
					intent.putExtra("time", mHour + ":0" + mMinute);
				}else{
					intent.putExtra("time",mHour + ":" + mMinute);
				}
				intent.putExtra("week", mWay);
				intent.putExtra("terminalid", terminalid);
				// Request code 1 is matched in onActivityResult, which reloads when the child
				// returns 99.
				startActivityForResult(intent, 1);
				break;
		}
	}
	
	/**
	 * 删除闹钟确认Dialog
	 *
	 */
	public class DeleteAlarmDialog extends Dialog {
		/**
		 * Server id of the alarm to delete, taken from the long-pressed entry.
		 */
		String alarmid;

		public DeleteAlarmDialog(Context context, String id) {
			super(context);
			this.alarmid = id;
		}

		/**
		 * requestWindowFeature has to run before setContentView. The window's width and background
		 * are set once the content is in place.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_cancelterminal);
			setDialogAttributes();
			initDialogView();
		}

		/**
		 * 设置弹出框的自己需要的属性
		 */
		public void setDialogAttributes() {
			// The width comes from GlobalParams.dialogWidth. The window background is made
			// transparent so only the layout's own drawing shows.
			Window dialogWindow = getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = GlobalParams.dialogWidth;
			dialogWindow.setAttributes(lp);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		}

		/**
		 * 设置弹出框界面
		 */
		public void initDialogView() {
			// Reuses the dialog_cancelterminal layout and replaces its title and message with the
			// delete texts.
			TextView myTerminal = (TextView) findViewById(R.id.myTerminal);
			myTerminal.setText(getString(R.string.delete));
			TextView dialog_msg_tv = (TextView) findViewById(R.id.dialog_msg_tv);
			dialog_msg_tv.setText(getString(R.string.confirm_delete));
			findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acting on ACTION_UP and returning false leaves the touch unconsumed, so the
					// button still gets it for its pressed state. The dialog closes before the
					// delete request, and the outcome arrives in DeleteAlarmHandler.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dismiss();
						NetUtils.loadData (DeleteAlarmHandler,getDeleteAlarmParams(alarmid), context);
					}
					return false;
				}
			});
			findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dismiss();
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Binds one row's views and its alarms index, so a flip can restyle that row at once and send
	 * the matching update.
	 */
	private class OnSwitchChangeListener implements CompoundButton.OnCheckedChangeListener{
		ImageView alarm_checkbox_icon;
		TextView alarm_textview_time;
		TextView alarm_textview_type;
		TextView alarm_textview_switchstate;
		int position ;
		public OnSwitchChangeListener(ImageView alarm_checkbox_icon,TextView alarm_textview_time,TextView alarm_textview_type,TextView alarm_textview_switchstate,int position){
			this.alarm_checkbox_icon = alarm_checkbox_icon;
			this.alarm_textview_time = alarm_textview_time;
			this.alarm_textview_type = alarm_textview_type;
			this.alarm_textview_switchstate = alarm_textview_switchstate;
			this.position = position;
		}
		
		@SuppressLint("ResourceAsColor") @Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// With no network the switch is set back to its old state and nothing is sent. With a
			// network the row is restyled before the reply and the wait dialog is shown.
			// UpdateAlarmHandler then either reloads the list or redraws the row from the
			// unchanged entry.
			if(NetUtils.checkNet(getApplicationContext())){
				if (isChecked) {
		    		alarm_textview_time.setTextColor(getResources().getColor(R.color.text1));
		    		alarm_textview_type.setTextColor(getResources().getColor(R.color.text1));
		    		alarm_checkbox_icon.setBackgroundResource(R.drawable.alerm_selcect);
		    		alarm_textview_switchstate.setText(getString(R.string.alarm_switch_on));
		    		alarm_textview_switchstate.setTextColor(getResources().getColor(R.color.text1));
		    		waitdialog.show();
		    		NetUtils.loadData (UpdateAlarmHandler,getUpdateAlarmParams(position,1), context);
			    	
				}else{
						alarm_textview_time.setTextColor(getResources().getColor(R.color.text2));
						alarm_textview_type.setTextColor(getResources().getColor(R.color.text2));
						alarm_checkbox_icon.setBackgroundResource(R.drawable.alerm);
						alarm_textview_switchstate.setText(getString(R.string.alarm_switch_off));
						alarm_textview_switchstate.setTextColor(getResources().getColor(R.color.text2));
						waitdialog.show();
						NetUtils.loadData (UpdateAlarmHandler,getUpdateAlarmParams(position,0), context);
			    	}
			}else{
				PromptManager.toast(getApplicationContext(), getString(R.string.app_no_connection));
				buttonView.setChecked(!isChecked);
			}
			}
		}
	
	/**
	 * Long press opens the delete confirmation for that alarm and returns true, so no item click
	 * follows. Like onItemClick, it subtracts one because list position 1 maps to alarms index 0.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		new DeleteAlarmDialog(this, alarms.get(position - 1).getAlarmid()).show();
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of alarms indexes. The edit screen gets alarmType 1 and
		// every stored field, so it opens with the alarm's current values.
		int pos = position - 1;
		Intent it = new Intent(this,AlarmSettingActivity.class);
		it.putExtra("alarmType", 1);
		it.putExtra("time", alarms.get(pos).getTime());
		it.putExtra("week",alarms.get(pos).getWeek());
		it.putExtra("terminalid", terminalid);
		it.putExtra("isopen", alarms.get(pos).getIsopen());
		it.putExtra("ringid", alarms.get(pos).getRingid());
		it.putExtra("alarmid", alarms.get(pos).getAlarmid());
		startActivityForResult(it, 1);
	}
	
	/**
	 * Only result 99 on request 1 reloads, and it shows the wait dialog first, which
	 * getAlarmlistHandler closes. Any other return, such as a back press, leaves the list as it
	 * is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 99) {
			waitdialog.show();
			initData();
		}
	}
}
