/*
 * Shows the hospital-side detail of one repair order. The order arrives as the "INTENT_DATA"
 * extra. Pulling the slide layout's head task sends request 120 for the order, or 121 for its
 * delivery record. ReturnCallBack stores each response in UserDbManager under the static keys
 * keyLogin and keyUpdateDeliver. It then calls updateData(2) to rebuild every section from the
 * cached order through initInfo0, or updateData(1) to redraw the latest delivery line. onCreate
 * must run findViews, init and setActions in that order, because init and the listeners use the
 * widgets that findViews binds.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfOrder;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBDeliveryBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.beans.DbXBPart;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.MultipointActicity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.Holder;
import com.norneto.xiuyixiu.logics.ManagerOfNewpart;

import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 医院-订单管理-订单详情
 */
public class XBBOrderDetailActivity extends IOrdersActivity implements View.OnClickListener {
	/**
	 * Holds the cached order and delivery JSON under the interface keys, and supplies the
	 * logged-in hospital bean used by the callback and by onClick.
	 */
	private UserDbManager userDbManager;
	/**
	 * Used in initInfo0 to turn the order's area value into the address text that precedes the
	 * detail address.
	 */
	private NormalDbManager normalDbManager;
	// field
	private String npName;
	/**
	 * Replaced by the intent extra in init, and again by the cached copy on every initInfo0 run,
	 * so this default only matters before init.
	 */
	private DbXBOrderBean orderBean = new DbXBOrderBean();
	UserInterface userInterface;
	// view
	private View outKuaidi, outOrderInfo, outHospital, engOnclick, outPay, outEngineer, outRepair1, outRepair2, outPart,
			firstFlatMoneyOut, favorableMoneyOut, secondFlatMoney1Out, offerRewardMoneyOut, terraceAwardMoneyOut, travelMoneyOut,
			lossMoneyOut, secondFlatMoney2Out;
	/**
	 * The part views in container are grown or trimmed to match the merged parts list. outMoney
	 * holds the fee rows plus the divider with id R.id.line, which getAllMoney shows or hides.
	 */
	private ViewGroup container, outMoney;
	private ImageView engPhone;// 打电话
	private TextView deliverA, deliverB;
	private TextView orderCode, orderStatus, devName, createTime;
	private TextView personPhoto, engineerNamePhone, engineerLable, repairPlan, repairPlanLable, repairReason, repairReasonLable,
			serviceWay;
	private TextView hospName, areaAddressDetail, contactsContactsPhone;
	private TextView /** 服务费用 **/
	// 上门费
	travelMoney,
			// 配件损耗
			lossMoney,
			// 首次优惠
			favorableMoney,
			// 平台奖励
			terraceAwardMoney,
			// 首次服务费用
			firstFlatMoney,
			// 二次服务费用-服务费用
			secondFlatMoney1,
			// 二次服务费用-服务费用（配件编辑页）
			secondFlatMoneyPart,
			// 二次服务费用-价格优惠
			secondFlatMoney2,
			// 意外伤奖励
			offerRewardMoney,
			// 全部服务费用
			allMoney,
			//
			payWay;// 支付方式

	/**
	 * These TextViews serve as targets for SyncBitmap.display and as tap targets that open the
	 * full picture.
	 */
	private TextView image1, image2, image3, remark, deliverInfo, invoiceInfo;

	/**
	 * Its head task is the only path that starts requests 120 and 121; the callback clears its
	 * header when requests run out.
	 */
	SlidLinearLayout slidLinearLayout;

	private SyncBitmap syncBitmap;

	/**
	 * orderID comes from the intent bean and is written back onto each refreshed bean.
	 * newDeliveryId is the record id sent with request 121.
	 */
	String orderID, newDeliveryId;
	/**
	 * Static, so the static ReturnCallBack can reach them. They are class-wide, so the last screen
	 * to set a key decides where the callback stores data.
	 */
	static String keyUpdateDeliver, keyLogin;
	private String name;
	// 判断用
	private DbXBOrderPlanBean planFinally;

	/**
	 * partsList ends up with one merged entry per relation key. partsDiliverList keeps only the
	 * merged parts that carry a delivery id and is handed to the logistics screen.
	 */
	private ArrayList<DbXBPart> partsList, partsDiliverList;
	private Holder holder;
	/**
	 * Created in init once the login bean and the slide layout are available.
	 */
	ReturnCallBack callBack = null;

	private DbXBHospitalBean userBean;

	private Resources resouce;

	private ToolOfOrder toolOfOrder;

	private int textGray;

	private int textRed;

	private int gray4;

	private int red;

	/**
	 * The order's flat service fee, set to zero when absent. getAllMoney shows it in the first-fee
	 * or second-fee row.
	 */
	private BigDecimal flatOrderMoney;
	/**
	 * Reset to null on every rebuild and filled only when an engineer is assigned. The
	 * engineer-block tap passes it to the contact helper.
	 */
	private String engPhoneStr;

