/*
 * Android screen where a logged-in user fills in a repair report for a device and submits it. All
 * input is kept in one DbXBDeviceBean draft. getData copies the form into that draft and saves it
 * locally under the static keyUpdate; this happens on pause, after area or date picks, and on
 * submit. onResume calls queryOld to reload the draft, then updateData and initInfo redraw the
 * form from it. The pull-down header asks the server for the device (108) or the order (120).
 * ReturnCallBack writes that reply under the same key and then calls updateData(0), which reloads
 * and redraws the form. Submission (107) is sent only when getData returns no error.
 */
package com.norneto.xiuyixiu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.services.AsyncService;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Views must be bound by findViews before init runs, because init uses offerReward and
 * slidLinearLayout and builds callBack around slidLinearLayout.
 */
public class XBAFixEntryActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The draft being edited; it stays null until queryOld runs for a logged-in user, and getData
	 * reports an error while it is null.
	 */
	private DbXBDeviceBean deviceBean;
	/**
	 * Category beans keyed by category ID, taken from index 3 of normalDbManager.querySkill;
	 * initInfo uses it to turn stored IDs back into display names.
	 */
	private HashMap<String,DbXBCategoryBean> categoryMap;
	private ManagerOfPicture managerOfPicture;
	private TextView hospName;
	private TextView area;
	private TextView deviceCode;
	private TextView addressDetail;
	private TextView model;
	private TextView buyTime;
	private TextView contacts;
	private TextView contactsPhone;
	private View offerReward;
	private TextView offerRewardMoney;
	private TextView offerRewardAsk;
	private TextView image1;
	private TextView image2;
	private TextView image3;
	private EditText remark;
	private TextView remarkLen;
	private NormalDbManager normalDbManager;
	UserInterface userInterface;
	private UserDbManager userDbManager;
	/**
	 * Starts as the INTENT_DATA2 extra; queryOld replaces it with the stored draft's value when an
	 * order ID is present.
	 */
	private String declarationType;
	String orderId;
	/**
	 * When non-empty, setActions locks the hospital, address, category, name, brand and model
	 * inputs.
	 */
	private String equipmentID;
	/**
	 * Any non-empty value shows the reward section and makes the reward amount and reward request
	 * mandatory in getData.
	 */
	private String isReward;
	
	private DbXBHospitalBean userBean;
	SlidLinearLayout slidLinearLayout;
	private View keyBottom;

	RadioGroup olddevicerecover;
	RadioButton olddevicerecover0;
	RadioButton olddevicerecover1;
	
	String deviceCodeStr;
	//保修状态
	RadioGroup warrantyStatus;
	RadioButton warrantyStatus0;
	RadioButton warrantyStatus1;
	
	/**
	 * These three lists form a cascade: choosing a category fills nameAllList, and choosing a name
	 * fills brandAllList.
	 */
	ArrayList<DbXBBrand> brandAllList = new ArrayList<>();
	ArrayList<DbXBCategoryName> nameAllList = new ArrayList<>();
	ArrayList<BaseResponseBean> categoryAllList = new ArrayList<>();
	TextView categoryID;
	TextView recordID;
	TextView brandName;
	/**
	 * Storage key for the draft. It is static so the static ReturnCallBack can write server
	 * replies under it; every instance shares it, and each call to init overwrites it.
	 */
	static String keyUpdate;
	Resources resources;
	private SyncBitmap syncBitmap;
	/**
	 * Reacts to the category-query action, which follows the AsyncService start in onClick or
	 * initInfo. It saves the form first so the redraw does not lose unsaved edits.
	 */
	private BroadcastReceiver categaryReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && "com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY".equals(intent.getAction())){
				getData();
				updateData();
			}
		}
	};
	//分类列表请求次数
	int num = 0;
	
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		keyBottom = findViewById(R.id.keyBottom);
		
		categoryID = (TextView) findViewById(R.id.categoryID);
		recordID = (TextView) findViewById(R.id.recordID);
		brandName = (TextView) findViewById(R.id.writeBrandName);
		model = (TextView) findViewById(R.id.model);
		warrantyStatus = (RadioGroup) findViewById(R.id.warrantyStatus);
		warrantyStatus0 = (RadioButton) findViewById(R.id.warrantyStatus0);
		warrantyStatus1 = (RadioButton) findViewById(R.id.warrantyStatus1);
		
		remark = (EditText) findViewById(R.id.remark);
		remarkLen = (TextView) findViewById(R.id.remarkLen);
		image1 = (TextView) findViewById(R.id.image1);
		image2 = (TextView) findViewById(R.id.image2);
		image3 = (TextView) findViewById(R.id.image3);
		

		olddevicerecover = (RadioGroup) findViewById(R.id.olddevicerecover);
		olddevicerecover0 = (RadioButton) findViewById(R.id.olddevicerecover0);
		olddevicerecover1 = (RadioButton) findViewById(R.id.olddevicerecover1);
		
		hospName = (TextView) findViewById(R.id.hospitalName);
		area = (TextView) findViewById(R.id.area);
		addressDetail = (TextView) findViewById(R.id.addressDetail);
		contacts = (TextView) findViewById(R.id.contacts);
		contactsPhone = (TextView) findViewById(R.id.contactPhone);
		offerReward = findViewById(R.id.offerReward);
		offerRewardMoney = (TextView) findViewById(R.id.offerRewardMoney);
		offerRewardAsk = (TextView) findViewById(R.id.offerRewardAsk);
		deviceCode = (TextView) findViewById(R.id.deviceCode);
		buyTime = (TextView) findViewById(R.id.buyTime);
		
		// Attaches a length watcher with a limit of 200 to the remark field, reporting into
		// remarkLen.
		ToolOfViews.setLengthWatcher(remark, 200, remarkLen);
	}
	
	/**
	 * Runs on every resume. If not logged in, it shows a message and finishes, leaving deviceBean
	 * untouched. Otherwise it loads the draft under keyUpdate, or builds a new one prefilled with
	 * the login bean's hospital, area, address and contact details.
	 */
	private void queryOld() {
		userBean = userDbManager.queryLoginBean();
		//如果未登录则退出
		boolean isLogin = toolOfSafe.isLogin(userBean);
		if(!isLogin){
			showMgs("未登录");
			finish();
		}else{
			deviceBean = userDbManager.queryDeviceSimple(keyUpdate);
			if(deviceBean == null){
				deviceBean = new DbXBDeviceBean();
				deviceBean.setDeviceCode(deviceCodeStr);
				deviceBean.setHospitalNameReal(userBean.getHospitalName());
				deviceBean.setAddressReal(userBean.getArea());
				deviceBean.setAddressDetail(userBean.getAddress());
				deviceBean.setContacts(userBean.getContacts());
				deviceBean.setContactsPhoneReal(userBean.getContactPhone());
			}else if (!TextUtils.isEmpty(orderId)){
				declarationType = deviceBean.getDeclarationType();
			}
			
		}
	}

	/**
	 * Copies every input into deviceBean and validates it. It returns null when all checks pass,
	 * or else one error message.
	 */
	public String getData(){
		// Each failed check overwrites errorStr, so the message returned is from the last failing
		// check in code order. For example, a missing category outranks a missing reward amount.
		String errorStr = null;
		if(deviceBean == null){
			errorStr = "出问题了";
		}else{
			String deviceCode = this.deviceCode.getText().toString().trim();
			deviceBean.setDeviceCode(deviceCode);
			//悬赏金额
			String offerRewardMoney = this.offerRewardMoney.getText().toString().trim();
			deviceBean.setOfferRewardMoney(offerRewardMoney);
			if(!TextUtils.isEmpty(isReward)){
				if(TextUtils.isEmpty(offerRewardMoney)){
					errorStr = "请输入悬赏金额";
				}else{
					try{
						// Reward amounts are compared as BigDecimal against 500. "450" gives an
						// error, "500" passes, and "abc" throws NumberFormatException, which the
						// catch turns into the invalid-amount message.
						if(new BigDecimal(offerRewardMoney).compareTo(new BigDecimal(500)) < 0){
							errorStr = "悬赏金额不能低于500";
						}
					}catch(Exception e){
						errorStr = "请输入正确悬赏金额";
					}
				}
			}
			
			//悬赏要求
			String offerRewardAsk = this.offerRewardAsk.getText().toString().trim();
			deviceBean.setOfferRewardAsk(offerRewardAsk);
			if(TextUtils.isEmpty(offerRewardAsk) && !TextUtils.isEmpty(isReward)){
				errorStr = "请输入悬赏要求";
			}
			
			String contactPhone = contactsPhone.getText().toString().trim();
			deviceBean.setContactsPhoneReal(contactPhone);
			if(TextUtils.isEmpty(contactPhone)){
				errorStr = "请输入联系人电话";
			}
			
			//联系人
			String contacts = this.contacts.getText().toString().trim();
			deviceBean.setContacts(contacts);
			if(TextUtils.isEmpty(contacts)){
				errorStr = "请输入联系人";
			}
			
			//详细地址
			String addressDetail = this.addressDetail.getText().toString().trim();
			deviceBean.setAddressDetail(addressDetail);
			if(TextUtils.isEmpty(addressDetail)){
				errorStr = "请输入详细地址";
			}
			
			//地址
			String addressReal = deviceBean.getArea();
			if(TextUtils.isEmpty(addressReal)){
				errorStr = "请选择医院地址";
			}
			
			String hospName = this.hospName.getText().toString().trim();
			deviceBean.setHospitalNameReal(hospName);
			if(TextUtils.isEmpty(hospName)){
				errorStr = "请输入医院名称";
			}
			
			deviceBean.getImage3();
			deviceBean.getImage2();
			deviceBean.getImage1();
			
			//故障描述
			String remark = this.remark.getText().toString().trim();
			deviceBean.setRemark(remark);
			if(TextUtils.isEmpty(remark)){
				errorStr = "请输入故障描述";
			}
			
			//是否回收旧配件
			Object olddevicerecoverObj = olddevicerecover.getTag();
			String olddevicerecoverStr = "";
			if(olddevicerecoverObj != null){
				olddevicerecoverStr = (String) olddevicerecoverObj;
			}
			if(TextUtils.isEmpty(olddevicerecoverStr)){
				errorStr = "请选择是否回收配件";
			}
			deviceBean.setOlddevicerecover(olddevicerecoverStr);
			
			//购买时间、保修情况
			deviceBean.setBuyTime(buyTime.getText().toString().trim());
			// The warranty tag is stored as is, so it may be null; no error is raised for it.
			deviceBean.setWarrantyStatus((String) warrantyStatus.getTag());

			//型号
			String model = this.model.getText().toString().trim();
			deviceBean.setModel(model);
			if(TextUtils.isEmpty(model)){
				errorStr = "请输入设备型号";
			}
			
			//品牌
			Object brandNameRealObj = brandName.getTag();
			String brandNameRealStr = "";
			if(brandNameRealObj != null){
				brandNameRealStr = (String) brandNameRealObj;
			}
			if(TextUtils.isEmpty(brandNameRealStr)){
				errorStr = "请选择设备品牌";
			}
			deviceBean.setBrandNameReal(brandNameRealStr);
			
			//名称
			Object recordIDRealObj = recordID.getTag();
			String recordIDRealStr = "";
			if(recordIDRealObj != null){
				recordIDRealStr = (String) recordIDRealObj;
			}
			if(TextUtils.isEmpty(recordIDRealStr)){
				errorStr = "请选择设备名称";
			}
			deviceBean.setRecordIDReal(recordIDRealStr);
			
			//类型
			Object categoryID = this.categoryID.getTag();
			String categoryIDStr = recordIDRealStr;
			if(categoryID != null){
				categoryIDStr = (String) categoryID;
			}
			if(TextUtils.isEmpty(categoryIDStr)){
				errorStr = "请选择设备类型";
			}
			deviceBean.setCategoryID(categoryIDStr);

			deviceBean.setDeclarationType(declarationType);
			deviceBean.setOrderID(orderId);
			// The draft is saved even when errorStr is set, so partial input survives leaving the
			// screen and a later resume.
			userDbManager.saveSimpleData(keyUpdate, deviceBean);
		}
		return errorStr;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.titlehomerepairreport) ;
		resources = getResources();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY");
		registerReceiver(categaryReceiver, intentFilter);
		Intent intent = getIntent();
		deviceCodeStr = intent.getStringExtra("INTENT_DATA");
		orderId = intent.getStringExtra("INTENT_DATA1");
		declarationType = intent.getStringExtra("INTENT_DATA2");
		isReward = intent.getStringExtra("INTENT_DATA3");
		equipmentID = intent.getStringExtra("INTENT_DATA4");
		
		//如果订单id、申报类型均为空，则退出
		if(TextUtils.isEmpty(orderId) && TextUtils.isEmpty(declarationType)){
			finish();
		}else{
			if(TextUtils.isEmpty(isReward)){
				offerReward.setVisibility(View.GONE);
			}else{
				offerReward.setVisibility(View.VISIBLE);
			}
			syncBitmap= SyncBitmap.create(this);
			//有设备编码的，key加d和设备编码
			keyUpdate = "";
			if(!TextUtils.isEmpty(deviceCodeStr)){
				keyUpdate = keyUpdate + "d" + deviceCodeStr;
			}
			//有设备id的，key再加e和设备id
			if(!TextUtils.isEmpty(equipmentID)){
				keyUpdate = keyUpdate + "e" + equipmentID;
			}
			keyUpdate = UserInterface.getInterfaceKey(106, keyUpdate);
			managerOfPicture = new ManagerOfPicture(this);
			userInterface = new UserInterface();
			normalDbManager = NormalDbManager.instance(this);
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			// callBack must exist before the header task below starts, because onStartHeadTask
			// posts through it.
			callBack = new ReturnCallBack(this,userBean,slidLinearLayout);
			// Pull-to-refresh is only enabled when there is a device code or an order ID to fetch.
			// The device code takes priority (type 108) over the order ID (type 120), and the
			// first fetch starts at once.
			if(TextUtils.isEmpty(deviceCodeStr) && TextUtils.isEmpty(orderId)){
				slidLinearLayout.setHeadSwitch(false);
			}else{
				slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {
					@Override
					public void onStartHeadTask(Object... objs) {
						BasePostBean basePostBean = new BasePostBean();
						if(!TextUtils.isEmpty(deviceCodeStr)){
							basePostBean.setDeviceCode(deviceCodeStr);
							userInterface.requestHttp(XBAFixEntryActivity.this, callBack, 108, basePostBean);
						}else if(!TextUtils.isEmpty(orderId)){
							basePostBean.setOrderID(orderId);
							userInterface.requestHttp(XBAFixEntryActivity.this, callBack, 120, basePostBean);
						}else{
							slidLinearLayout.clearHeader();
						}

					}
				});
				slidLinearLayout.setHeadSwitch(true);
				slidLinearLayout.startHeadTask();
			}
		}
		
	}
	
	
	/**
	 * 地区、日期、图片选择返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the area and date pickers here. Every request code is then also passed to
		// managerOfPicture, except when the date-string branch returns early.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:///选择地区返回
				if (resultCode == 10) {
					// -3 is the default when RESULT_DATA is missing, so any code above -3 counts
					// as a real selection and is stored as text in the draft.
					int addrCode = data.getIntExtra("RESULT_DATA", -3);
					if (addrCode > -3) {
						deviceBean.setAddressReal(addrCode+"");
						//存入数据库
						getData();
					}
				}
				break;
			case 2:///选择选择日期返回
				if (resultCode == 10) {
					 String date = data.getStringExtra("INTENT_DATA");//Date
					 // A ready-made date string is used directly. Otherwise the separate year,
					 // month and day extras are combined into a date.
					 if (!TextUtils.isEmpty(date)) {
						 buyTime.setText(date);
						 getData();
						 return;
					 }
					 
					 int year = data.getIntExtra("INTENT_DATA1", 0);
					 int month = data.getIntExtra("INTENT_DATA2", 0);
					 int day = data.getIntExtra("INTENT_DATA3", 0);
					 Calendar cal = new GregorianCalendar();
					 // Calendar months are 0-based, so month 3 from the picker becomes index 2
					 // (March) before it is formatted as yyyy-MM-dd.
					 cal.set(year, month - 1, day);
					 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					 String dates = sdf.format(cal.getTime());
					 buyTime.setText(dates);
					 getData();
				}
			// The date case has no break and falls into default, which only breaks.
			default:
				break;
			}

		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			// Validates and saves first; any error is shown in a dialog and nothing is sent.
			case R.id.keyBottom:///提交
				String error = getData();
				if(!TextUtils.isEmpty(error)){
					showEnsureDialog(null, null, error);
					return;
				}
				userInterface.requestHttp(this, callBack, 107, deviceBean);
				break;
			case R.id.area:///设备地址
				intent = new Intent();
				intent.setClass(this, AddrChooseActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.categoryID:
				// An empty category list starts AsyncService with async_key 2. The receiver then
				// redraws the form, and the user taps again to pick.
				if(categoryAllList.size() <= 0){
					intent = new Intent();
					intent.setClass(this, AsyncService.class);
					intent.putExtra("async_key", 2);
					startService(intent);
				}else{
					showCheckListDialog(categoryAllList, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
							dismissInfoDialog();
							BaseResponseBean baseResponseBean = categoryAllList.get(position);
							if(baseResponseBean != null){
								Object categoryIDObj = categoryID.getTag();
								DbXBCategoryBean object = (DbXBCategoryBean)baseResponseBean;
								nameAllList = object.getCategoryNameList();
								String text = object.getCategoryName();
								String id = object.getCategoryID();
								categoryID.setText(text);
								categoryID.setTag(id);
								//和之前的id不一致，则清空相应数据
								if(!id.equals(categoryIDObj)){
									recordID.setText(null);
									recordID.setTag(null);
									brandName.setText(null);
									brandName.setTag(null);
									brandAllList = new ArrayList<>();
								}
							}else{
								// A null entry clears the category and both dependent lists.
								nameAllList.clear();
								brandAllList.clear();
								categoryID.setText(null);
								categoryID.setTag(null);
							}
							
						}
					});
				}
			break;
			case R.id.recordID:
				// The name picker needs a category first, because nameAllList is filled only from
				// the chosen category.
				if(nameAllList.size() <= 0){
					showEnsureDialog(null, null, "请先选择设备类型");
					return;
				}
				showCheckListDialog(nameAllList, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
						dismissInfoDialog();
						DbXBCategoryName baseResponseBean = nameAllList.get(position);
						if(baseResponseBean != null){
							Object recordIDObj = recordID.getTag();
							brandAllList = baseResponseBean.getBrandList();
							String text = baseResponseBean.getName();
							String id = baseResponseBean.getRecordID();
							recordID.setText(text);
							recordID.setTag(id);
							//和之前的id不一致，则清空相应数据
							if(!id.equals(recordIDObj)){
								brandName.setText(null);
								brandName.setTag(null);
							}
						}else{
							brandAllList.clear();
							recordID.setText(null);
							recordID.setTag(null);
						}
					}
				});
				break;
			case R.id.writeBrandName:
				// The brand picker needs both a category and a name to have filled brandAllList.
				if(brandAllList.size() <= 0){
					showEnsureDialog(null, null, "请先选择上面两条");
					return;
				}
				showCheckListDialog(brandAllList, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
						dismissInfoDialog();
						DbXBBrand baseResponseBean = brandAllList.get(position);
						if(baseResponseBean != null){
							String text = baseResponseBean.getBrandName();
							String id = baseResponseBean.getBrandID();
							brandName.setText(text);
							brandName.setTag(id);
						}else{
							brandName.setText(null);
							brandName.setTag(null);
						}
					}
				});
				break;
			case R.id.buyTime:
				intent = new Intent();
				intent.setClass(this, CalendarSelectActivity.class);
				intent.putExtra("INTENT_DATA", "type_simple");
				startActivityForResult(intent, 2);
				break;
			case R.id.image1:
			case R.id.image2:
			case R.id.image3:
				// All three image slots share one handler in managerOfPicture, which receives the
				// tapped view.
				managerOfPicture.picOnclick(view);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Call order matters: views are bound, then init reads the intent and builds the helpers,
		// and only then does setActions wire the listeners.
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xb_a_repair_ecord);
		findViews();
		init(savedInstanceState);
		setActions();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in init.
		unregisterReceiver(categaryReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current form so queryOld can restore it on the next resume.
		getData();
	}
	@Override
	protected void onResume() {
		// Reloads the draft before drawing. updateData with no arguments receives an empty array,
		// which leads to initInfo.
		queryOld();
		super.onResume();
		updateData();
	}
	

	/**
	 * 设置监听和监听回调
	 */
	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		buyTime.setOnClickListener(this);
		// A known equipment ID locks the device and hospital details: the picker taps are removed
		// and the text fields cannot take focus.
		if(!TextUtils.isEmpty(equipmentID)){
			area.setOnClickListener(null);
			categoryID.setOnClickListener(null);
			recordID.setOnClickListener(null);
			brandName.setOnClickListener(null);
			model.setFocusable(false);
			hospName.setFocusable(false);
			addressDetail.setFocusable(false);
			contacts.setFocusable(false);
			contactsPhone.setFocusable(false);
		}else{
			area.setOnClickListener(this);
			categoryID.setOnClickListener(this);
			recordID.setOnClickListener(this);
			brandName.setOnClickListener(this);
			model.setFocusable(true);
			hospName.setFocusable(true);
			addressDetail.setFocusable(true);
			contacts.setFocusable(true);
			contactsPhone.setFocusable(true);
		}
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		//是否回收配件
        olddevicerecover.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.olddevicerecover1:
						Drawable incheckDrawable = resources.getDrawable(R.drawable.check_on);
                        olddevicerecover1.setCompoundDrawablesWithIntrinsicBounds(incheckDrawable, null, null, null);
                        Drawable uncheckDrawable0 = resources.getDrawable(R.drawable.check_off);
                        olddevicerecover0.setCompoundDrawablesWithIntrinsicBounds(uncheckDrawable0, null, null, null);
                        group.setTag("1");
						break;
					case R.id.olddevicerecover0:
                        Drawable incheckDrawable0 = resources.getDrawable(R.drawable.check_on);
                        olddevicerecover0.setCompoundDrawablesWithIntrinsicBounds(incheckDrawable0, null, null, null);
                        Drawable uncheckDrawable00 = resources.getDrawable(R.drawable.check_off);
                        olddevicerecover1.setCompoundDrawablesWithIntrinsicBounds(uncheckDrawable00, null, null, null);
						group.setTag("0");
						break;

					default:
						break;
				}
			}
		});
        //保修情况
        warrantyStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.warrantyStatus1:
						Drawable incheckDrawable = resources.getDrawable(R.drawable.check_on);
                        warrantyStatus1.setCompoundDrawablesWithIntrinsicBounds(incheckDrawable, null, null, null);
                        Drawable uncheckDrawable0 = resources.getDrawable(R.drawable.check_off);
                        warrantyStatus0.setCompoundDrawablesWithIntrinsicBounds(uncheckDrawable0, null, null, null);
                        group.setTag("1");
						break;
					case R.id.warrantyStatus0:
                        Drawable incheckDrawable0 = resources.getDrawable(R.drawable.check_on);
                        warrantyStatus0.setCompoundDrawablesWithIntrinsicBounds(incheckDrawable0, null, null, null);
                        Drawable uncheckDrawable00 = resources.getDrawable(R.drawable.check_off);
                        warrantyStatus1.setCompoundDrawablesWithIntrinsicBounds(uncheckDrawable00, null, null, null);
						group.setTag("0");
						break;

					default:
						break;
				}
			}
		});
	}


	@Override
	public void updateData(Object... values) {
		if(values != null){
			if(values.length == 3){
				if(values[0] instanceof Bitmap
						&& values[1] instanceof String
						&& values[2] instanceof View){
					String picPath = (String) values[1];
					View view = (View) values[2];
					BasePostBean basePostBean = new BasePostBean();
					basePostBean.setFile(picPath);
					HashMap<String,Object>params = new HashMap<String, Object>();
					params.put("file", picPath);
					// Each image slot uses its own upload type: image1 uses 114, image2 uses 110
					// and image3 uses 111. onFinalResult maps these back to slot 0, 1 and 2.
					switch (view.getId()) {
						case R.id.image1:
							userInterface.requestHttp(this, callBack, 114,basePostBean,params);
							break;
						case R.id.image2:
							userInterface.requestHttp(this, callBack, 110,basePostBean,params);
							break;
						case R.id.image3:
							userInterface.requestHttp(this, callBack, 111,basePostBean,params);
							break;

						default:
							break;
					}
				}
			}else if(values.length == 2){
				if(values[0] instanceof Integer && values[1] instanceof String){
					int value = (Integer) values[0];
					String picPath = (String) values[1];
					switch(value){
					case 0:
						deviceBean.setImage1(picPath);
						break;
					case 1:
						deviceBean.setImage2(picPath);
						break;
					case 2:
						deviceBean.setImage3(picPath);
						break;
					}
					initInfo();
				}
			}else if(values.length == 1){
				if(values[0] instanceof Integer){
					int value = (Integer) values[0];
					switch(value){
						case 0:///获取服务器数据
							// ReturnCallBack has just saved the server JSON under keyUpdate, so
							// reloading the draft picks it up.
							queryOld();
							break;
						default:
							break;
					}

					initInfo();
				}
			}else{
				initInfo();
			}
		}
	}

	ReturnCallBack callBack = null;
	/**
	 * Draws the form from deviceBean and does nothing while it is null. It also reloads the
	 * category lists and turns the stored category, name and brand IDs into display names.
	 */
	private void initInfo(){
		if(deviceBean != null){
			String offerRewardMoneyStr = deviceBean.getOfferRewardMoney();
			String offerRewardAskStr = deviceBean.getOfferRewardAsk();
			this.offerRewardAsk.setText(offerRewardAskStr);
			this.offerRewardMoney.setText(offerRewardMoneyStr);
			// A reward amount of "0" is shown as an empty field rather than a zero.
			if("0".equals(offerRewardMoneyStr)){
				this.offerRewardMoney.setText(null);
			}
			
			if(TextUtils.isEmpty(isReward)){
				offerReward.setVisibility(View.GONE);
			}else{
				offerReward.setVisibility(View.VISIBLE);
			}	
			model.setText(deviceBean.getModel());
			buyTime.setText(deviceBean.getBuyTime());
			if("0".equals(deviceBean.getWarrantyStatus())){
				warrantyStatus.check(R.id.warrantyStatus0);
			}else if("1".equals(deviceBean.getWarrantyStatus())){
				warrantyStatus.check(R.id.warrantyStatus1);
			}
			contacts.setText(deviceBean.getContacts());
			contactsPhone.setText(deviceBean.getContactsPhoneReal());
			hospName.setText(deviceBean.getHospitalNameReal());
			addressDetail.setText(deviceBean.getAddressDetail());
			remark.setText(deviceBean.getRemark());
			// Tags get the raw IDs that getData reads back. The texts start as those IDs and are
			// replaced below by names when the lookup maps contain them.
			categoryID.setText(deviceBean.getCategoryID());
			categoryID.setTag(deviceBean.getCategoryID());
			recordID.setText(deviceBean.getRecordIDReal());
			recordID.setTag(deviceBean.getRecordIDReal());
			brandName.setText(deviceBean.getBrandNameReal());
			brandName.setTag(deviceBean.getBrandNameReal());
			//得到主目录列表
			ArrayList<Object> dbXBDevice = normalDbManager.querySkill(null);
			categoryAllList.clear();
			nameAllList.clear();
			brandAllList.clear();
			if(dbXBDevice != null){
				categoryAllList = (ArrayList<BaseResponseBean>) dbXBDevice.get(4);
				categoryMap = (HashMap<String, DbXBCategoryBean>) dbXBDevice.get(3);
				if(categoryMap != null){
					DbXBCategoryBean categoryBean = categoryMap.get(deviceBean.getCategoryID());
					if(categoryBean != null){
						nameAllList = categoryBean.getCategoryNameList();
						categoryID.setText(categoryBean.getCategoryName());
						HashMap<String, DbXBCategoryName> categoryNameMap = categoryBean.getCategoryNameMap();
						if(categoryNameMap != null){
							DbXBCategoryName categoryName = categoryNameMap.get(deviceBean.getRecordIDReal());
							if(categoryName != null){
								brandAllList = categoryName.getBrandList();
								recordID.setText(categoryName.getName());
								HashMap<String, DbXBBrand> brandMap = categoryName.getBrandMap();
								if(brandMap != null){
									DbXBBrand brand = brandMap.get(deviceBean.getBrandNameReal());
									if(brand != null){
										brandName.setText(brand.getBrandName());
									}
								}
							}
						}
					}
				}
				num = 0;//得到结果就清除请求次数
				dismissProgress();
			}else{
				// With no category data, a fetch is requested at most three times: calls with num
				// 0, 1 and 2 start AsyncService, and later calls do nothing until data arrives.
				if(num < 3){//如果三次请求还是没有，那么可能真的就是没有
					Intent intent = new Intent();
					intent.setClass(this, AsyncService.class);
					intent.putExtra("async_key", 2);
					startService(intent);
					showProgress();
					num ++;
				}
			}

			
			//是否回收旧配件
        	String olddevicerecover = deviceBean.getOlddevicerecover();
        	// Any value other than "0", including null, selects "recover"; the tag is set here too
        	// because check() alone leaves the tag untouched.
        	if("0".equals(olddevicerecover)){
        		this.olddevicerecover.check(R.id.olddevicerecover0);
        		this.olddevicerecover.setTag("0");
        	}else{
        		this.olddevicerecover.check(R.id.olddevicerecover1);
        		this.olddevicerecover.setTag("1");
        	}
			//设备编码
			String deviceCode = deviceBean.getDeviceCode();
			if(!TextUtils.isEmpty(deviceCode)){
				this.deviceCode.setText(deviceCode);
			}else{
				this.deviceCode.setText("无");
			}
			String addressReal = deviceBean.getAddressReal();
			// The stored area is a numeric code from the area picker and is converted into a
			// readable address for display.
			if(!TextUtils.isEmpty(addressReal)){
				addressReal = normalDbManager.queryAddressDetailStr(addressReal);
			}
			area.setText(addressReal);
			// Each slot shows its stored image path through syncBitmap, or the default placeholder
			// background when no path is set.
			String image1Str = deviceBean.getImage1();
			if(!TextUtils.isEmpty(image1Str)){
				syncBitmap.display(image1, image1Str, false);
			}else{
				image1.setBackgroundResource(R.drawable.process_default);
			}
			String image2Str = deviceBean.getImage2();
			if(!TextUtils.isEmpty(image2Str)){
				syncBitmap.display(image2, image2Str, false);
			}else{
				image2.setBackgroundResource(R.drawable.process_default);
			}
			String image3Str = deviceBean.getImage3();
			if(!TextUtils.isEmpty(image3Str)){
				syncBitmap.display(image3, image3Str, false);
			}else{
				image3.setBackgroundResource(R.drawable.process_default);
			}
		}
	}
	/**
	 * Static nested callback. It reaches the draft key through the static keyUpdate, and it clears
	 * the pull header once requestNum drops to zero or below.
	 */
	static class ReturnCallBack extends TokenCallBack{

		private UserDbManager userDbManager;
		private ISlideView slideView;

		public ReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean bean,ISlideView slideView) {
			super(baseActivity, bean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			// Adds the three image uploads, the submit and type 112 to the inherited progressTypes
			// collection.
			progressTypes.add(114);
			progressTypes.add(110);
			progressTypes.add(111);
			progressTypes.add(112);
			progressTypes.add(107);
		}

		

		@Override
		public void onStart(int requestType) {
			super.onStart(requestType);
		}

		

		@Override
		public void onRestart(int requestType) {
			
		}

		@Override
		public void onFailure(Integer statusCode, String errorMsg, int onFailure) {
			super.onFailure(statusCode, errorMsg, onFailure);
			
			// Ends the pull-down refresh once no requests remain outstanding, and clamps a
			// negative count back to zero.
			if(requestNum <= 0){
				requestNum = 0;
				if(slideView != null){
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onLoading(long bytesRead,long contentLength, int onLoading) {

		}


		@Override
		public void onFinalResult(final BaseNetBean baseNetBean,final Object obj,String path, int onSuccess, String extraData) {
			switch(onSuccess){
			case 114:
				if(obj != null && baseNetBean.getResultCode() == 0){
					String url = BaseResponseBean.jsonGetString((JSONObject)obj, "url");
					baseActivity.updateData(0,url);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case 110:
				if(obj != null && baseNetBean.getResultCode() == 0){
					String url = BaseResponseBean.jsonGetString((JSONObject)obj, "url");
					baseActivity.updateData(1,url);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case 111:
				if(obj != null && baseNetBean.getResultCode() == 0){
					String url = BaseResponseBean.jsonGetString((JSONObject)obj, "url");
					baseActivity.updateData(2,url);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case 108:
			case 120:
				if(obj != null && baseNetBean.getResultCode() == 0){
					baseActivity.updateData(0);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case 107:
				if(obj != null && baseNetBean.getResultCode() == 0){
					// Sets the inherited isFreshDevices flag before the screen closes.
					isFreshDevices = true;
					baseActivity.showMgs("提交成功");
					baseActivity.finish();
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			}
			if(requestNum <= 0){
				requestNum = 0;
				if(slideView != null){
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean,DbXBHospitalBean userBean,Object obj, int requestType) {
			switch(requestType){
			case 108:
				if(obj != null && baseNetBean.getResultCode() == 0){
					JSONObject object = (JSONObject) obj;
					String deviceJson = BaseResponseBean.jsonGetString(object,"device");
					userDbManager.deleteSimpleData(keyUpdate);
					userDbManager.saveSimpleData(keyUpdate, deviceJson);
				}
				break;
			case 120:
				if(obj != null && baseNetBean.getResultCode() == 0){
					JSONObject object = (JSONObject) obj;
					String orderJson = BaseResponseBean.jsonGetString(object,"order");
					userDbManager.deleteSimpleData(keyUpdate);
					userDbManager.saveSimpleData(keyUpdate, orderJson);
				}
				break;
			default:
				break;
			}
		}
	}
}
