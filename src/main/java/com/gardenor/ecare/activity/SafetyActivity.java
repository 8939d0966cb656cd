/*
 * Shows one terminal's safety zones, fetched from the server into a pull-to-refresh list. A load
 * is started by onCreate, by a pull, or by the editor returning. Every reply goes to
 * safeZoomListHandler, which parses each zone's shape, shows the free-slot count and starts one
 * reverse-geocode lookup per zone to fill in its address. The add button and the rows open
 * SafetyEditActivity. A long press offers to delete a zone, and a successful delete loads the list
 * again. onDestroy flags both handlers so that late replies are dropped.
 */
package com.gardenor.ecare.activity;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardenor.ecare.entity.SafeZoom;
import com.gardenor.ecare.extra.net.DeleteFencingParams;
import com.gardenor.ecare.extra.net.GetFencingListParams;
import com.gardenor.ecare.extra.view.PullRefreshListView;
import com.gardenor.ecare.util.JsonUtil;
import com.gardenor.icare.R;
import com.gardenor.location.activity.SafetyEditActivity;
import com.gardenor.location.dialog.WaitDialog;
import com.gardenor.location.extra.CommonUtils;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyHandler;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.PromptManager;
import com.gardenor.location.utils.ImageUtils;
import com.gardenor.location.utils.MapUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: SafetyActivity
 * @TODO 安全区域
 * 
 */
