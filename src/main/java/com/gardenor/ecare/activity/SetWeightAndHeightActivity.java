/*
 * Runs a four-step setup wizard for a wearer's profile: gender (step 0), weight (1), height (2),
 * then nickname, phone number and relation (3), and returns the collected UserInfo to the caller
 * as the "userinfo" extra with RESULT_OK. onClick moves the shared step counter and calls
 * initViewByStep, which fades out the old step's views and fades in the new step's views. Two
 * scroll rulers write weight and height into userinfo as they move. A global layout listener
 * watches for the soft keyboard and rearranges the input form while it is open.
 */
package com.gardenor.ecare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardenor.ecare.extra.register.UserInfo;
import com.gardenor.ecare.extra.view.MyHorizontalScrollView;
import com.gardenor.ecare.extra.view.MyScrollView;
import com.gardenor.icare.R;
import com.gardenor.location.extra.DensityUtil;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyInputFilter;
import com.gardenor.location.extra.PromptManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * 描述：配置界面，填入体重、身高等信息
 */
public class SetWeightAndHeightActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 根View
	 */
	private View root_view;

	/**
	 * 是否显示软键盘
	 */
	private boolean isShowSoftInput;

	/**
	 * 选择体重的横向滚动scrollview
	 */
	private MyHorizontalScrollView weight_hsv;

	/**
	 * 选择身高的scrollview
	 */
	private MyScrollView height_sv;

	/**
	 * 宝宝性别imageview
	 */
	private ImageView kid_iv;

	/**
	 * 性别父容器
	 */
	private View setGender_ll;

	/**
	 * 男孩性别选择
	 */
	private ImageView gender_boy_iv;

	/**
	 * 女孩性别选择
	 */
	private ImageView gender_girl_iv;

	/**
	 * 体重选择效果图
	 */
	private View setWeight_rl;

	/**
	 * 选择身高效果图
	 */
	private View setHeight_rl;

	/**
	 * 显示选择结果的容器
	 */
	private View setting_number_ll;

	/**
	 * 显示选择结果
	 */
	private TextView setting_number_tv1;
	/**
	 * 显示选择结果
	 */
	private TextView setting_number_tv2;

	/**
	 * 输入昵称、手机号相关容器
	 */
	private View input_rl;

	/**
	 * 昵称
	 */
	private EditText nick_name_et;

	/**
	 * 手机号
	 */
	private EditText phone_number_et;

	/**
	 * 关系绑定
	 */
	private EditText relation_banding_et;
	
	/**
	 * The previous and next buttons are hidden while on step 0 and while the keyboard is open;
	 * next_btn's label switches to the finish text on step 3.
	 */
	private Button next_btn;
	private Button pre_btn;
	private View title_save_btn;

	/**
	 * 流程步骤
	 */
	private int step;

	/**
	 * Pixel length of one ruler unit (7 dp); the scroll rulers and the padding maths use it to map
	 * scroll offsets to kilograms and centimetres.
	 */
	private float cell;
	/**
	 * 用户信息
	 */
	private UserInfo userinfo;

	/**
	 * Time of the last accepted click, read and updated only by canClick.
	 */
	private long lastClickTimeMillis;

	/**
	 * Translation targets for kid_iv. X0/Y0 place it on the chosen gender icon, X1/Y1 are its spot
	 * during the weight step, and X2/Y2 its spot during the height step. X0 and X1 use the same
	 * formula, so only the vertical position changes when leaving step 0.
	 */
	private float targetX0;
	private float targetY0;
	private float targetX1;
	private float targetY1;
	private float targetX2;
	private float targetY2;
	
	private String type;//3：老人版

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setweightandheight);
		type = getIntent().getStringExtra("type");
		System.out.println("type-------------"+type);
		// cell must be set before initView, because the ruler padding and default scroll positions
		// are computed from it.
		cell = transfer(7f);
		initView();
		initData();
	}

	private void initData() {
		String imei = getIntent().getStringExtra("imei");
		userinfo = new UserInfo();
		userinfo.imei = imei;
		//默认
		userinfo.height = 140;
		userinfo.weight = 40;
		// kid_iv's position for the weight step, horizontally centred on a 56 dp half-width.
		targetX1 = GlobalParams.windowWidth / 2 - DensityUtil.dip2px(this, 56);
		targetY1 = DensityUtil.dip2px(this, 70);
		targetX2 = GlobalParams.windowWidth / 2 - DensityUtil.dip2px(this, 110);
		targetY2 = DensityUtil.dip2px(this, 180);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView title_bar_name=(TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_name.setText(getString(R.string.terminalinfo));
		//前一步
		pre_btn = (Button) findViewById(R.id.pre_btn);
		pre_btn.setOnClickListener(this);
		//下一步
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		// 宝宝头像
		kid_iv = (ImageView) findViewById(R.id.kid_iv);
		// The gender click handlers combine this horizontal position with a gender-specific
		// targetY0.
		targetX0 = GlobalParams.windowWidth / 2 - DensityUtil.dip2px(getApplicationContext(), 56);
		// 体重先头
		ImageView weight_iv = (ImageView) findViewById(R.id.weight_iv);
		// The padding on each side is half the screen minus the rule margin and 31 dp, so ruler
		// offset 0 lines up with the centre pointer. The extra pixel on the right is added on top
		// of that.
		int padding = GlobalParams.windowWidth / 2
				- (int) getResources().getDimension(R.dimen.weight_rule_margin)
				- DensityUtil.dip2px(getApplicationContext(), 31);
		weight_iv.setPadding(padding, 0, padding + 1, 0);

		// 体重效果图
		setWeight_rl = findViewById(R.id.setWeight_rl);
		//体重滚动效果
		weight_hsv = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
		//底部滚动效果图默认值
		weight_hsv.post(new Runnable() {
			@Override
			public void run() {
				// Runs inside post so the scroll view has been laid out before scrolling. Offset
				// 35 cells gives convertToWeight 35 + 5 = 40, matching the default weight set in
				// initData. The listener is attached only after this initial scroll.
				weight_hsv.scrollTo((int) (35 * cell + 0.5f), 0);
                weight_hsv.setScrollChangedListener(new MyHorizontalScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(MyHorizontalScrollView view,
							int l, int t, int oldl, int oldt) {
						// Only horizontal movement changes the weight. setting_number_tv1 is
						// shared with the height ruler and shows whichever value changed last.
						if (l != oldl) {
                            userinfo.weight = convertToWeight(l);
							setting_number_tv1.setText(String.valueOf(userinfo.weight));
						}
					}
				});
			}
		});

		View height_iv = findViewById(R.id.height_iv);
		// The top padding is 85 dp less 5 cells and the bottom padding is 251 dp less 9 cells,
		// which aligns the height ruler's scroll range with the marker.
		int topPadding = DensityUtil.dip2px(getApplicationContext(), 85)
                - (int) (cell * 5 + 0.5f);
		int bottomPadding = DensityUtil
				.dip2px(this, 251) - (int) (cell * 9 + 0.5f);
		height_iv.setPadding(0, topPadding, 0, bottomPadding);

		// 身高效果图
		setHeight_rl = findViewById(R.id.setHeight_rl);
		height_sv = (MyScrollView) findViewById(R.id.height_sv);
		height_sv.post(new Runnable() {
			@Override
			public void run() {
				// Offset 60 cells gives convertToHeight 200 − 60 = 140, matching the default
				// height in initData.
				height_sv.scrollTo(0, (int) (60 * cell + 0.5f));
				height_sv.setScrollChangedListener(new MyScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(MyScrollView view, int l, int t,
							int oldl, int oldt) {
						if (t != oldt) {
                            userinfo.height = convertToHeight(t);
							setting_number_tv1.setText(String.valueOf(userinfo.height));
						}
					}
				});
			}
		});

		// 显示数据容器
		setting_number_ll = findViewById(R.id.setting_number_ll);
		// 显示结果
		setting_number_tv1 = (TextView) findViewById(R.id.setting_number_tv1);
		setting_number_tv2 = (TextView) findViewById(R.id.setting_number_tv2);

		// 性别选择
		setGender_ll = findViewById(R.id.setGender_ll);
		gender_girl_iv = (ImageView) findViewById(R.id.gender_girl_iv);
		gender_girl_iv.setOnClickListener(this);
		gender_boy_iv = (ImageView) findViewById(R.id.gender_boy_iv);
		gender_boy_iv.setOnClickListener(this);
		// Type "3" swaps in the alternative set of head images. The same check recurs in onClick
		// for kid_iv.
		if(type.equals("3")){
			gender_girl_iv.setImageResource(R.drawable.userinfo_head_girl_old);
			gender_boy_iv.setImageResource(R.drawable.userinfo_head_boy_old);
		}else{
			gender_girl_iv.setImageResource(R.drawable.userinfo_head_girl);
			gender_boy_iv.setImageResource(R.drawable.userinfo_head_boy);
		}

		// 输入手机号码
		input_rl = findViewById(R.id.input_rl);
		// 昵称
		nick_name_et = (EditText) findViewById(R.id.nick_name_et);
		// 手机号码
		phone_number_et = (EditText) findViewById(R.id.phone_number_et);
		// 绑定关系
		relation_banding_et = (EditText) findViewById(R.id.relation_banding_et);
		// Only the nickname field gets MyInputFilter; the phone and relation fields are unfiltered
		// here.
		nick_name_et.setFilters(new InputFilter[] { new MyInputFilter() });
		// 保存
		title_save_btn = findViewById(R.id.title_save_btn);
		title_save_btn.setOnClickListener(this);
		// 获取根布局的View
		root_view = findViewById(R.id.root);
		/** 使用addOnGlobalLayoutListener 进行试图的监听变化 **/
		root_view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 根视图的高度
						int display_area_height = root_view.getRootView()
								.getHeight();
						// 未显示区域的高度，键盘弹出时变大
						int notDisplayed_area_height = display_area_height
								- root_view.getHeight();

						// The keyboard counts as open when the window's root view is more than 100
						// px taller than this layout. isShowSoftInput makes each branch run once
						// per open or close rather than on every layout pass.
						if (notDisplayed_area_height > 100) {
							// 键盘弹出
							if (!isShowSoftInput) {
								isShowSoftInput = true;
								animateHide(kid_iv);
								pre_btn.setVisibility(View.INVISIBLE);
								next_btn.setVisibility(View.INVISIBLE);
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) input_rl
										.getLayoutParams();
								// The bottom margin pulls the input form down while the keyboard
								// is open. Three exact screen configurations, matched by height,
								// width and dpi, get fixed dp offsets; every other screen gets −60
								// dp.
								if (GlobalParams.windowHeight == 1920
										&& GlobalParams.windowWidth == 1080
										&& GlobalParams.windowDpi == 480) {
									layoutParams.bottomMargin = -DensityUtil
											.dip2px(getApplicationContext(), 135);
								}else if(GlobalParams.windowHeight == 1776
										&& GlobalParams.windowWidth == 1080
										&& GlobalParams.windowDpi == 480){
									layoutParams.bottomMargin = -DensityUtil
											.dip2px(getApplicationContext(), 150);
								} else if (GlobalParams.windowHeight == 1280
										&& GlobalParams.windowWidth == 720
										&& GlobalParams.windowDpi == 320) {
									layoutParams.bottomMargin = -DensityUtil
											.dip2px(getApplicationContext(), 90);
								} else if (GlobalParams.windowHeight == 2560
										&& GlobalParams.windowWidth == 1440
										&& GlobalParams.windowDpi == 640) {
									layoutParams.bottomMargin = -DensityUtil
											.dip2px(getApplicationContext(), 115);
								} else {
									layoutParams.bottomMargin = -DensityUtil
											.dip2px(getApplicationContext(), 60);
								}
								// Reassigning the layout params triggers a new layout, which calls
								// this listener again. The isShowSoftInput guard stops that from
								// repeating the work.
								input_rl.setLayoutParams(layoutParams);
								title_save_btn.setVisibility(View.VISIBLE);
							}
						} else {
							// 键盘隐藏
							if (isShowSoftInput) {
								isShowSoftInput = false;
								animateShow(kid_iv, 0);
								pre_btn.setVisibility(View.VISIBLE);
								next_btn.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) input_rl
										.getLayoutParams();
								// On close, only two 1080-wide screens get a small negative
								// margin; every other configuration returns to 0.
								if (GlobalParams.windowHeight == 1920
										&& GlobalParams.windowWidth == 1080
										&& GlobalParams.windowDpi == 480) {
									layoutParams.bottomMargin = -10;
								}else if(GlobalParams.windowHeight == 1776
										&& GlobalParams.windowWidth == 1080
										&& GlobalParams.windowDpi == 480){
									layoutParams.bottomMargin = -20;
								}else {
									layoutParams.bottomMargin = 0;
								}
								input_rl.setLayoutParams(layoutParams);
								title_save_btn.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
	}

	/**
	 * dp转换为px
	 * 
	 * @param dp
	 */
	private float transfer(float dp) {
		// For example, 7 dp at density 3 gives 21 px.
		return dp * getResources().getDisplayMetrics().density;
	}

	/**
	 * 转换为体重
	 * 
	 * @param scrollX
	 */
	private int convertToWeight(int scrollX) {
		// Rounds the scroll offset to the nearest unit and adds 5, so offset 0 is 5 kg. For
		// example, at cell 21 px a scrollX of 735 gives 35 + 5 = 40.
		int weight = (int) (scrollX / cell + 0.5f);
		return weight + 5;
	}

	/**
	 * 转换为身高
	 * 
	 * @param scrollY
	 */
	private int convertToHeight(int scrollY) {
		// The height ruler counts downward: offset 0 is 200 cm, and each cell further down
		// subtracts one centimetre.
		return 200 - (int) (scrollY / cell + 0.5f);
	}
	
	
	
	/**
	 * Accepts at most one click per 500 ms. A rejected click does not update the timestamp, so the
	 * window is measured from the last accepted click.
	 */
	private boolean canClick(){
		long currentTime=System.currentTimeMillis();
		boolean canClick=true;
		if(currentTime-lastClickTimeMillis<500){
			canClick=false;
		}else{
			lastClickTimeMillis=currentTime;
		}
		return canClick;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gender_girl_iv:// 女
			// Gender choice is honoured only on step 0. kid_iv is first placed over the chosen
			// icon so that leaving step 0 can animate it from there.
			if (step == 0 && canClick()) {
				userinfo.gender=0;
				if(type.equals("3")){
					kid_iv.setImageResource(R.drawable.s_girl_old);
				}else{
					kid_iv.setImageResource(R.drawable.s_girl);
				}
				targetY0 = DensityUtil.dip2px(getApplicationContext(), 130);
				ViewHelper.setTranslationX(kid_iv, targetX0);
				ViewHelper.setTranslationY(kid_iv, targetY0);
				// Java evaluates the arguments left to right, so old receives the step before the
				// increment and current the step after it (0 then 1).
				initViewByStep(step, ++step);
			}
			break;
		case R.id.gender_boy_iv:// 男
			if (step == 0&&canClick()) {
				userinfo.gender=1;
				if(type.equals("3")){
					kid_iv.setImageResource(R.drawable.s_boy_old);
				}else{
					kid_iv.setImageResource(R.drawable.s_boy);
				}
				targetY0 = DensityUtil.dip2px(getApplicationContext(), 295);
				ViewHelper.setTranslationX(kid_iv, targetX0);
				ViewHelper.setTranslationY(kid_iv, targetY0);
				initViewByStep(step, ++step);
			}
			break;
		// The save button is shown only while the keyboard is open, letting the form be submitted
		// without closing the keyboard.
		case R.id.title_save_btn:// 保存
			inputOver();
			break;
		case  R.id.pre_btn:
			if(canClick()){
				initViewByStep(step, --step);
			}
			break;
		case  R.id.next_btn:
			if(canClick()){
				
				// Step 3 is the last step, so next submits the form instead of advancing.
				if(step==3){
					inputOver();
				}else{
					initViewByStep(step, ++step);
				}
			}
			break;
		case  R.id.title_bar_left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in this order: nickname and phone non-empty, phone matching the pattern resource,
	 * relation non-empty, and phone starting with "17056". Each failure shows a single toast and
	 * leaves the activity open. Only when all checks pass is the result set and the activity
	 * finished.
	 */
	private void inputOver(){
		userinfo.nickName=nick_name_et.getText().toString().trim();
		userinfo.phoneNumber=phone_number_et.getText().toString().trim();
		userinfo.relation=relation_banding_et.getText().toString().trim();
		//判断输入是否为空
		if (!"".equals(userinfo.nickName)&&!"".equals(userinfo.phoneNumber)) {
			if(!userinfo.phoneNumber.matches(getString(R.string.regex_terminal_phonenumber))){
				PromptManager.toast(getApplicationContext(), getString(R.string.error_phonenumber_input));
			}else if ("".equals(userinfo.relation)) {
				PromptManager.toast(getApplicationContext(), getString(R.string.input_empty));
			} else if(!userinfo.phoneNumber.substring(0, 5).equals("17056")){
				PromptManager.toast(getApplicationContext(), getString(R.string.phone_numer_must_17056));
			}else{
				Intent data=new Intent();
				data.putExtra("userinfo", userinfo);
				setResult(RESULT_OK,data);
				finish();
			}
		}else{
			PromptManager.toast(getApplicationContext(), getString(R.string.input_empty));
		}
	}


	
	/**
	 * 初始化试图，动画效果
	 * 
	 * @param old
	 * @param current
	 */
	private void initViewByStep(int old, int current) {
		// Hiding the old step before showing the new one lets both sets of fades run together. The
		// step-specific work is split between the switch statements in hide and show.
		hide(old);
		show(current);
	}
	
	private void show(int current){
		switch (current) {
		case 0:// 选择性别
			animateAndHideKidIv();
			animateHide(next_btn);
			animateHide(pre_btn);
			animateHide(setting_number_ll);
			break;
		case 1:// 选择体重
			animateShow(setWeight_rl, 0);
			// Positions the value display for the weight step: 270 dp from the top, with its left
			// edge 70 dp left of the screen centre.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) setting_number_ll
					.getLayoutParams();
			layoutParams.topMargin=DensityUtil.dip2px(getApplicationContext(), 270);
			layoutParams.leftMargin=GlobalParams.windowWidth/2-DensityUtil.dip2px(this, 70);
			setting_number_ll.setLayoutParams(layoutParams);
			setting_number_tv1.setText(String.valueOf(userinfo.weight));
			setting_number_tv2.setText("kg");
			animateShow(setting_number_ll, 300);
			break;
		case 2:// 选择身高
			animateShow(setHeight_rl, 0);
			// Moves kid_iv to the height-step spot; hide(2) moves it back to X1/Y1.
			animateKidIv(targetX2, targetY2);

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) setting_number_ll
					.getLayoutParams();
			layoutParams2.topMargin=DensityUtil.dip2px(getApplicationContext(), 110);
			// Centres a 240 dp wide box horizontally for the height readout.
			layoutParams2.leftMargin=(GlobalParams.windowWidth-DensityUtil.dip2px(this, 240))/2;
			setting_number_ll.setLayoutParams(layoutParams2);
			setting_number_tv1.setText(String.valueOf(userinfo.height));
			setting_number_tv2.setText("cm");
			
			break;
		case 3:// 输入手机号码及 绑定
			animateHide(setting_number_ll);
			animateShow(input_rl, 0);
			next_btn.setText(getString(R.string.finish));
			break;
		}
	}
	
	private void hide(int old){
		switch (old) {
		case 0:// 选择性别
			// Leaving step 0 brings in the navigation buttons and, after a 300 ms delay, the value
			// display.
			animateAndShowKidIv();
			animateShow(next_btn, 0);
			animateShow(pre_btn, 0);
			animateShow(setting_number_ll, 300);
			break;
		case 1:// 选择体重
			animateHide(setWeight_rl);
			break;
		case 2:// 选择身高
			animateHide(setHeight_rl);
			animateKidIv(targetX1, targetY1);
			break;
		case 3:// 输入手机号码及 绑定
			animateHide(input_rl);
			// Returning from step 3 restores the value display and the "next" label that show(3)
			// had changed.
			animateShow(setting_number_ll, 300);
			next_btn.setText(getString(R.string.next));
			break;
		}
	}

	/**
	 * Fades the view to alpha 0 over 200 ms and marks it INVISIBLE only when the animation ends.
	 */
	private void animateHide(final View v) {
		ObjectAnimator animatedViewAlpha = ObjectAnimator.ofFloat(v, "alpha",
				0);
		animatedViewAlpha.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				v.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatedViewAlpha.setDuration(200).start();
	}

	/**
	 * The mirror of animateHide: fades to alpha 1 over 200 ms, optionally after a delay, and sets
	 * VISIBLE at the end.
	 */
	private void animateShow(final View v, long startDelay) {
		ObjectAnimator animatedViewAlpha = ObjectAnimator.ofFloat(v, "alpha", 1);
		if (startDelay > 0) {
			animatedViewAlpha.setStartDelay(startDelay);
		}
		animatedViewAlpha.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatedViewAlpha.setDuration(200).start();
	}

	/**
	 * 移动头像位置
	 */
	private void animateKidIv(float targetX, float targetY) {
		// Animates only the translation, over 500 ms. Both animated coordinates are absolute
		// targets, not offsets.
		ViewPropertyAnimator.animate(kid_iv)
		.translationX(targetX)
		.translationY(targetY)
		.setDuration(500).start();
	}

	/**
	 * 头像动画
	 */
	private void animateAndHideKidIv() {
		// Used when returning to step 0. The chosen icon slides from the upward offset set by
		// animateAndShowKidIv back to 0, and the other icon fades in.
		animateShow(setGender_ll, 0);
		kid_iv.setVisibility(View.INVISIBLE);
		if (userinfo.gender == 0) {// 女
			gender_girl_iv.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(gender_girl_iv, "translationY", 0)
					.setDuration(500).start();
			animateShow(gender_boy_iv, 0);
		} else {// 男
			gender_boy_iv.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(gender_boy_iv, "translationY", 0)
					.setDuration(500).start();
			animateShow(gender_girl_iv, 0);
		}
	}

	private void animateAndShowKidIv() {
		animateHide(setGender_ll);
		gender_girl_iv.setVisibility(View.INVISIBLE);
		gender_boy_iv.setVisibility(View.INVISIBLE);
		kid_iv.setVisibility(View.VISIBLE);

		// kid_iv leaves step 0 by moving vertically from targetY0 to targetY1; its horizontal
		// position already equals targetX1.
		ObjectAnimator.ofFloat(kid_iv, "translationY", targetY1)
				.setDuration(500).start();
		// The chosen icon is offset by the same distance kid_iv travelled: girl 130 → 70 dp is
		// −60, boy 295 → 70 dp is −225. Returning to step 0 then slides the icon from kid_iv's
		// spot back to its own.
		if (userinfo.gender == 0) {// 女
			ViewHelper.setTranslationY(gender_girl_iv, DensityUtil.dip2px(this, -60));
		} else {
			ViewHelper.setTranslationY(gender_boy_iv, DensityUtil.dip2px(this, -225));
		}
	}
}
