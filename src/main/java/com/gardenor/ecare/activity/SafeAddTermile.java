/*
 * Lets the user choose known terminals, starting from a comma-separated list of ids passed in the
 * Intent, and returns the choice when Back is pressed. initData fills selectedIds from that list
 * and shows every key of GlobalParams.dict through ListviewAdapter. The adapter's check boxes add
 * ids to selectedIds and remove them. The terminal given as terminalid cannot be unchecked.
 * finishActivity turns the set back into comma-separated ids and display names.
 */
package com.gardenor.ecare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.icare.R;
import com.gardenor.location.extra.CommonUtils;
import com.gardenor.location.extra.GlobalParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 添加用户 */
public class SafeAddTermile extends BaseActivity implements View.OnClickListener {
	
	TextView title_bar_name;
	ListView safeAddTermile_listview;
	ListviewAdapter listviewAdapter;
	
	String terminalid;
	private boolean isAdd;
	private String fencingid;
	/**
	 * Shared by the adapter's listeners and by finishActivity. Being a HashSet, it holds each id
	 * once and has no fixed order.
	 */
	private Set<String> selectedIds; // 选中的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safezoom_addtermile);

		initview();
		initData();
		
	}

	private void initview() {
		title_bar_name = (TextView) findViewById(R.id.title_bar_name);
		title_bar_name.setText("\u6dfb\u52a0\u7528\u6237");
		safeAddTermile_listview = (ListView) findViewById(R.id.safeAddTermile_listview);
		listviewAdapter = new ListviewAdapter(this);
		safeAddTermile_listview.setAdapter(listviewAdapter);
	}

	private void initData() {
		terminalid = getIntent().getStringExtra("terminalid");
		fencingid = getIntent().getStringExtra("fencingid");
		isAdd = getIntent().getBooleanExtra("isAdd", true);
		String str = getIntent().getStringExtra("terminalids");
		// The terminalids extra is required, and each comma-separated part becomes one selected
		// id: "a,b" gives {a, b}.
		String[] terminalids = str.split(",");
		selectedIds = new HashSet<String>();
		for (int i = 0; i < terminalids.length; i++) {
			selectedIds.add(terminalids[i]);
		}
		List<String> data = new ArrayList<String>();
		for (String id : GlobalParams.dict.keySet()) {
			data.add(id);
		}
		listviewAdapter.setData(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	
	public void finishActivity() {
		String names = "";
		String ids = "";
		// Ids and names follow the set's iteration order, so their positions match each other but
		// not the list order. The trailing comma is then cut off. Selected ids a and b give "a,b"
		// or "b,a" with names in the same order, and an empty set gives two empty strings.
		for (String str : selectedIds) {
			names = names + CommonUtils.idToName(str) +",";
			ids = ids + str + ",";
		}
		if (ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
			names = names.substring(0, names.length() - 1);
		}
		Intent result = new Intent();
		result.putExtra("terminalids", ids);
		result.putExtra("names", names);
		// Result code 0 has the same value as Activity.RESULT_CANCELED, so the extras arrive under
		// that code.
		setResult(0, result);
		finish();
	}
	
	/**
	 * 拦截返回键，返回前把选中的终端回传给上一个界面
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first Back event is consumed and returns the selection. Repeated Back events
		// and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishActivity();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	public class ListviewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<String> data;
		public ListviewAdapter(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
		}

		public void setData(List<String> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.listview_item_addtermile, null);
				holder.safeadd_textview_title = (TextView) convertView.findViewById(R.id.safeadd_textview_title);
				holder.safeadd_checkbox = (CheckBox) convertView.findViewById(R.id.safeadd_checkbox);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			//给item赋值
			final String id = data.get(position);
			holder.safeadd_textview_title.setText((CommonUtils.idToName(id)));
			// 复用的行还挂着上一行的监听，先去掉再设选中状态
			holder.safeadd_checkbox.setOnCheckedChangeListener(null);
			// The check state comes from selectedIds rather than from the recycled row, so rows
			// reused while scrolling show the right state.
			if (selectedIds.contains(id)) {
				holder.safeadd_checkbox.setChecked(true);
			} else {
				holder.safeadd_checkbox.setChecked(false);
			}
			
			holder.safeadd_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selectedIds.add(id);
					} else {
						// 当前终端不允许取消选中
						if (!terminalid.equals(id)) {
							selectedIds.remove(id);
						} else {
							// Re-checking fires this listener again with isChecked true, which
							// adds the id once more, and the set ignores the duplicate.
							buttonView.setChecked(true);
						}
					}
				}
			});
			return convertView;
		}

		public class ViewHolder{
			public TextView safeadd_textview_title;
			public CheckBox safeadd_checkbox;
		}
		
	}
}