public class SafetyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	Context context;
	// 提示等待框
	WaitDialog waitDialog;
	PullRefreshListView safety_listview;
	SafeListViewAdapter safeListViewAdapter;
	private String terminalid;
	ImageView title_bar_right_image;
	// 围栏个数
	private TextView fencing_count_tv;// 围栏个数
	/**
	 * The handler replaces this whole list on each load. The adapter reads the field on every
	 * call, so it sees the new list without being rebuilt.
	 */
	ArrayList<SafeZoom> safeZooms = new ArrayList<SafeZoom>();
	/**
	 * Set only by a pull. It tells the list handler to end the pull animation instead of only
	 * updating the time label.
	 */
	private boolean isUserRefresh;
	/**
	 * 获取安全区域
	 */
	MyHandler safeZoomListHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Set in onDestroy; a reply that arrives after the screen is gone stops here, before
			// it touches any view.
			if (safeZoomListHandler.isDestroy) {
				return;
			}
			// The wait dialog is shown for the first load and after an edit, but not for a pull,
			// hence the check.
			if (waitDialog.isShowing())
				waitDialog.dismiss();
			// The refresh time is stamped before the reply is checked, so a failed load also
			// updates it.
			String currentTime = getString(R.string.refresh_time)
					+ new SimpleDateFormat("MM-dd HH:mm:ss")
							.format(new Date());
			if (isUserRefresh) {
				isUserRefresh = false;
				safety_listview.onRefreshComplete(currentTime);
			} else {
				safety_listview.setRefreshTime(currentTime);
			}
			switch (msg.what) {
			case 1068:
				if (msg.obj != null) {

					String result = (String) msg.obj;
					safeZooms = new JsonUtil().Safezoomlist(result);
					// At most 10 zones fit, and count is the number of free slots. For example, 7
					// zones give 3 and the add button stays visible, while 10 or more zones give 0
					// or less and hide it.
					int count = 10 - safeZooms.size();
					if (count > 0) {
						title_bar_right_image.setVisibility(View.VISIBLE);
					} else {
						title_bar_right_image.setVisibility(View.INVISIBLE);
					}
					fencing_count_tv.setText(String.valueOf(count));
					for (SafeZoom safeZoom : safeZooms) {
						// Type 1 is a circle. Every other type, including those the adapter labels
						// as polygons, takes the rectangle branch.
						if (safeZoom.getFengcingtype() == 1) {
							// 圆形的结构:x,y,半径
							String[] desc = safeZoom.getFencingdesc().split(",");
							// 纬度
							Double lati = Double.valueOf(desc[0]);
							// 经度
							Double longi = Double.valueOf(desc[1]);
							// 圆心
							LatLng sourceLatLng = new LatLng(lati / 1E6,
									longi / 1E6);
							// The first two fields are coordinates multiplied by 1E6. For example,
							// "39915000,116404000,500" gives a centre at 39.915, 116.404 and a
							// radius of 500.
							safeZoom.setLatLng(sourceLatLng);
							safeZoom.setRadius(Integer.parseInt(desc[2]));

						} else {// 矩形

							// 纬度 经度; 纬度 经度; 纬度 经度; 纬度 经度; 纬度 经度;
							safeZoom.setFencingdesc(MapUtils
									.sort(safeZoom.getFencingdesc()));

							// The description is first reordered by MapUtils.sort and written
							// back, so the editor later receives the points in this same order. At
							// least three points are needed, because indexes 0 to 2 are read.
							String[] descs = safeZoom.getFencingdesc()
									.split(";");
							List<LatLng> rectLatlngs = new ArrayList<LatLng>();
							for (int i = 0; i < descs.length; i++) {
								rectLatlngs.add(MapUtils.LatLng(descs[i]));
							}
							// The centre's longitude lies halfway between points 2 and 1 and its
							// latitude halfway between points 1 and 0, so point 1 is treated as
							// the corner that both sides share.
							double lng = rectLatlngs.get(2).longitude
									+ (rectLatlngs.get(1).longitude - rectLatlngs
											.get(2).longitude) / 2;
							double lat = rectLatlngs.get(1).latitude
									+ (rectLatlngs.get(0).latitude - rectLatlngs
											.get(1).latitude) / 2;
							safeZoom.setLatLng(new LatLng(lat, lng));

							// 矩形长 宽
							safeZoom.width = (int) (DistanceUtil.getDistance(
									rectLatlngs.get(1), rectLatlngs.get(2)) / 10 + 0.5) * 10;
							safeZoom.height = (int) (DistanceUtil.getDistance(
									rectLatlngs.get(1), rectLatlngs.get(0)) / 10 + 0.5) * 10;
							safeZoom.width = safeZoom.width > 2000 ? 2000
									: safeZoom.width;
							safeZoom.height = safeZoom.height > 2000 ? 2000
									: safeZoom.height;

						}
					}
					// Names and sizes are drawn now; each address fills in later, when its lookup
					// replies.
					safeListViewAdapter.notifyDataSetChanged();
					// 根据经纬度获取地址
					for (int i = 0; i < safeZooms.size(); i++) {
						getAddressResult(safeZooms.get(i));
					}
				} else {
					// A null reply is treated as no connection, and the previous list stays on
					// screen.
					PromptManager.toast(getApplicationContext(),
							getString(R.string.app_no_connection));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts one reverse-geocode lookup for the zone's centre, so the list handler must have set
	 * that centre first. Each call makes its own GeoCoder and destroys it in the reply callback.
	 * On success the address is written into this zone object and the whole list is redrawn; on
	 * failure the address stays as it was. Replies may arrive in any order, since each one writes
	 * only to its own zone.
	 */
	public void getAddressResult(final SafeZoom safezoom) {
		// 创建地理编码检索实例
		final GeoCoder mSearch = GeoCoder.newInstance();
		// 生成一个地理编码检索监听对象
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// 获取地理编码结果
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// 获取反向地理编码结果，检索实例用完即释放
				mSearch.destroy();
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 没找到检索结果
				} else {
					safezoom.setAddress(result.getAddress());
					SafetyActivity.this.safeListViewAdapter.notifyDataSetChanged();
				}
			}

		};
		// 设置地理编码检索监听者
		mSearch.setOnGetGeoCodeResultListener(listener);

		// 引用参数
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
				.location(safezoom.getLatLng());

		mSearch.reverseGeoCode(reverseGeoCodeOption);

	}

	/**
	 * 删除围栏
	 */
	MyHandler deleteSafeZoomHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (deleteSafeZoomHandler.isDestroy) {
				return;
			}
			switch (msg.what) {
			case 1012:
				if (msg.obj != null) {

					String result = (String) msg.obj;

					// Only result code 0 counts as success and reloads the list through
					// safeZoomListHandler. Any other code leaves the list unchanged and shows no
					// message.
					int resultCode = new JsonUtil().Result(result);
					switch (resultCode) {
					case 0:
						// 刷新获取
						NetUtils.loadData(safeZoomListHandler,
								getSafeZoomListParams(), context);
						break;
					default:
						break;
					}

				} else {

					PromptManager.toast(getApplicationContext(),
							getString(R.string.app_no_connection));
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		context = this;
		AppManager.getInstance().addActivity(this);
		this.terminalid = getIntent().getStringExtra("terminalid");
		// initView must run before waitDialog.show because it creates the dialog. initData then
		// sends the first load, and the reply to that load dismisses the dialog.
		initView();
		waitDialog.show();
		initData();
	}

	private void initView() {
		// title bar
		View view = findViewById(R.id.title_bar_left_iv);
		view.setOnClickListener(this);
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_name.setText(getString(R.string.security_area));

		ImageView icon_iv = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		icon_iv.setVisibility(View.VISIBLE);
		// The header icon and name come from GlobalParams.dict, so the terminalid extra is
		// expected to be a key already stored there.
		Bitmap image = ImageUtils.getImageBitmap(this,
				CommonUtils.getUserTerminalId(terminalid),
				GlobalParams.dict.get(terminalid).gender);

		icon_iv.setImageBitmap(image);
		TextView name_tv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		name_tv.setVisibility(View.VISIBLE);
		name_tv.setText(CommonUtils.idToName(terminalid));

		safety_listview = (PullRefreshListView) findViewById(R.id.safety_listview);

		safety_listview.setCanRefresh(true);
		safety_listview
				.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {

					@Override
					public void onRefresh() {
						// A pull marks the load as user-started and reuses initData without
						// showing the wait dialog.
						isUserRefresh = true;
						initData();
					}

					@Override
					public void onLoadMore() {

					}
				});

		title_bar_right_image = (ImageView) findViewById(R.id.title_bar_right_iv);
		title_bar_right_image
				.setImageResource(R.drawable.selector_title_add_btn);
		title_bar_right_image.setOnClickListener(this);
		fencing_count_tv = (TextView) findViewById(R.id.fencing_count_tv);

		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		safeListViewAdapter = new SafeListViewAdapter(SafetyActivity.this);
		safety_listview.setAdapter(safeListViewAdapter);
		safety_listview.setOnItemClickListener(this);
		safety_listview.setOnItemLongClickListener(this);

	}

	private void initData() {
		NetUtils.loadData(safeZoomListHandler, getSafeZoomListParams(), context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.title_bar_right_iv:
			Intent intent = new Intent(SafetyActivity.this,
					SafetyEditActivity.class);
			intent.putExtra("terminalid", terminalid);
			intent.putExtra("intenttype", 1);// (1 为新建围栏，2 为编辑围栏)
			intent.putExtra("fencingid", "");// 围栏ID
			intent.putExtra("fencingdesc", "");// 围栏描述
			intent.putExtra("fencingtype", 1);// 围栏的属性（圆形，矩形，多边形）
			intent.putExtra("fencingname", "");// 围栏的名字
			intent.putExtra("notice", 3);// 报警规则（1 - 进入，2 - 离开，3 - 进入和离开）
			// Adding and editing share request code 10086, and onActivityResult reloads the list
			// only when the editor answers with 10087.
			startActivityForResult(intent, 10086);
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of safeZooms, so the row at position 1 is safeZooms.get(0).
		// Long presses use the same shift.
		position--;
		Intent intent = new Intent(SafetyActivity.this,
				SafetyEditActivity.class);
		intent.putExtra("terminalid", terminalid);
		intent.putExtra("intenttype", 2);
		intent.putExtra("fencingtype", safeZooms.get(position).getFengcingtype());
		intent.putExtra("fencingid", safeZooms.get(position).getFencingid());
		intent.putExtra("fencingdesc", safeZooms.get(position).getFencingdesc());
		intent.putExtra("fencingname", safeZooms.get(position).getFencingname());
		intent.putExtra("notice", safeZooms.get(position).getNotice());
		startActivityForResult(intent, 10086);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10086 && resultCode == 10087) {
			waitDialog.show();
			initData();
		}
	}

	/**
	 * 安全区域列表
	 */
	public class SafeListViewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		public SafeListViewAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			public TextView safetylist_item_title;
			public TextView safetylist_item_info;
			public TextView safetylist_item_rect;

		}

		@Override
		public int getCount() {
			return safeZooms.size();
		}

		@Override
		public Object getItem(int position) {
			return safeZooms.get(position);

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated only when convertView is null, and its
			// three text views are kept in a ViewHolder tag so that reused rows skip the lookups.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.safetylist_item,
						null);

				viewHolder.safetylist_item_title = (TextView) convertView
						.findViewById(R.id.safetylist_item_title);
				viewHolder.safetylist_item_info = (TextView) convertView
						.findViewById(R.id.safetylist_item_info);
				viewHolder.safetylist_item_rect = (TextView) convertView
						.findViewById(R.id.safetylist_item_rect);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			SafeZoom safeZoom = safeZooms.get(position);

			viewHolder.safetylist_item_title.setText(safeZoom.getFencingname());
			viewHolder.safetylist_item_info.setText(safeZoom.getAddress());

			// A circle shows its diameter, twice the stored radius, so a radius of 500 shows 1000
			// m. Type 2 shows the rounded and capped side lengths, and any other type shows only a
			// polygon label.
			if (safeZoom.getFengcingtype() == 1) {
				viewHolder.safetylist_item_rect.setText(getString(R.string.diameter)
						+ safeZoom.getRadius()*2 + getString(R.string.meter));
			} else if (safeZoom.getFengcingtype() == 2) {
				viewHolder.safetylist_item_rect.setText( getString(R.string.length)
						+ safeZoom.width + getString(R.string.meter)
						+ "," + getString(R.string.width)
						+ safeZoom.height + getString(R.string.meter));
			} else {
				viewHolder.safetylist_item_rect.setText(getString(R.string.polygon));
			}

			return convertView;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		position--;
		// The dialog keeps the pressed zone's id, so the delete targets that zone even if the list
		// reloads while the dialog is open.
		new DeleteFencingDialog(this, safeZooms.get(position).getFencingname(),
				safeZooms.get(position).getFencingid()).show();
		// Returning true consumes the long press, so the row's click does not also fire.
		return true;
	}

	/**
	 * @ClassName: DeleteFencingDialog
	 * @TODO 提示
	 * 
	 */
	public class DeleteFencingDialog extends Dialog {
		/**
		 * This context field hides the activity's own field, and the delete request is sent with
		 * the context passed in here.
		 */
		public DeleteFencingDialog(Context context, String name, String fencingid) {
			super(context);
			this.context = context;
			this.fencingid = fencingid;
			this.fencingname = name;
		}

		TextView myTerminal;
		Button sureBtn, cancelBtn;
		Context context;
		String fencingid;
		String fencingname;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_cancelterminal);
			// Window settings are applied after setContentView: the dialog is centred, given
			// GlobalParams.dialogWidth as its width and a transparent window background.
			setDialogAttributes();
			initDialogView();
		}

		/**
		 * 设置DIALOG属性
		 */
		public void setDialogAttributes() {
			// 获取Dialog的Window类
			Window dialogWindow = this.getWindow();
			// 设置Dialog显示的位置
			dialogWindow.setGravity(Gravity.CENTER);
			// 设置dialog的宽
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = GlobalParams.dialogWidth;
			dialogWindow.setAttributes(lp);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		public void initDialogView() {
			myTerminal = (TextView) findViewById(R.id.myTerminal);
			myTerminal.setText(getString(R.string.delete));
			TextView dialog_msg_tv = (TextView) findViewById(R.id.dialog_msg_tv);
			dialog_msg_tv.setText(getString(R.string.confirm_delete));

			sureBtn = (Button) findViewById(R.id.sureBtn);
			sureBtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// The dialog closes before the delete is sent. On success,
						// deleteSafeZoomHandler reloads the list.
						dismiss();
						NetUtils.loadData(deleteSafeZoomHandler,
								getDeleteSafeZoomParams(fencingid), context);

					}
					return false;
				}
			});
			cancelBtn = (Button) findViewById(R.id.cancelBtn);
			cancelBtn.setOnTouchListener(new View.OnTouchListener() {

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
	 * 查询围栏
	 * 
	 * @return
	 */
	private GetFencingListParams getSafeZoomListParams() {
		return new GetFencingListParams(GlobalParams.userkey, terminalid);
	}

	/**
	 * 删除围栏
	 * 
	 * @return
	 */
	private DeleteFencingParams getDeleteSafeZoomParams(String fencingid) {
		// Unlike the list query, which sends only the key and the terminal, a delete also sends
		// the user id.
		return new DeleteFencingParams(GlobalParams.userkey, terminalid, fencingid, GlobalParams.userid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both handlers check isDestroy first, so setting the flags here makes any reply still in
		// flight return early.
		deleteSafeZoomHandler.isDestroy = true;
		safeZoomListHandler.isDestroy = true;
		AppManager.getInstance().finishActivity(this);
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

}
