/*
 * Lets a logged-in user rate a finished repair order and submit the rating. On start it shows
 * whatever order detail is cached locally, then runs a pull-to-refresh that requests the order
 * detail (request 120); ReturnCallBack stores the returned "order" JSON under keyOrderDetail and
 * calls updateData() again, so the screen redraws from the cache. The cached order sets type: "1"
 * when it has a delivery ID, which adds goods and logistics ratings and up to three photos, and
 * "2" otherwise. A picked photo reaches updateData with three values and is uploaded (114, 110,
 * 111). Its URL returns through updateData with two values and is kept as a view tag until submit
 * (request 124).
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBAppraise;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;

import org.json.JSONObject;

import java.util.HashMap;

public class XBZAppraiseActivity extends BaseActivity implements View.OnClickListener {
	UserInterface userInterface;
	/**
	 * Created only after the login check succeeds, and shared by every request on this screen, so
	 * it can count outstanding requests and close the refresh header.
	 */
	ReturnCallBack callBack = null;
	private TextView img1, img2, img3;
	private RatingBar timesLiness, serviceAttitude, majorSkill, deviceClean,
			useCondition, avgSatisFied, goodsSatisFied, logisticsSatisFied;
	private TextView buyTasteRemarkLen, orderCode, orderCode1, engineerNamePhone, number, adviseRemarkLen;
	private EditText buyTasteRemark, adviseRemark;
	String orderID;
	private View outA, keyBottom, outTop2;
	SlidLinearLayout slidLinearLayout;

	private SyncBitmap syncBitmap;
	private ManagerOfPicture managerOfPicture;
	private UserDbManager userDbManager;
	private DbXBHospitalBean userBean;
	/**
	 * Static so the static nested ReturnCallBack can save under the same key that updateData
	 * reads; each call to init reassigns it.
	 */
	static String keyOrderDetail;
	/**
	 * Null until updateData's cache branch runs, then "1" or "2"; submit refuses while it is
	 * empty.
	 */
	private String type;

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		outA = findViewById(R.id.outA);
		outTop2 = findViewById(R.id.outTop2);
		orderCode = (TextView) findViewById(R.id.orderCode);
		orderCode1 = (TextView) findViewById(R.id.orderCode1);
		engineerNamePhone = (TextView) findViewById(R.id.engineerNamePhone);
		avgSatisFied = (RatingBar) findViewById(R.id.avgSatisFied);
		number = (TextView) findViewById(R.id.number);
		goodsSatisFied = (RatingBar) findViewById(R.id.goodsSatisFied);
		logisticsSatisFied = (RatingBar) findViewById(R.id.logisticsSatisFied);
		buyTasteRemark = (EditText) findViewById(R.id.buyTasteRemark);
		buyTasteRemarkLen = (TextView) findViewById(R.id.buyTasteRemarkLen);
		timesLiness = (RatingBar) findViewById(R.id.timesLiness);
		serviceAttitude = (RatingBar) findViewById(R.id.serviceAttitude);
		majorSkill = (RatingBar) findViewById(R.id.majorSkill);
		deviceClean = (RatingBar) findViewById(R.id.deviceClean);
		useCondition = (RatingBar) findViewById(R.id.useCondition);
		adviseRemark = (EditText) findViewById(R.id.adviseRemark);
		adviseRemarkLen = (TextView) findViewById(R.id.adviseRemarkLen);
		img1 = (TextView) findViewById(R.id.img1);
		img2 = (TextView) findViewById(R.id.img2);
		img3 = (TextView) findViewById(R.id.img3);
		keyBottom = findViewById(R.id.keyBottom);
		// The remark limits are 200 characters for the purchase remark and 500 for the advice
		// remark.
		ToolOfViews.setLengthWatcher(buyTasteRemark, 200, buyTasteRemarkLen);// 限制字数
		ToolOfViews.setLengthWatcher(adviseRemark, 500, adviseRemarkLen);// 限制字数
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "订单评价");
		// A missing or empty order ID closes the screen before any key, manager or callback is
		// created.
		orderID = getIntent().getStringExtra("INTENT_DATA");
		if (TextUtils.isEmpty(orderID))
			finish();
		else {
			// The key combines request code 120 with the order ID, so each order's detail is
			// cached under its own key.
			keyOrderDetail = UserInterface.getInterfaceKey(
					120, orderID);
			syncBitmap = SyncBitmap.create(this);
			managerOfPicture = new ManagerOfPicture(this);
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			boolean isLogin = toolOfSafe.isLogin(userBean);
			if (!isLogin) {// 未登录
				showMgs("请确定已登录");
				finish();
			} else {// 已登录
				// With no arguments updateData takes its cache branch; on a first visit the cache
				// may be empty, so the fields stay blank and type stays "2".
				updateData();// 显示缓存
				callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
				slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {
					@Override
					public void onStartHeadTask(Object... objects) {
						// Null arguments, several arguments or a single 0 all send the detail
						// request; only a single non-zero value just clears the header.
						if (objects != null) {
							if (objects.length == 1) {
								Integer head = (Integer) objects[0];
								switch (head) {
								case 0:// 下拉刷新
									defRequest();// 默认
									break;
								default:
									slidLinearLayout.clearHeader();
									break;
								}
							} else {
								defRequest();
							}
						} else {
							defRequest();
						}
					}

					private void defRequest() {
						BasePostBean postBean = new BasePostBean();
						postBean.setOrderID(orderID);
						userInterface.requestHttp(XBZAppraiseActivity.this, callBack,
								120, postBean);// 订单详细信息
					}
				});
				// Starts the head task with 0, the refresh case handled above.
				slidLinearLayout.startHeadTask(0);// 下拉刷新
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 图片
		super.onActivityResult(requestCode, resultCode, data);
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img1:
		case R.id.img2:
		case R.id.img3: {// 添加图片
			managerOfPicture.picOnclick(v);
		}
			break;
		case R.id.keyBottom: {// 确定提交
			// type is set by updateData's cache branch; without it the submission cannot tell
			// which ratings to require.
			if (TextUtils.isEmpty(type)) {
				showEnsureDialog(null, null, "数据丢失，请先下拉刷新后再提交");
				break;
			}
			DbXBAppraise bean = new DbXBAppraise();
			bean.setOrderID(orderID);
			bean.setType(type);
			// For type "1" goods and logistics ratings are required and the photo URLs are
			// attached; for type "2" those fields are left unset.
			if ("1".equals(type)) {// 有评价
				Float goodsSatisFied = this.goodsSatisFied.getRating();
				// A rating of 0 means the bar was not touched; the first such bar shows its
				// message, and break leaves the switch without sending anything.
				if (goodsSatisFied == null || goodsSatisFied == 0) {
					showEnsureDialog(null, null, "请输入商品满意度");
					break;
				}
				bean.setGoodsSatisFied(goodsSatisFied);
				
				Float logisticsSatisFied = this.logisticsSatisFied.getRating();
				if (logisticsSatisFied == null || logisticsSatisFied == 0) {
					showEnsureDialog(null, null, "请输入物流满意度");
					break;
				}
				bean.setLogisticsSatisFied(logisticsSatisFied);
				
				bean.setBuyTasteRemark(buyTasteRemark.getText().toString().trim());
				// The tags hold URLs set by updateData's two-value branch; a slot with no uploaded
				// photo is sent as null.
				Object tag = img1.getTag();
				if(tag != null){
					bean.setImg1((String)tag);
				}else{
					bean.setImg1(null);
				}
				tag = img2.getTag();
				if(tag != null){
					bean.setImg2((String)tag);
				}else{
					bean.setImg2(null);
				}
				tag = img3.getTag();
				if(tag != null){
					bean.setImg3((String)tag);
				}else{
					bean.setImg3(null);
				}
				
			}
			// These five engineer ratings are required for both types and are checked in screen
			// order, so only the first missing one is reported.
			Float timesLiness = this.timesLiness.getRating();
			if (timesLiness == null || timesLiness == 0) {
				showEnsureDialog(null, null, "请输入工程师处理订单时效性");
				break;
			}
			bean.setTimesLiness(timesLiness);
			
			Float serviceAttitude = this.serviceAttitude.getRating();
			if (serviceAttitude == null || serviceAttitude == 0) {
				showEnsureDialog(null, null, "请输入工程师服务态度");
				break;
			}
			bean.setServiceAttitude(serviceAttitude);
			
			Float majorSkill = this.majorSkill.getRating();
			if (majorSkill == null || majorSkill == 0) {
				showEnsureDialog(null, null, "请输入工程师专业技能");
				break;
			}
			bean.setMajorSkill(majorSkill);
			
			Float deviceClean = this.deviceClean.getRating();
			if (deviceClean == null || deviceClean == 0) {
				showEnsureDialog(null, null, "请输入设备及场地清洁");
				break;
			}
			bean.setDeviceClean(deviceClean);
			
			Float useCondition = this.useCondition.getRating();
			if (useCondition == null || useCondition == 0) {
				showEnsureDialog(null, null, "请输入设备维修后使用情况");
				break;
			}
			bean.setUseCondition(useCondition);
			
			bean.setAdviseRemark(adviseRemark.getText().toString().trim());
			// On success the callback for 124 shows a message, raises the refresh flags and closes
			// the screen.
			userInterface.requestHttp(XBZAppraiseActivity.this, callBack,
					124, bean);// 提交评价
		}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		keyBottom.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... datas) {
		// Chooses by argument count: three values are a picked photo to upload, two are an
		// uploaded photo's URL, and anything else, including none, redraws from the cache.
		super.updateData(datas);
		if (datas != null) {
			if (datas.length == 3) {// 图片回值
				Object object1 = datas[0];
				Object object2 = datas[1];
				Object object3 = datas[2];
				if ((object1 instanceof Bitmap) && object2 instanceof String
						&& object3 instanceof View) {
					String path = (String) object2;// 返回图片路径
					View currentView = (View) object3;
					BasePostBean bean = new BasePostBean();
					bean.setFile(path);
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("file", path);
					// Each slot has its own upload code so the callback can route the URL back:
					// 114 for img1, 110 for img2, 111 for img3. For example, a reply to 110
					// becomes updateData(1, url), which lands in img2's tag.
					switch (currentView.getId()) {
					case R.id.img1:
						userInterface.requestHttp(this, callBack,
								114, bean, paramsMap);
						break;
					case R.id.img2:
						userInterface.requestHttp(this, callBack,
								110, bean, paramsMap);
						break;
					case R.id.img3:
						userInterface.requestHttp(this, callBack,
								111, bean, paramsMap);
						break;
					default:
						break;
					}

				}
			} else if (datas.length == 2) {// 图片回值
				Object object1 = datas[0];
				Object object2 = datas[1];
				if ((object1 instanceof Integer)
						&& (object2 instanceof String)) {
					// Index 0, 1 or 2 selects img1, img2 or img3, matching the values
					// onFinalResult passes; any other index is ignored.
					Integer requestCode = (Integer) object1;// 图片序号
					String path = (String) object2;// 返回图片路径
					switch (requestCode) {
					case 0:
						img1.setTag(path);
						break;
					case 1:
						img2.setTag(path);
						break;
					case 2:
						img3.setTag(path);
						break;
					default:
						break;
					}
				}
			} else {
				// The fields are reset first so stale values do not remain when the cache has no
				// order or no engineer; the default is type "2" with the goods section hidden.
				orderCode.setText(null);
				orderCode1.setText(null);
				engineerNamePhone.setText(null);
				avgSatisFied.setRating(0);
				number.setText("0单");
				type = "2";// 新增评价2　或更新评价1
				outA.setVisibility(View.GONE);
				outTop2.setVisibility(View.VISIBLE);
				// Reads only the local cache written by ReturnCallBack.onBackResult, never the
				// network.
				DbXBOrderBean orderBean = userDbManager.queryOrderSimple(keyOrderDetail);
				if (orderBean != null) {// 订单主要内容
					DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
					orderCode.setText(orderBean.getOrderCode());
					orderCode1.setText(orderBean.getOrderCode());
					// type and the section visibility change only when the order has an engineer
					// order; otherwise the defaults set above remain.
					if (engneerOrder != null) {
						DbXBEnginerBean engineer = engneerOrder.getEngineer();
						if (engineer != null) {// 工程师
							engineerNamePhone.setText(new StringBuilder()
									.append(engineer.getEngineerName())
									.append(" - ")
									.append(engineer.getPhone()));
							String number = engineer.getNumber();
							this.number.setText(new StringBuilder().append(number)
									.append("单"));
							Float avgSatisFiedFloat = engineer.getAvgSatisFiedFloat();
							avgSatisFied.setRating(avgSatisFiedFloat);
						}
						// An order whose parts came by delivery also rates the goods and the
						// logistics (type "1"); otherwise only the engineer is rated.
						if (!TextUtils.isEmpty(orderBean.getOrderDeliveryID())) {// 有快递
							type = "1";
							outA.setVisibility(View.VISIBLE);
							outTop2.setVisibility(View.GONE);
						}else{
							type = "2";
							outA.setVisibility(View.GONE);
							outTop2.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Static, so it holds no implicit reference to the activity; it reaches the screen through the
	 * baseActivity it inherits and through the static key.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userDbManager;
		private ISlideView slideView;

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBHospitalBean hospitalBean, ISlideView slideView) {
			super(baseActivity, hospitalBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			// These upload and submit codes are added to the inherited progressTypes; the detail
			// request 120 is not among them.
			progressTypes.add(124);// 工程师订单评价
			progressTypes.add(114);// 上传图片
			progressTypes.add(110);
			progressTypes.add(111);
		}

		@Override
		public void onStart(int requestCode) {
			super.onStart(requestCode);
		}

		@Override
		public void onLoading(long count, long current, int requestCode) {
		}

		@Override
		public void onFailure(Integer statusCode, String result, int requestCode) {
			super.onFailure(statusCode, result, requestCode);
			// Once requestNum, which this class never changes itself, is zero or below, it is
			// clamped to 0 and the refresh header is cleared, so a failed request does not leave
			// the header open.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onBackResult(BaseNetBean baseBean, DbXBHospitalBean hospitalBean,
				Object object, int requestCode) {
			switch (requestCode) {
			case 120: {// 订单详细信息
				// Only the "order" member of the response is cached here; the redraw for the same
				// code is done in onFinalResult.
				if (object != null && baseBean.getResultCode() == 0) {// 成功返回
					String orderDetail = BaseResponseBean.jsonGetString(
							(JSONObject) object, "order");
					// 先删后存
					userDbManager.deleteSimpleData(XBZAppraiseActivity.keyOrderDetail);
					userDbManager.saveSimpleData(XBZAppraiseActivity.keyOrderDetail, orderDetail);
				}
			}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseBean, Object object, String arg,
				int requestCode, String arg1) {
			// Upload replies pass the slot index and URL back to updateData; any failure shows the
			// server's description.
			switch (requestCode) {
			case 110: {// 上传图片
				if (object != null && baseBean.getResultCode() == 0) {// 成功返回
					String url = BaseResponseBean.jsonGetString((JSONObject) object, "url");
					baseActivity.updateData(1, url);// 图片
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
			}
				break;
			case 111: {// 上传图片
				if (object != null && baseBean.getResultCode() == 0) {// 成功返回
					String url = BaseResponseBean.jsonGetString((JSONObject) object, "url");
					baseActivity.updateData(2, url);// 图片
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
			}
				break;
			case 114: {// 上传图片
				if (object != null && baseBean.getResultCode() == 0) {// 成功返回
					String url = BaseResponseBean.jsonGetString((JSONObject) object, "url");
					baseActivity.updateData(0, url);// 图片
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
			}
				break;
			case 120: {// 订单详细信息
				if (object != null && baseBean.getResultCode() == 0) {// 成功返回
					baseActivity.updateData();// 显示缓存
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
			}
				break;
			case 124: {// 订单评价
				if (object != null && baseBean.getResultCode() == 0) {// 成功返回
					baseActivity.showMgs("评价成功");
					// These static flags are set on success only, just before the screen closes.
					XBZAppraiseActivity.isFreshOrders = true;// ++刷新
					XBZAppraiseActivity.isFreshOrderDetail = true;// ++刷新
					baseActivity.finish();
				} else {
					baseActivity.showMgs(baseBean.getDesc());
				}
			}
				break;
			default:
				break;
			}
			// Runs after every final result, whatever the request code, closing the header once no
			// requests remain counted.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onRestart(int requestCode) {
		}

	}
}
