/*
 * Edits or creates one alarm for a device: it reads the alarm's time, weekday mask, state and ids
 * from the launching intent, shows the time on two wheels and the weekdays as check boxes, then
 * sends an update or save request on save. The weekday mask is a seven-bit number, Sunday 1
 * through Saturday 64; initData unpacks it into check box states, and onCheckedChanged keeps
 * numSun to numSat in step with the boxes so onClick can add them back into week. Replies arrive
 * in SaveAlarmHandler or UpdateAlarmHandler, which close the screen with result 99 on success.
 */
package com.gardenor.ecare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardenor.ecare.extra.net.SaveAlarmParams;
import com.gardenor.ecare.extra.net.UpdateAlarmParams;
import com.gardenor.ecare.util.JsonUtil;
import com.gardenor.icare.R;
import com.gardenor.location.datepicker.NumericWheelAdapter;
import com.gardenor.location.datepicker.WheelView;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.CommonUtils;
import com.gardenor.location.extra.DensityUtil;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.gardenor.location.extra.TimeUtils;
import com.gardenor.location.utils.ImageUtils;

/**
 * 闹钟设置主界面
 */
public class AlarmSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	int type = 0; // 选中类型
	Context context;// 上下文
	WheelView wheelView_hour, wheelView_minute;
	String time = "07:00"; // 时间
	boolean isAllweek = true; // 是否选中全周
	CheckBox checkbox_allweek, checkbox_monday, checkbox_tuesday,
			checkbox_wednesday, checkbox_thursday, checkbox_friday,
			checkbox_saturday, checkbox_sunday;
	/**
	 * Binary digits of the incoming weekday mask as strings, index 0 being the lowest bit (Sunday)
	 * and index 6 the highest (Saturday); filled by initData.
	 */
	String[] weeknum = { "0", "0", "0", "0", "0", "0", "0" };// 用来转换二进制
																// 一周
	
	int intentAlarmType,   //闹钟主页跳转过来的intent 操作类型，1修改，2新增
			intentWeek, //闹钟主页跳转过来的intent 周几
			intentIsopen, //闹钟主页跳转过来的intent 闹钟是否开启
			intentRingid; //闹钟主页跳转过来的intent 铃声id

		/**
		 * Alarm time from the intent, expected as "HH:mm"; initView splits it on ':' and parses
		 * both parts, so a null or differently shaped value fails there.
		 */
		String intentTime; //闹钟主页跳转过来的intent 铃时间
		String terminalid, //闹钟主页跳转过来的intent 设备id
		intentalarmid;
		//---------------闹钟计算周几-----------
		int numSun, numMon, numTue, numWed, numThu, numFri, numSat; //复选框对应的位值
		/**
		 * week is the mask actually submitted; hours and minute are read from the wheels when save
		 * is pressed.
		 */
		int week, //提交参数，星期
		hours,minute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmsetting);
		waitdialog = new WaitDialog(this, R.style.wait_dialog);
		// alarmType 1 means edit and 2 means add, and any other value makes save send nothing;
		// ringid defaults to 1, the other int extras to 0. These are read before initView, which
		// needs terminalid and intentTime.
		Intent intent = getIntent();
		intentAlarmType = intent.getIntExtra("alarmType", 0);
		terminalid = intent.getStringExtra("terminalid");
		intentTime = intent.getStringExtra("time");
		intentWeek = intent.getIntExtra("week", 0);
		intentIsopen = intent.getIntExtra("isopen", 0);
		intentRingid = intent.getIntExtra("ringid", 1);
		intentalarmid = intent.getStringExtra("alarmid");
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.save_btn).setOnClickListener(this);
		context = this;
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_name.setText(getString(R.string.alarm_settings));
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		// 设备图标
		ImageView icon_iv = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		icon_iv.setVisibility(View.VISIBLE);
		// The device icon needs terminalid to be a key of GlobalParams.dict, since gender is read
		// from its entry without a check.
		Bitmap imageBitmap = ImageUtils.getImageBitmap(this,
				CommonUtils.getUserTerminalId(terminalid),
				GlobalParams.dict.get(terminalid).gender);
		icon_iv.setImageBitmap(imageBitmap);
		// 设备名字
		TextView name_tv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		name_tv.setVisibility(View.VISIBLE);
		name_tv.setText(CommonUtils.idToName(terminalid));

		// -------------------------时间选择器----------------------
		int textSize = DensityUtil.adjustFontSize();
		String [] timeArray = intentTime.split(":");
		wheelView_hour = (WheelView) findViewById(R.id.wheelView_changeMinute);
		wheelView_hour
				.setAdapter(new NumericWheelAdapter(0, 23));
		wheelView_hour.setCyclic(true);
		// The hour adapter starts at 0, so the item index equals the hour: "07:30" selects item 7.
		wheelView_hour.setCurrentItem(Integer.parseInt(timeArray[0]));
		wheelView_hour.setLabel(getString(R.string.hour));
		wheelView_hour.setTextSizeAndItemCount(textSize, 5);// 显示5项

		wheelView_minute = (WheelView) findViewById(R.id.wheelView_changeSecond);
		wheelView_minute.setAdapter(new NumericWheelAdapter(0, 59));
		wheelView_minute.setCyclic(true);
		wheelView_minute.setLabel(getString(R.string.minute));
		// Minute wheel works the same way over 0..59, item index equal to the minute.
		wheelView_minute.setCurrentItem(Integer.parseInt(timeArray[1]));
		wheelView_minute.setTextSizeAndItemCount(textSize, 5);// 显示5项

		// 复选框
		checkbox_allweek = (CheckBox) findViewById(R.id.checkbox_allweek);
		checkbox_allweek.setOnCheckedChangeListener(this);
		checkbox_monday = (CheckBox) findViewById(R.id.checkbox_monday);
		checkbox_monday.setOnCheckedChangeListener(this);
		checkbox_tuesday = (CheckBox) findViewById(R.id.checkbox_tuesday);
		checkbox_tuesday.setOnCheckedChangeListener(this);
		checkbox_wednesday = (CheckBox) findViewById(R.id.checkbox_wednesday);
		checkbox_wednesday.setOnCheckedChangeListener(this);
		checkbox_thursday = (CheckBox) findViewById(R.id.checkbox_thursday);
		checkbox_thursday.setOnCheckedChangeListener(this);
		checkbox_friday = (CheckBox) findViewById(R.id.checkbox_firday);
		checkbox_friday.setOnCheckedChangeListener(this);
		checkbox_saturday = (CheckBox) findViewById(R.id.checkbox_saturday);
		checkbox_saturday.setOnCheckedChangeListener(this);
		checkbox_sunday = (CheckBox) findViewById(R.id.checkbox_sunday);
		checkbox_sunday.setOnCheckedChangeListener(this);
	}

	private void initData() {
		// 127 is all seven bits set; checking the all-week box also checks every day box through
		// onCheckedChanged.
		if(intentWeek == 127){
     		checkbox_allweek.setChecked(true);
     	}
     	// Example: intentWeek 5 gives "101"; the loop writes its chars from the right, so
     	// weeknum[0]="1", weeknum[1]="0", weeknum[2]="1", which checks Sunday and Tuesday.
     	// Positions beyond the string's length keep "0".
     	String m = Integer.toBinaryString(intentWeek);
     	for (int i = 0; i < m.length(); i++) {
    		// 倒序存放，weeknum[0]为最低位
     		weeknum[m.length()-(i+1)] = String.valueOf(m.charAt(i));
     	}
     	// Sets each day box from its bit; a box whose state actually changes fires
     	// onCheckedChanged, which is what fills numSun..numSat for a later save.
     	for (int i = 0; i < weeknum.length; i++) {
     		switch (i) {
 			case 0:// 星期日
 				if(weeknum[0].equals("1")){
 				checkbox_sunday.setChecked(true);}
 				else{
 					checkbox_sunday.setChecked(false);
 				}
 				break;
 			case 1:// 星期一
 				if(weeknum[1].equals("1")){
 					checkbox_monday.setChecked(true);}
 				else{
 					checkbox_monday.setChecked(false);
 				}
 				break;
 			case 2:// 星期二
 				if(weeknum[2].equals("1")){
 					checkbox_tuesday.setChecked(true);}
 				else{
 					checkbox_tuesday.setChecked(false);
 				}
 				break;
 			case 3:// 星期三
 				if(weeknum[3].equals("1")){
 					checkbox_wednesday.setChecked(true);}
 				else{
 					checkbox_wednesday.setChecked(false);
 				}
 				break;
 			case 4:// 星期四
 				if(weeknum[4].equals("1")){
 					checkbox_thursday.setChecked(true);}
 				else{
 					checkbox_thursday.setChecked(false);
 				}
 				break;
 			case 5:// 星期五
 				if(weeknum[5].equals("1")){
 					checkbox_friday.setChecked(true);}
 				else{
 					checkbox_friday.setChecked(false);
 				}
 				break;
 			case 6:// 星期六
 				if(weeknum[6].equals("1")){
 					checkbox_saturday.setChecked(true);}
 				else{
 					checkbox_saturday.setChecked(false);
 				}
 				break;
 			}
     	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.save_btn:// 保存
			// Rebuilds the mask from the num fields, e.g. Monday and Wednesday checked gives 2 + 8
			// = 10, all seven gives 127.
			week = numSun+numMon+numTue+numWed+numThu+numFri+numSat;//星期
			hours = wheelView_hour.getCurrentItem();
			minute = wheelView_minute.getCurrentItem();
			String strhours ;
			// Zero-pads both parts to two digits, so hour 7 and minute 5 become "07:05".
			if(hours <10){
				 strhours = "0"+hours;
			}else{
				 strhours = ""+hours;
			}
			String strminute;
			if(minute <10){
				strminute = "0"+minute;
			}else{
				strminute = ""+minute;
			}
			
			time = strhours+":"+strminute;
				if(intentAlarmType == 1){//修改闹钟
					//未选周几时用下一天
					if(week==0){
						week = TimeUtils.getNextDayOfWeek();
					}
					NetUtils.loadData(UpdateAlarmHandler, getUpdateAlarmParams(), context);
				}else
					if(intentAlarmType == 2){//新增闹钟
					//未选周几时沿用传入的周几
						if(week==0){
							week = intentWeek;
						}
					NetUtils.loadData(SaveAlarmHandler, getSaveAlarmParams(), context);
				}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络通信-保存闹钟
	 */
	MyHandler SaveAlarmHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// The flag is set in onDestroy, so replies that arrive after the activity is gone are
			// ignored.
			if (SaveAlarmHandler.isDestroy) {
				return;
			}
			switch (msg.what) {
			// 1030 is the only message code this handler acts on; any other code is ignored.
			case 1030:
				if (msg.obj != null) {
					JsonUtil jsonUtil = new JsonUtil();
					String result = (String) msg.obj;
					// Result code 0 means success: toast, result 99 for the caller, close. Other
					// codes leave the screen open with no message, while a null obj is reported as
					// no connection.
					int resultCode = jsonUtil.Result(result);
					switch (resultCode) {
					case 0:
						PromptManager.toast(context, getString(R.string.add_success));	
						setResult(99);
						finish();
						break;
					default:
						break;
					}
				} else {
					PromptManager
							.toast(getApplicationContext(),
									getString(R.string.app_no_connection));
				}
				break;
			}
		}
	};
	/**
	 * 网络通信-修改闹钟
	 */
	MyHandler UpdateAlarmHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (UpdateAlarmHandler.isDestroy) {
				return;
			}
			switch (msg.what) {
			// Same flow as the save reply but under code 1031, and a null obj shows nothing.
			case 1031:
				if (msg.obj != null) {
					JsonUtil jsonUtil = new JsonUtil();
					String result = (String) msg.obj;
					int resultCode = jsonUtil.Result(result);
					switch (resultCode) {

					case 0:
						PromptManager.toast(context, getString(R.string.modify_success));	
						setResult(99);
						finish();
						break;
					default:
						break;
					}
				} 
				break;
			}
		}
	};

	WaitDialog waitdialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SaveAlarmHandler.isDestroy = true;
		UpdateAlarmHandler.isDestroy = true;
	}
	/**
	 * 获取修改闹钟接口相关数据值
	 * @return
	 */
	private UpdateAlarmParams getUpdateAlarmParams() {
		// Keeps the ring id and on/off state from the intent and sends the new time and week.
		return new UpdateAlarmParams(GlobalParams.userkey, GlobalParams.userid,
				intentalarmid, terminalid, intentRingid, intentIsopen,
				time, week);
	}
	/**
	 * 获取保存闹钟接口相关数据值
	 * @return
	 */
	private SaveAlarmParams getSaveAlarmParams() {
		// New alarms pass week and time with fixed 1 values for the two int arguments between
		// terminalid and time.
		return new SaveAlarmParams(GlobalParams.userkey,
				GlobalParams.userid, week, terminalid, 1, 1, time);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox_allweek:// 全周
			if (isChecked == true) {// 选中
				checkbox_monday.setChecked(true);
				checkbox_tuesday.setChecked(true);
				checkbox_wednesday.setChecked(true);
				checkbox_thursday.setChecked(true);
				checkbox_friday.setChecked(true);
				checkbox_saturday.setChecked(true);
				checkbox_sunday.setChecked(true);
				checkbox_allweek.setTextColor(getResources().getColor(
						R.color.app_blue));
			} else {// 不选中
				checkbox_monday.setChecked(false);
				checkbox_tuesday.setChecked(false);
				checkbox_wednesday.setChecked(false);
				checkbox_thursday.setChecked(false);
				checkbox_friday.setChecked(false);
				checkbox_saturday.setChecked(false);
				checkbox_sunday.setChecked(false);
				checkbox_allweek.setTextColor(getResources().getColor(
						R.color.text2));
			}
			break;
		case R.id.checkbox_monday://2
			if(isChecked==true){
				checkbox_monday.setTextColor(getResources().getColor(
						R.color.app_blue));
				numMon = 2;
			}else{
				checkbox_monday.setTextColor(getResources().getColor(
						R.color.text2));
				numMon = 0;
			}
			
			break;
		case R.id.checkbox_tuesday://4
			if(isChecked==true){
				checkbox_tuesday.setTextColor(getResources().getColor(
						R.color.app_blue));
				numTue = 4;
			}else{
				checkbox_tuesday.setTextColor(getResources().getColor(
						R.color.text2));
				numTue = 0;
			}
			
			break;
		case R.id.checkbox_wednesday://8
			
			if(isChecked==true){
				checkbox_wednesday.setTextColor(getResources().getColor(
						R.color.app_blue));
			numWed = 8;
			}else{
				checkbox_wednesday.setTextColor(getResources().getColor(
						R.color.text2));
				numWed = 0;
			}
			break;
		case R.id.checkbox_thursday://16
			if(isChecked==true){
				checkbox_thursday.setTextColor(getResources().getColor(
						R.color.app_blue));
			numThu = 16;
			}else{
				checkbox_thursday.setTextColor(getResources().getColor(
						R.color.text2));
				numThu = 0;
			}
			break;
		case R.id.checkbox_firday:// 32
			if(isChecked==true){
				checkbox_friday.setTextColor(getResources().getColor(
						R.color.app_blue));
				numFri = 32;
			}else{
				checkbox_friday.setTextColor(getResources().getColor(
						R.color.text2));
				numFri = 0;
			}
			
			break;
		case R.id.checkbox_saturday://64
			if(isChecked==true){
				checkbox_saturday.setTextColor(getResources().getColor(
						R.color.app_blue));
				numSat = 64;
			}else{
				checkbox_saturday.setTextColor(getResources().getColor(
						R.color.text2));
				numSat = 0;
			}
			
			break;
		case R.id.checkbox_sunday://1
			if(isChecked==true){
				checkbox_sunday.setTextColor(getResources().getColor(
						R.color.app_blue));
				numSun = 1;
			}else{
				checkbox_sunday.setTextColor(getResources().getColor(
						R.color.text2));
				numSun = 0;
			}
			
			break;
		default:
			break;
		}
	}
}