	/**
	 * Binds every widget field. Nothing here reads data, but init, initInfo0 and setActions all
	 * dereference these fields, so this must run first.
	 */
	@Override
	public void findViews() {

		// The four buttons in Holder are configured later by ToolOfOrder.initButtons according to
		// the order's state.
		holder = new Holder();
		holder.btn0 = (TextView) findViewById(R.id.jiudan_btn0);
		holder.btn01 = (TextView) findViewById(R.id.jiudan_btn01);
		holder.btn1 = (TextView) findViewById(R.id.jiudan_btn1);
		holder.btn11 = (TextView) findViewById(R.id.jiudan_btn11);

		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.scrolV);
		container = (ViewGroup) findViewById(R.id.view_part);
		outMoney = (ViewGroup) findViewById(R.id.out_money);

		outOrderInfo = findViewById(R.id.out_order_info);
		outKuaidi = findViewById(R.id.out_kuadi);
		outEngineer = findViewById(R.id.out_engineer);
		outRepair1 = findViewById(R.id.out_repair_1);
		outRepair2 = findViewById(R.id.out_repair_2);
		outPart = findViewById(R.id.out_part);
		outHospital = findViewById(R.id.out_hospital);
		outPay = findViewById(R.id.out_pay);

		createTime = (TextView) findViewById(R.id.order_detail_time);
		orderCode = (TextView) findViewById(R.id.order_code);
		orderStatus = (TextView) findViewById(R.id.order_status);
		devName = (TextView) findViewById(R.id.order_device);
		remark = (TextView) findViewById(R.id.order_remark);

		image1 = (TextView) findViewById(R.id.image1);
		image2 = (TextView) findViewById(R.id.image2);
		image3 = (TextView) findViewById(R.id.image3);

		engOnclick = findViewById(R.id.out_eng_base);

		engineerNamePhone = (TextView) findViewById(R.id.eng_name_phone);
		engPhone = (ImageView) findViewById(R.id.eng_name_phone_right);
		personPhoto = (TextView) findViewById(R.id.eng_photo);
		engineerLable = (TextView) findViewById(R.id.eng_lable);
		repairReason = (TextView) findViewById(R.id.modify_reason);
		repairPlan = (TextView) findViewById(R.id.modify_plan_content);
		repairPlanLable = (TextView) findViewById(R.id.modify_plan_content_lable);
		repairReasonLable = (TextView) findViewById(R.id.modify_reason_lable);
		serviceWay = (TextView) findViewById(R.id.jiejue_fangshi);

		contactsContactsPhone = (TextView) findViewById(R.id.diliver_contact_name);
		hospName = (TextView) findViewById(R.id.diliver_hosp_name);
		areaAddressDetail = (TextView) findViewById(R.id.diliver_address_name);
		//
		travelMoneyOut = findViewById(R.id.out_travel_money);
		lossMoneyOut = findViewById(R.id.out_loss_money);
		firstFlatMoneyOut = findViewById(R.id.out_first_flat_money);
		secondFlatMoney1Out = findViewById(R.id.out_second_flat_money_1);
		secondFlatMoney2Out = findViewById(R.id.out_second_flat_money_2);
		offerRewardMoneyOut = findViewById(R.id.out_offer_reward_money);
		favorableMoneyOut = findViewById(R.id.out_favorable_money);
		terraceAwardMoneyOut = findViewById(R.id.out_terrace_award_money);
		//
		travelMoney = (TextView) findViewById(R.id.travel_money);
		lossMoney = (TextView) findViewById(R.id.loss_money);
		firstFlatMoney = (TextView) findViewById(R.id.first_flat_money);
		secondFlatMoney1 = (TextView) findViewById(R.id.second_flat_money_1);
		secondFlatMoneyPart = (TextView) findViewById(R.id.second_flat_money_part);
		secondFlatMoney2 = (TextView) findViewById(R.id.second_flat_money_2);
		offerRewardMoney = (TextView) findViewById(R.id.offer_reward_money);
		favorableMoney = (TextView) findViewById(R.id.favorable_money);
		terraceAwardMoney = (TextView) findViewById(R.id.terrace_award_money);

		allMoney = (TextView) findViewById(R.id.all_money);

		payWay = (TextView) findViewById(R.id.pay_way);
		deliverInfo = (TextView) findViewById(R.id.diliver_info);
		invoiceInfo = (TextView) findViewById(R.id.pay_way_info);

