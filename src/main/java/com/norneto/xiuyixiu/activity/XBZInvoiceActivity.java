/*
 * Shows an invoice request form for one order and submits it as request type 127. The screen needs
 * an order ID and an order code in the INTENT_DATA and INTENT_DATA1 extras and a logged-in user,
 * otherwise it closes. The receiver fields are prefilled from the stored login record, and the
 * area is picked through AddrChooseActivity, whose code is kept in the area view's tag. Opening
 * the screen starts the slide layout's header task, which sends request type 120 for the order;
 * ReturnCallBack caches the returned order JSON under keyOrderDetail and refills the form. A
 * successful submission raises the order and order-detail refresh flags and closes the screen.
 */
package com.norneto.xiuyixiu.activity;

import com.norneto.xiuyixiu.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.Invoice;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;

import org.json.JSONObject;

public class XBZInvoiceActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Cache key for this order's detail, derived in init from request type 120 and the order ID.
	 * It is static because the static ReturnCallBack writes under it, and each init overwrites it.
	 */
	static String keyOrderDetail;
	
	String orderID;
	
	private DbXBHospitalBean userBean;
	private UserDbManager userDbManager;
	
	private NormalDbManager normalDbManager;
	
	/**
	 * Pull-to-refresh container. Its header task drives the order-detail request, and the callback
	 * clears its header once no request is pending.
	 */
	SlidLinearLayout slidLinearLayout;
	
	private TextView invoiceRise;
	private TextView invoiceType;
	private EditText ticketName;
	private EditText ticketPhone;
	/**
	 * Displays the readable area name, while its tag holds the raw area code that submission
	 * reads.
	 */
	private TextView area;
	private EditText addressDetail;
	private EditText remakr;
	
	private View keyBottom;
	
	UserInterface userInterface;
	
	ReturnCallBack callBack = null;
	
	private String orderCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_xbz_invoice);
		
		findViews();
		init(savedInstanceState);
		setActions();
	}
	
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout)findViewById(R.id.slidLinearLayout);
		invoiceRise = (EditText)findViewById(R.id.invoiceRise);
		invoiceType = (TextView)findViewById(R.id.invoiceType);
		ticketName = (EditText)findViewById(R.id.ticketName);
		ticketPhone = (EditText)findViewById(R.id.ticketPhone);
		area = (TextView)findViewById(R.id.area);
		addressDetail = (EditText)findViewById(R.id.addressDetail);
		remakr = (EditText)findViewById(R.id.remakr);
		keyBottom = findViewById(R.id.keyBottom);
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		initTitle(finishBaseActivity, null, null, null, "订单发票");
		
		orderID = intent.getStringExtra("INTENT_DATA");
		orderCode = intent.getStringExtra("INTENT_DATA1");
		// A missing or empty extra closes the screen. finish() does not stop onCreate, so
		// setActions still runs after this return.
		if (TextUtils.isEmpty(orderID) || TextUtils.isEmpty(orderCode)) {
			finish();
			
			return;
		}
		
		keyOrderDetail = UserInterface.getInterfaceKey(
				120, orderID);
		
		userInterface = new UserInterface();
		
		normalDbManager = NormalDbManager.instance(this);
		userDbManager = UserDbManager.instance(this);
		
		userBean = userDbManager.queryLoginBean();
		// Without a logged-in user the form cannot be prefilled, so the screen closes.
		if (!toolOfSafe.isLogin(userBean)) {
			showMgs("请确定已登录");
			
			finish();
			
			return;
		}
		
		// The prefill runs before the callback and the refresh listener exist, using the login
		// record already loaded.
		updateData();
		
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		
		// A single argument of 0, or a null arguments array, requests the order details (type
		// 120). Any other single value only clears the header, and an array of any other length
		// does nothing.
		slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... params) {
				if (params != null) {
					if (params.length == 1) {
						int what = (Integer)params[0];
						
						switch (what) {
						case 0:
							BasePostBean postBean = new BasePostBean();
							postBean.setOrderID(orderID);
							
							userInterface.requestHttp(
									XBZInvoiceActivity.this, 
									callBack, 
									120, 
									postBean);
							break;
						default:
							slidLinearLayout.clearHeader();
							break;
						}
					}
					
				} else {
					BasePostBean postBean = new BasePostBean();
					postBean.setOrderID(orderID);
					
					userInterface.requestHttp(
							XBZInvoiceActivity.this, 
							callBack, 
							120, 
							postBean);
				}
			}
		});
		// Starts the first load with argument 0, which takes the type 120 branch.
		slidLinearLayout.startHeadTask(0);
	}
	
	@Override
	public void updateData(Object... data) {
		super.updateData(data);
		
		if (toolOfSafe.isLogin(userBean)) {
			ticketName.setText(userBean.getContacts());
			ticketPhone.setText(userBean.getContactPhone());
			
			// Converts a non-empty stored area code into a readable string for display, while the
			// raw code goes into the tag; an empty code is shown as is.
			String areaCode = userBean.getArea();
			
			if (!TextUtils.isEmpty(areaCode)) {
				areaCode = normalDbManager.queryAddressDetailStr(areaCode);
			}
			
			area.setText(areaCode);
			area.setTag(userBean.getArea());
			addressDetail.setText(userBean.getAddress());
			
		} else {
			finish();
		}
	}
	
	@Override
	public void setActions() {
		area.setOnClickListener(this);
		
		keyBottom.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the AddrChooseActivity launch in onClick, and only result code 10
		// carries a choice.
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				Intent intent = data;
				// -3 is the fallback when RESULT_DATA is missing, so such a reply leaves the area
				// unchanged. Any value above -3 is turned into its string, shown as its looked-up
				// name and stored raw in the tag.
				int value = intent.getIntExtra("RESULT_DATA", -3);
				
				if (value > -3) {
					String code = ""+value;
					
					if (!TextUtils.isEmpty(code)) {
						code = normalDbManager.queryAddressDetailStr(code);
					}
					area.setText(code);
					area.setTag(""+value);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area:
			Intent intent = new Intent();
			
			intent.setClass(this, AddrChooseActivity.class);
			
			startActivityForResult(intent, 1);
			break;
		case R.id.keyBottom:
			// Fields are checked in form order, and the first blank one shows a dialog and stops.
			// The invoice type is always "1" and the remark is optional.
			Invoice invoice = new Invoice();
			invoice.setOrderID(orderID);
			invoice.setOrderCode(orderCode);
			invoice.setInvoiceType("1");
			
			String text = invoiceRise.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showEnsureDialog(null, null, "请输入发票抬头");
				
				return;
			}
			invoice.setInvoiceRise(text);
			
			text = ticketName.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showEnsureDialog(null, null, "请输入收票人姓名");
				
				return;
			}
			invoice.setTicketName(text);
			
			text = ticketPhone.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showEnsureDialog(null, null, "请输入收票人手机号");
				
				return;
			}
			invoice.setTicketPhone(text);
			
			// The area is validated through the tag rather than the displayed text, so only a code
			// set by the prefill or by the chooser counts.
			Object areaTag = area.getTag();
			
			text = "";
			
			if (areaTag != null) {
				text = (String)areaTag;
			}
			
			if (TextUtils.isEmpty(text)) {
				showEnsureDialog(null, null, "请选择所在地区");
				
				return;
			}
			invoice.setArea(text);
			
			text = addressDetail.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showEnsureDialog(null, null, "请输入详细地址");
				
				return;
			}
			invoice.setAddressDetail(text);
			
			text = remakr.getText().toString().trim();
			invoice.setRemakr(text);
			
			userInterface.requestHttp(this, 
					callBack, 
					127, 
					invoice);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reply handler shared by the form's requests. It is static, so it reaches the screen only
	 * through the inherited baseActivity and the static keyOrderDetail.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userDbManager;
		private ISlideView slideView;
		
		public ReturnCallBack(BaseActivity activity, DbXBHospitalBean userBean, ISlideView slideView) {
			super(activity, userBean);
			
			this.slideView = slideView;
			
			userDbManager = UserDbManager.instance(activity);
			
			// Registers types 127, 114, 110 and 111 in the inherited progressTypes collection;
			// 120, the refresh request, is not added.
			progressTypes.add(127);
			progressTypes.add(114);
			progressTypes.add(110);
			progressTypes.add(111);
		}
		
		@Override
		public void onLoading(long total, long current, int type) {
		}
		
		@Override
		public void onStart(int type) {
			super.onStart(type);
		}
		
		@Override
		public void onRestart(int type) {
		}
		
		@Override
		public void onFinalResult(BaseNetBean netBean, Object otherObj, String strResult, int type, String otherMsg) {
			
			switch (type) {
			case 127:
				// On success this raises both the isFreshOrders and isFreshOrderDetail flags
				// before closing, and it sets no activity result.
				if (otherObj != null && netBean.getResultCode() == 0) {
					baseActivity.showMgs("提交成功");
					
					isFreshOrders = true;
					isFreshOrderDetail = true;
					
					baseActivity.finish();
					
				} else {
					baseActivity.showMgs(netBean.getDesc());
				}
				break;
			case 120:
				// After the order detail arrives, the form is refilled from the login record.
				if (otherObj != null && netBean.getResultCode() == 0) {
					baseActivity.updateData();
					
				} else {
					baseActivity.showMgs(netBean.getDesc());
				}
				break;
			case 110:
				// Types 110, 111 and 114 each read a url field from the payload and pass it to
				// updateData with the markers 1, 2 and 0 respectively.
				if (otherObj != null && netBean.getResultCode() == 0) {
					String url = BaseResponseBean.jsonGetString(
							(JSONObject)otherObj, "url");
					
					baseActivity.updateData(1, url);
					
				} else {
					baseActivity.showMgs(netBean.getDesc());
				}
				break;
			case 111:
				if (otherObj != null && netBean.getResultCode() == 0) {
					String url = BaseResponseBean.jsonGetString(
							(JSONObject)otherObj, "url");
					
					baseActivity.updateData(2, url);
					
				} else {
					baseActivity.showMgs(netBean.getDesc());
				}
				break;
			case 114:
				if (otherObj != null && netBean.getResultCode() == 0) {
					String url = BaseResponseBean.jsonGetString(
							(JSONObject)otherObj, "url");
					
					baseActivity.updateData(0, url);
					
				} else {
					baseActivity.showMgs(netBean.getDesc());
				}
				break;
			default:
				break;
			}
			
			// no request pending any more: stop the refresh header
			if (requestNum <= 0) {
				requestNum = 0;
				
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
		
		@Override
		public void onFailure(Integer value, String strMsg, int type) {
			super.onFailure(value, strMsg, type);
			
			// Runs the base failure handling first, then clears the refresh header once no request
			// is pending.
			if (requestNum <= 0) {
				requestNum = 0;
				
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
		
		@Override
		public void onBackResult(BaseNetBean netBean, DbXBHospitalBean userBean, 
				Object otherObj, int type) {
			
			// Only the type 120 reply is persisted: the order JSON string replaces any previous
			// entry under keyOrderDetail, which is deleted first and then saved.
			switch (type) {
			case 120:
				if (otherObj != null && netBean.getResultCode() == 0) {
					String order = BaseResponseBean.jsonGetString((JSONObject)otherObj, "order");
					
					userDbManager.deleteSimpleData(keyOrderDetail);
					userDbManager.saveSimpleData(keyOrderDetail, order);
				}
				break;
			default:
				break;
			}
		}
	}
}