		deliverA = (TextView) findViewById(R.id.diliver_a);
		deliverB = (TextView) findViewById(R.id.diliver_b);
	}

	@Override
	public void init(Bundle save) {
		// Sets up the back button and title, then caches the status colours passed to
		// ToolOfOrder.getOrderStatusDesc for tinting the status text.
		initTitle(finishBaseActivity, this, R.drawable.button_back_down_selector, null, "订单详情");
		toolOfOrder = new ToolOfOrder();
		resouce = getResources();
		textGray = resouce.getColor(R.color.text_gray);
		textRed = resouce.getColor(R.color.text_red);
		//
		Serializable bean = getIntent().getSerializableExtra("INTENT_DATA");
		// Without the extra there is no order to show, so the screen closes. onCreate still goes
		// on to call setActions afterwards.
		if (bean == null) {
			finish();
			return;
		} else {
			orderBean = (DbXBOrderBean) bean;

			name = this.orderBean.getName();
			orderID = orderBean.getOrderID();
		}
		syncBitmap = SyncBitmap.create(this);

		//
		keyLogin = UserInterface.getInterfaceKey(120, orderBean.getOrderID());

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		normalDbManager = NormalDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// The callback needs the login bean for its token base and the slide layout so it can
		// clear the header when requests finish or fail.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

		// A single Integer argument picks the request: 0 fetches the order (120), 1 fetches the
		// delivery record (121) for newDeliveryId, and any other value just clears the header.
		slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... agrms) {
				if (agrms != null) {
					if (agrms.length == 1) {
						int mode = (Integer) agrms[0];
						switch (mode) {
						case 0:
							BasePostBean bean = new BasePostBean();
							bean.setOrderID(orderID);
							userInterface.requestHttp(XBBOrderDetailActivity.this, callBack, 120, bean);
							break;
						case 1:
							BasePostBean bean2 = new BasePostBean();
							bean2.setRecordID(newDeliveryId);
							userInterface.requestHttp(XBBOrderDetailActivity.this, callBack, 121, bean2);
							break;

						default:
							slidLinearLayout.clearHeader();
							break;
						}
					} else {
						// No argument or several arguments fall back to the order request, the
						// same as mode 0.
						BasePostBean bean = new BasePostBean();
						bean.setOrderID(orderID);
						userInterface.requestHttp(XBBOrderDetailActivity.this, callBack, 120, bean);
					}
				} else {
					BasePostBean bean = new BasePostBean();
					bean.setOrderID(orderID);
					userInterface.requestHttp(XBBOrderDetailActivity.this, callBack, 120, bean);
				}
			}
		});
		//
		// 初始化数据
		updateData(0);
		// Mode 0 only starts the order request. Mode 2 then draws whatever is already cached under
		// keyLogin, so stored data shows while the network call runs.
		updateData(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFreshOrderDetail comes from the parent. When it is set, one fresh order request starts
		// and the flag is cleared so later resumes do not repeat it.
		if (isFreshOrderDetail) {
			updateData(0);
			isFreshOrderDetail = false;
		}
	}

	/**
	 * Rebuilds the whole screen from the order cached under keyLogin. It covers merged parts,
	 * header info, images, fee rows, engineer and plan text, and the hospital address. It runs
	 * through updateData(2) after init and after each successful request 120.
	 */
	private void initInfo0() {

		engPhoneStr = null;
		// 重新获数据
		this.orderBean = userDbManager.queryOrderSimple(keyLogin);

		// 配件列表去重
		//
		partsDiliverList = new ArrayList<DbXBPart>();

		// Parts that share a non-empty relation are merged into one entry. A part with an empty
		// relation gets a random UUID key, so it is never merged.
		partsList = orderBean.getPartsList();
		if (partsList != null && partsList.size() > 0) {
			// LinkedHashMap keeps the position where a relation first appeared, even after put
			// swaps in a different merged part, so the display order follows first appearance.
			LinkedHashMap<String, DbXBPart> relationMap = new LinkedHashMap<String, DbXBPart>();
			String relation;
			DbXBPart temp0, temp1;
			for (int i = 0; i < partsList.size(); i++) {
				temp0 = partsList.get(i);
				relation = temp0.getRelation();
				if (TextUtils.isEmpty(relation)) {
					relation = UUID.randomUUID().toString();
				}
				temp1 = relationMap.get(relation);
				if (temp1 == null) {
					relationMap.put(relation, temp0);
				} else {
					// If the part already stored is new/old type "1", the incoming part joins it
					// and takes its slot. Otherwise the stored part absorbs the incoming one. For
					// example, A(r, "1") followed by B(r, "0") runs B.join(A), leaving r mapped to
					// B.
					if ("1".equals(temp1.getNewOldType())) {
						temp0.join(temp1);
						relationMap.put(relation, temp0);
					} else {
						temp1.join(temp0);
						relationMap.put(relation, temp1);
					}
				}
			}
			// Refilled in first-seen order with one part per relation key. The delivery list gets
			// the same parts, filtered to those with a delivery id.
			partsList.clear();
			for (Map.Entry<String, DbXBPart> entry : relationMap.entrySet()) {
				DbXBPart value = entry.getValue();
				partsList.add(value);
				if (!TextUtils.isEmpty(value.getDeliveryID())) {
					partsDiliverList.add(value);
				}
			}
		}

		createTime.setText(orderBean.getCreateTime());
		orderCode.setText(orderBean.getOrderCode());

		// 发票信息
		invoiceInfo.setText("订单完成后才可以申请发票");

		// Default text. updateData replaces it with the latest delivery message when a cached
		// delivery record parses.
		deliverInfo.setText("无");

		// The returned status text is reused below as the engineer-line placeholder when no
		// engineer is assigned.
		CharSequence orderStatusDesc = ToolOfOrder.getOrderStatusDesc(orderBean.getOrderStatus(), orderStatus, textGray,
				textRed);

		CharSequence devName = this.name;
		this.devName.setText(devName);

		DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();

		orderBean.setOrderID(orderID);
		// The id is restored on the refreshed bean first, so the button helper sees the same order
		// id that came from the intent.
		toolOfOrder.initButtons(this, holder, orderBean, engneerOrder);

		// 检查快递
		this.newDeliveryId = orderBean.getOrderDeliveryID();
		// No delivery id hides the logistics block. Otherwise the key for the cached record is
		// built and head task mode 1 issues request 121.
		if (TextUtils.isEmpty(newDeliveryId)) {
			outKuaidi.setVisibility(View.GONE);
		} else {
			keyUpdateDeliver = UserInterface.getInterfaceKey(121, newDeliveryId);

			slidLinearLayout.startHeadTask(1);
		}
		// 存储
		planFinally = orderBean.getPlanFinally();

		//
		/** 订单的图片与备注 ****/
		//
		outOrderInfo.setVisibility(View.VISIBLE);
		remark.setText(orderBean.getRemark());

		// Each picture is loaded through SyncBitmap only when its path is non-empty; otherwise the
		// view is hidden and given the small default background.
		String image1 = orderBean.getImage1();
		if (!TextUtils.isEmpty(image1)) {
			this.image1.setVisibility(View.VISIBLE);
			syncBitmap.display(this.image1, image1);
		} else {
			this.image1.setVisibility(View.GONE);
			this.image1.setBackgroundResource(R.drawable.default_bg_small);
		}
		String image2 = orderBean.getImage2();
		if (!TextUtils.isEmpty(image2)) {
			this.image2.setVisibility(View.VISIBLE);
			syncBitmap.display(this.image2, image2);
		} else {
			this.image2.setVisibility(View.GONE);
			this.image2.setBackgroundResource(R.drawable.default_bg_small);
		}
		String image3 = orderBean.getImage3();
		if (!TextUtils.isEmpty(image3)) {
			syncBitmap.display(this.image3, image3);
			this.image3.setVisibility(View.VISIBLE);
		} else {

			this.image3.setVisibility(View.GONE);
			this.image3.setBackgroundResource(R.drawable.default_bg_small);
		}
		// 优惠灰色
		gray4 = resouce.getColor(R.color.text_gray4);
		// Colours for the discount row: gray4 for an actual amount, red for the placeholder text
		// shown while the discount is still pending.
		red = resouce.getColor(R.color.text_red2);

		/** 服务费用 ****/
		BigDecimal zero = BigDecimal.valueOf(0);
		//
		flatOrderMoney = orderBean.getFlatOrderMoney();
		/** 服务费用-底价 ****/
		/** 服务费用-首次 ****/
		if (flatOrderMoney == null) {
			// A missing fee is treated as zero so the fee rows always have a number to format.
			flatOrderMoney = BigDecimal.valueOf(0);
		}
		/** 服务费用-奖励 ****/
		// 意外伤奖励

		BigDecimal offerRewardMoney = orderBean.getOfferRewardMoney();
		// The text is set before the check, so a hidden row still holds formatted text. The row is
		// hidden when the reward is null or equals zero.
		this.offerRewardMoney.setText("¥ " + ToolOfString.getNumberString(offerRewardMoney));
		if (offerRewardMoney == null || offerRewardMoney.equals(BigDecimal.valueOf(0))) {
			offerRewardMoneyOut.setVisibility(View.GONE);
		} else {
			offerRewardMoneyOut.setVisibility(View.VISIBLE);
		}

		//
		BigDecimal favorableMoney = orderBean.getFavorableMoney();
		this.favorableMoney.setTextColor(gray4);
		// A negative or null discount hides the row. Zero shows the red "确认维修完成后计算优惠" notice in
		// place of an amount. A positive value shows in gray with the "¥ -" prefix.
		this.favorableMoney.setText("¥ -" + ToolOfString.getNumberString(favorableMoney));
		//
		if (favorableMoney == null || favorableMoney.compareTo(zero) < 0) {
			favorableMoneyOut.setVisibility(View.GONE);
		} else {
			if (favorableMoney.compareTo(zero) == 0) {
				this.favorableMoney.setTextColor(red);
				this.favorableMoney.setText("确认维修完成后计算优惠");
				favorableMoneyOut.setVisibility(View.VISIBLE);
			} else {
				favorableMoneyOut.setVisibility(View.VISIBLE);
			}
		}

		//
		BigDecimal terraceAwardMoney = orderBean.getTerraceAwardMoney();
		// The platform award is also shown as a deduction with "¥ -". Its row is hidden when the
		// value is null or equals zero.
		this.terraceAwardMoney.setText("¥ -" + ToolOfString.getNumberString(terraceAwardMoney));

		//
		if (terraceAwardMoney == null || terraceAwardMoney.equals(BigDecimal.valueOf(0))) {
			terraceAwardMoneyOut.setVisibility(View.GONE);
		} else {
			terraceAwardMoneyOut.setVisibility(View.VISIBLE);
		}

		/**************** 2 *******************/
		secondFlatMoneyPart.setText("¥ " + 0.0);
		// The second-fee texts are reset to zero on every rebuild so values from an earlier render
		// do not survive.
		secondFlatMoney1.setText("¥ " + 0.0);
		secondFlatMoney2.setText("¥ " + 0.0);

		// Baseline fee-row visibility: only the first-fee row is shown. getAllMoney may reveal the
		// travel and loss rows and swap the first and second rows.
		secondFlatMoney2Out.setVisibility(View.GONE);
		//
		firstFlatMoneyOut.setVisibility(View.VISIBLE);
		lossMoneyOut.setVisibility(View.GONE);
		travelMoneyOut.setVisibility(View.GONE);

		// With no engineer order, the engineer line shows the order status and every section after
		// order info is hidden.
		if (engneerOrder == null || engneerOrder.getOrderID() == null) {
			engineerNamePhone.setText(orderStatusDesc);
			personPhoto.setBackgroundResource(R.drawable.eng_default);

			serviceWay.setText("待定");

			engineerLable.setVisibility(View.GONE);
			engPhone.setVisibility(View.GONE);
			outKuaidi.setVisibility(View.GONE);
			outRepair1.setVisibility(View.GONE);
			outPart.setVisibility(View.GONE);
			outHospital.setVisibility(View.GONE);
			outPay.setVisibility(View.GONE);
			outMoney.setVisibility(View.GONE);
		} else {
			// 订单信息

			// 配件信息
			outPart.setVisibility(View.GONE);
			// 工程师信息

			engineerLable.setVisibility(View.VISIBLE);
			// The repair section is shown here, but the final else below hides it again when
			// neither plan exists.
			outRepair1.setVisibility(View.VISIBLE);

			DbXBEnginerBean engineer = engneerOrder.getEngineer();
			engineerNamePhone.setText(orderStatusDesc);

			// With no engineer, taps on the engineer block are disabled. With one, the line shows
			// name and phone, and the photo uses headImage with personPhoto as fallback.
			if (engineer == null || engineer.getEngineerid() == null) {
				engOnclick.setOnClickListener(null);
				engPhone.setVisibility(View.GONE);
				engineerLable.setVisibility(View.GONE);
			} else {
				engineerNamePhone.setText(engineer.getEngineerName() + " - " + engineer.getPhone());

				engPhoneStr = engineer.getPhone();
				String headImage = engineer.getHeadImage();
				if (TextUtils.isEmpty(headImage)) {
					headImage = engineer.getPersonPhoto();
				}
				if (!TextUtils.isEmpty(headImage)) {

					syncBitmap.display(personPhoto, headImage);
				} else {
					personPhoto.setBackgroundResource(R.drawable.eng_default);
				}

				engOnclick.setOnClickListener(this);
				// This hint is replaced by a different one below once either plan exists.
				engineerLable.setText("维修预案确认后，即可看到工程师详细信息");
				engineerLable.setVisibility(View.VISIBLE);
				engPhone.setVisibility(View.VISIBLE);
			}
			// 编辑配件
			DbXBOrderPlanBean planFirst, planSecond, planFinally;
			//
			planFirst = engneerOrder.getPlanFirst();
			planSecond = engneerOrder.getPlanSecond();
			// These plans come from the engineer order, not from orderBean. planFinally is passed
			// on as getAllMoney's planSecond argument.
			planFinally = engneerOrder.getPlanFinally();

			//
			if (partsList != null && partsList.size() > 0) {
				outPart.setVisibility(View.VISIBLE);
				// partsList is non-empty here, so needNum starts at its size. The difference from
				// the container's child count adds or removes part views until they match. For
				// example, 3 parts and 5 children gives -2, so the last two children are removed.
				int needNum = partsList == null || partsList.size() <= 0 ? 1 : partsList.size();
				needNum = needNum - container.getChildCount();
				if (needNum > 0) {
					for (int i = 0; i < needNum; i++) {
						ManagerOfNewpart.addPartOnly(this);
					}
				} else if (needNum < 0) {
					for (int i = 0; i < -needNum; i++) {
						container.removeViewAt(container.getChildCount() - 1);
					}
				}
				// 数据，构建
				ManagerOfNewpart.initAllPartBeans(this, partsList, true);
			}
			// 服务费用信息
			if (planSecond != null) {
				// The second plan takes precedence: when it exists, the first plan's reason and
				// method text is never shown.
				engineerLable.setText("工程师上门后，请核实工程师照片是否与本人一致");
				engineerLable.setVisibility(View.VISIBLE);

				String repairReason = planSecond.getSecondRepairReason();
				this.repairReason.setText(repairReason);

				String repairPlan = planSecond.getSecondRepairPlan();
				this.repairPlan.setText(repairPlan);
				//
				repairPlanLable.setText("维修方案");

				repairReasonLable.setText("故障原因");

				// 二次服务费用-服务费
				String secondFlatMoney = planSecond.getSecondFlatMoney();
				// 二次服务费用-服务类型

				CharSequence serviceWayStr = planSecond.getSecondServiceWay();

				// Service way "1" shows the second flat fee in the part-edit row. "2" shows zero
				// and sets the invoice text to "无". Any other value is displayed as it is.
				if ("1".equals(serviceWayStr)) {
					secondFlatMoneyPart.setText("¥ " + ToolOfString.getNumberString(secondFlatMoney));
					serviceWayStr = "上门检修+更换配件";

				} else if ("2".equals(serviceWayStr)) {
					secondFlatMoneyPart.setText("¥ " + 0.0);
					serviceWayStr = "手动维修";
					invoiceInfo.setText("无");
				}

				this.serviceWay.setText(serviceWayStr);

				// The second flat fee is passed as raw text; getAllMoney parses it and falls back
				// to zero.
				getAllMoney(offerRewardMoney, favorableMoney, terraceAwardMoney, planFirst, planFinally, secondFlatMoney);
				// 图片

				planSecond.getNewPartsImg();
			}
			// 服务费用信息
			else if (planFirst != null) {
				// Only the first plan exists, so its preliminary reason and method are shown under
				// the "初步" labels.
				engineerLable.setText("工程师上门后，请核实工程师照片是否与本人一致");
				engineerLable.setVisibility(View.VISIBLE);

				String repairReason = planFirst.getFirstRepairReason();
				this.repairReason.setText(repairReason);

				String repairPlan = planFirst.getFirstRepairPlan();
				this.repairPlan.setText(repairPlan);
				//
				repairPlanLable.setText("初步维修方案");

				repairReasonLable.setText("判断故障原因");

				// 服务类型
				/** 服务费用-其他 ****/
				/** 服务费用-其他 ****/
				String serviceWayStr = planFirst.getFirstServiceWay();
				// Maps service codes: empty becomes "待定", "1" becomes "上门服务", "2" becomes "电话支持",
				// and any other value is shown unchanged.
				if (TextUtils.isEmpty(serviceWayStr)) {
					serviceWayStr = "待定";
				} else if ("1".equals(serviceWayStr)) {
					serviceWayStr = "上门服务";
				} else if ("2".equals(serviceWayStr)) {
					serviceWayStr = "电话支持";
				}

				this.serviceWay.setText(serviceWayStr);

				// "0" is passed as the second flat fee, so with only a first plan the second-fee
				// row stays hidden.
				getAllMoney(offerRewardMoney, favorableMoney, terraceAwardMoney, planFirst, planFinally, "0");
			} else {
				// With no plan yet, the repair section is hidden and the service way reads as
				// pending.
				personPhoto.setBackgroundResource(R.drawable.eng_default);
				this.serviceWay.setText("待定");
				outRepair1.setVisibility(View.GONE);
			}
			// The hospital, payment and fee sections are shown whenever an engineer order exists,
			// whatever the plan state.
			outHospital.setVisibility(View.VISIBLE);
			outPay.setVisibility(View.VISIBLE);
			outMoney.setVisibility(View.VISIBLE);
		}

		// 选项卡 医院
		// 收货人
		contactsContactsPhone.setText(orderBean.getContacts() + " - " + orderBean.getContactsPhone());

		hospName.setText(orderBean.getHospitalNameFinal());

		// The area text from the database is prefixed to the detail address by plain
		// concatenation, with no separator.
		String area = normalDbManager.queryAddressDetailStr(orderBean.getArea());

		area += orderBean.getAddressDetail();
		areaAddressDetail.setText(area);

	}

	/**
	 * Decides which flat-fee rows are visible and writes the payable total. Amount strings that
	 * are null or unparseable become zero because the BigDecimal constructor's exception is
	 * caught. For example, "abc" throws NumberFormatException and gives 0.
	 */
	private void getAllMoney(BigDecimal offerRewardMoney, BigDecimal favorableMoney, BigDecimal terraceAwardMoney,
			DbXBOrderPlanBean planFirst, DbXBOrderPlanBean planSecond, String secondFlatMoney) {
		String firstFlatMoneyStr = "0";
		if (planFirst != null) {
			firstFlatMoneyStr = planFirst.getFirstFlatMoney();
		}
		BigDecimal flatMoneyFirst = null;
		BigDecimal flatMoneySecond = null;
		try {
			flatMoneyFirst = new BigDecimal(firstFlatMoneyStr);
		} catch (Exception e) {
		}
		//
		try {
			flatMoneySecond = new BigDecimal(secondFlatMoney);
		} catch (Exception e) {
		}

		if (flatMoneyFirst == null) {
			flatMoneyFirst = BigDecimal.valueOf(0);
		}
		if (flatMoneySecond == null) {
			flatMoneySecond = BigDecimal.valueOf(0);
		}
		// 意外伤
		if (offerRewardMoney == null) {
			offerRewardMoney = BigDecimal.valueOf(0);
		}
		// 首次优惠
		if (favorableMoney == null) {
			favorableMoney = BigDecimal.valueOf(0);
		}
		// 平台奖励
		if (terraceAwardMoney == null) {
			terraceAwardMoney = BigDecimal.valueOf(0);
		}
		// 如果不取消
		if ("0".equals(orderBean == null ? null : orderBean.getIsCancel())) {
			BigDecimal travelMoney = orderBean.getTravelMoney();
			if (travelMoney == null) {
				travelMoney = BigDecimal.valueOf(0);
			}
			;
			if (travelMoney.compareTo(new BigDecimal(0)) > 0) {
				this.travelMoney.setText("¥ " + ToolOfString.getNumberString(travelMoney));
				travelMoneyOut.setVisibility(View.VISIBLE);
			}
			BigDecimal lossMoney = orderBean.getLossMoney();

			if (lossMoney == null) {
				lossMoney = BigDecimal.valueOf(0);
			}
			;
			if (lossMoney.compareTo(new BigDecimal(0)) > 0) {
				this.lossMoney.setText("¥ " + ToolOfString.getNumberString(lossMoney));
				lossMoneyOut.setVisibility(View.VISIBLE);
			}
			this.firstFlatMoney.setText("¥ " + ToolOfString.getNumberString(flatOrderMoney));
			firstFlatMoneyOut.setVisibility(View.VISIBLE);

			secondFlatMoney2Out.setVisibility(View.GONE);

		} else {// ----------------------------------------------------------------------------
			//
			flatMoneyFirst.add(flatMoneySecond);

			//
			if (flatMoneySecond != null && !flatMoneySecond.equals(BigDecimal.valueOf(0))) {
				// For any other isCancel value, or no bean, a non-zero second flat fee hides the
				// first-fee row and shows the second-fee row, both displaying flatOrderMoney.
				firstFlatMoneyOut.setVisibility(View.GONE);
				secondFlatMoney2Out.setVisibility(View.VISIBLE);
				secondFlatMoney2.setText("¥ " + ToolOfString.getNumberString(flatOrderMoney));
			} else {
				secondFlatMoney2Out.setVisibility(View.GONE);
			}
			this.firstFlatMoney.setText("¥ " + ToolOfString.getNumberString(flatOrderMoney));
			//
			if (flatMoneyFirst == null || flatMoneyFirst.equals(BigDecimal.valueOf(0))) {
				if (secondFlatMoney2Out.getVisibility() == View.GONE) {
					firstFlatMoneyOut.setVisibility(View.VISIBLE);
				} else {

					firstFlatMoneyOut.setVisibility(View.GONE);
				}
			} else {

				if (secondFlatMoney2Out.getVisibility() == View.GONE) {
					firstFlatMoneyOut.setVisibility(View.VISIBLE);
				} else {

					firstFlatMoneyOut.setVisibility(View.GONE);
				}
			}
		}
		// ----------------------------------------------------------------------------
		// 远程诊断
		if (planFirst != null && "2".equals(planFirst.getFirstServiceWay())) {
			firstFlatMoneyOut.setVisibility(View.GONE);
			secondFlatMoney2Out.setVisibility(View.GONE);

		}
		// 分割线之前有可见的视图就显示分割线，否则隐藏分割线
		outMoney.findViewById(R.id.line).setVisibility(View.VISIBLE);

		// The divider is shown first, then the children are scanned in order. If the divider is
		// reached before any visible child, it is hidden. For example, children [gone, gone, line]
		// hide it, while [visible, line] keep it.
		for (int i = 0; i < outMoney.getChildCount(); i++) {
			View childAt = outMoney.getChildAt(i);
			if (childAt.getId() == R.id.line) {
				childAt.setVisibility(View.GONE);
				break;
			}
			if (childAt.getVisibility() == View.VISIBLE) {
				break;
			}
		}

		// 最后存储
		BigDecimal paySum = orderBean.getHosPayMoney();
		// A null hospital payment shows "计算中..." in place of an amount. The bean's total is set to
		// the same value in both branches.
		if (paySum == null) {

			orderBean.setAllMoney(paySum);
			allMoney.setText("计算中...");
		} else {

			orderBean.setAllMoney(paySum);
			allMoney.setText("¥ " + ToolOfString.getNumberString(paySum));
		}
	}

	@Override
	public void onClick(View v) {
		// The login bean is re-read on each tap before the click is dispatched by view id.
		userBean = userDbManager.queryLoginBean();

		Intent intent = null;
		switch (v.getId()) {
		//

		case R.id.out_kuadi:
			intent = new Intent();
			intent.setClass(this, ENG1MyOrderDetailLogisticPager.class);
			// The logistics screen receives only the merged parts that carry a delivery id, taken
			// from the last initInfo0 run.
			intent.putExtra("INTENT_DATA", partsDiliverList);

			startActivity(intent);
			break;

		case R.id.image1:
			// 照片1
			String image1 = orderBean.getImage1();
			// Each order picture opens the viewer only when its path is non-empty, so a hidden,
			// empty slot does nothing.
			if (!TextUtils.isEmpty(image1)) {
				intent = new Intent();
				intent.setClass(XBBOrderDetailActivity.this, MultipointActicity.class);
				intent.putExtra("INTENT_DATA", image1);

				startActivity(intent);
			}

			break;
		case R.id.image2:
			// 照片2
			String image2 = orderBean.getImage2();
			if (!TextUtils.isEmpty(image2)) {
				intent = new Intent();
				intent.setClass(XBBOrderDetailActivity.this, MultipointActicity.class);
				intent.putExtra("INTENT_DATA", image2);

				startActivity(intent);
			}

			break;

		case R.id.image3:
			// 照片3
			String image3 = orderBean.getImage3();
			if (!TextUtils.isEmpty(image3)) {
				intent = new Intent();
				intent.setClass(XBBOrderDetailActivity.this, MultipointActicity.class);
				intent.putExtra("INTENT_DATA", image3);

				startActivity(intent);
			}

			break;

		case R.id.out_eng_base:
			// Reached only when initInfo0 registered this listener, which it does only when an
			// engineer is present, so engPhoneStr was filled on that run.
			ManagerOfContact.contactJiujs(this, engPhoneStr);
			break;
		case R.id.eng_photo:
			// 当前工单
			DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
			if (engneerOrder == null) {
				break;
			}
			DbXBEnginerBean engineer = engneerOrder.getEngineer();
			if (engineer == null || engineer.getEngineerid() == null) {
				break;
			}

			// 有图片
			String headImage = engineer.getHeadImage();
			if (TextUtils.isEmpty(headImage)) {
				headImage = engineer.getPersonPhoto();
			}
			if (!TextUtils.isEmpty(headImage)) {
				intent = new Intent();
				intent.setClass(XBBOrderDetailActivity.this, MultipointActicity.class);
				intent.putExtra("INTENT_DATA", headImage);

				startActivity(intent);
			}

			break;

		case R.id.diliver_kefu_phone:
			// The helper is called with a null number for the customer service contact.
			ManagerOfContact.contactJiujs(this, null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isYoumeng is a parent field and is set before the layout and views are built.
		isYoumeng = false;
		setContentView(R.layout.jiudan_item_detail_xb);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		// The engineer block's listener is not set here; initInfo0 sets or clears it depending on
		// whether an engineer is assigned.
		outKuaidi.setOnClickListener(this);
		personPhoto.setOnClickListener(this);
		findViewById(R.id.diliver_kefu_phone).setOnClickListener(this);

		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... action) {
		super.updateData(action);
		// Only a single Integer argument is handled; anything else has passed only through the
		// parent's updateData.
		if (action == null || action.length != 1) {
			return;
		}
		Object action0 = action[0];
		if (action0 instanceof Integer) {
			int mode = (Integer) action0;

			switch (mode) {
			// Mode 0 starts the order request and then redraws the cached delivery line. Mode 1
			// only redraws the delivery line. Mode 2 rebuilds through initInfo0 and returns before
			// the delivery code.
			case 0:
				slidLinearLayout.startHeadTask(0);
				break;
			case 1:

				break;
			case 2:
				initInfo0();

				return;
			default:
				return;
			}
			// The key is set only after an order with a delivery id has been rendered, so before
			// that no delivery line is drawn.
			if (!TextUtils.isEmpty(keyUpdateDeliver)) {

				String updateDeliver = userDbManager.querySimpleData(keyUpdateDeliver);
				DbXBDeliveryBean updateDeliverBean = new DbXBDeliveryBean();
				// The cached JSON is parsed through a throwaway bean. A null result hides the
				// logistics block and clears both delivery texts.
				DbXBDeliveryBean updateDeliverBean2 = (DbXBDeliveryBean) updateDeliverBean.gsonToBean(updateDeliver);
				if (updateDeliverBean2 != null) {
					String latestInfo = updateDeliverBean2.getLatestInfo();
					// The extracted date plus ":" is stripped once from the start of the message,
					// leaving the event text. For example, "<date>:已签收" gives "已签收" and "<date>".
					// replaceFirst treats its pattern as a regular expression, and any exception
					// leaves the message null.
					String matchDateString = ToolOfString.matchDateString(latestInfo);
					//
					CharSequence deliverB = null;
					try {
						deliverB = latestInfo.replaceFirst(matchDateString + ":", "");
					} catch (Exception e) {
					}

					outKuaidi.setVisibility(View.VISIBLE);
					deliverInfo.setText(deliverB);
					// deliverA and deliverInfo both show the message, and deliverB shows the
					// extracted time.
					this.deliverA.setText(deliverB);
					// 时间
					this.deliverB.setText(matchDateString);
				} else {
					outKuaidi.setVisibility(View.GONE);
					deliverInfo.setText("无");

					this.deliverA.setText(null);
					this.deliverB.setText(null);
				}
				//
			}
		}
	}

	/**
	 * Static nested class, so it holds no reference to this activity. It reaches the screen
	 * through TokenCallBack's baseActivity and the static keys. onBackResult stores the responses
	 * and onFinalResult triggers the redraw.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean bean, ISlideView slideView) {
			super(baseActivity, bean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);

		}

		@Override
		public void onBackResult(BaseNetBean bean, DbXBHospitalBean data, Object other, int actionId) {
			//
			switch (actionId) {
			case 120:// 订单数据
				//
				if (other != null && bean.getResultCode() == 0) {
					JSONObject jsonObject = (JSONObject) other;
					JSONObject jsonObject1 = jsonObject;
					String string = BaseResponseBean.jsonGetString(jsonObject1, "order");
					userDbManager.deleteSimpleData(XBBOrderDetailActivity.keyLogin);
					userDbManager.saveSimpleData(XBBOrderDetailActivity.keyLogin, string);
				}
				break;

			case 121:// 物流
				//
				if (other != null) {
					if (bean.getResultCode() == 0) {
						JSONObject jsonObject = (JSONObject) other;
						String toString = jsonObject.toString();
						// 物流信息
						userDbManager.deleteSimpleData(XBBOrderDetailActivity.keyUpdateDeliver);
						userDbManager.saveSimpleData(XBBOrderDetailActivity.keyUpdateDeliver, toString);
					}
				}
				break;
			}

		}

		@Override
		public void onFailure(Integer code, String content, int actionId) {
			// When the parent's requestNum counter is at or below zero it is clamped to zero and
			// the header is cleared, so a failed last request still ends the refresh animation.
			super.onFailure(code, content, actionId);
			// 最后一次，清空界面
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean bean, Object other, String url, int actionId, String content) {
			// A successful 120 rebuilds the screen from cache. A 121 always triggers the delivery
			// redraw, showing the error text first on failure, so the line falls back to whatever
			// is cached.
			switch (actionId) {
			case 120:// 订单数据
				//
				if (other != null && bean.getResultCode() == 0) {
					baseActivity.updateData(2);
				} else {
					baseActivity.showMgs(bean.getDesc());
				}
				break;

			case 121:// 物流
				//
				if (other != null && bean.getResultCode() == 0) {
					baseActivity.updateData(1);
				} else {
					baseActivity.showMgs(bean.getDesc());
					baseActivity.updateData(1);
				}
				break;
			}
			//
			// 最后一次，清空界面
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onRestart(int actionId) {
		}

		@Override
		public void onStart(int actionId) {
			super.onStart(actionId);
		}

		@Override
		public void onLoading(long total, long current, int actionId) {

		}
	}
}
