/*
 * Decides, from an order's integer status, which action buttons an order row or the order-detail
 * screen shows, and what status text and colour it displays. Each inner listener keeps the
 * IOrdersActivity and the order fields it needs. On click, a listener either opens another screen
 * with an Intent, or shows a confirm or choice dialog and then calls back into the activity
 * (cancelOrder, reachHospital, ensureOrder, callPlan, firstPlan, secondPlan). initButtons hides
 * the four holder buttons, then one switch on the status wires and shows some of them. The private
 * cancelOrder helper sends cancel actions to the title bar when the activity is the detail screen.
 * getOrderStatusDesc is static and only needs a TextView.
 */
package com.wp.common.common;

import static com.wp.common.common.ToolOfOrder.OrderStatus.*;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.ui.logics.ManagerOfContact;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.IOrdersActivity;
import com.norneto.xiuyixiu.activity.XBAFixEntryActivity;
import com.norneto.xiuyixiu.activity.XBBOrderDetailActivity;
import com.norneto.xiuyixiu.activity.XBZAppraiseActivity;
import com.norneto.xiuyixiu.activity.XBZEntryCancelOrderActivity;
import com.norneto.xiuyixiu.activity.XBZInvoiceActivity;
import com.norneto.xiuyixiu.activity.XBZPayActivity;
import com.norneto.xiuyixiu.adapter.Holder;

import java.math.BigDecimal;

/**
 * 订单操作类
 */
public class ToolOfOrder {
	/**
	 * Integer codes compared against orderBean.getOrderStatus(). Interface fields are implicitly
	 * public static final, so these are compile-time constants, and through the static import they
	 * serve as bare case labels below. The values are not contiguous: 13, 19, 23, 27 and 31 are
	 * not defined here. Both switches in this class also handle literal values that are not in
	 * this set.
	 */
	public interface OrderStatus {
		 static final int ORDER_STATUS_CANCEL_HOS = -1;// 已取消                                   按钮 重新下单
		 static final int ORDER_STATUS_START = 0;// 已提交
		 static final int ORDER_STATUS_SEARCH = 1;// 匹配工程师
		 static final int ORDER_STATUS_FAILURE_ILLEGAL = 2;// 审批不通过                                   按钮 重新下单
		 static final int ORDER_STATUS_ACCEPTED = 3;// 已接单                                 按钮 取消订单
		 static final int ORDER_STATUS_SUBMIT_PLAN = 4;// 已提交方案                                 按钮 取消订单
		 static final int ORDER_STATUS_GO_VISIT = 5;// 等待上门

		 static final int ORDER_STATUS_ARRIVE = 6;// 到场

		 static final int ORDER_STATUS_REPAIR = 7;// 正在维修                                 按钮取消
		 static final int ORDER_STATUS_SUBMIT_PROGRAM = 8;// 已提交报告                                按钮取消

		 static final int ORDER_STATUS_DEVICE_SENDED = 9;// 配件寄出
		 static final int ORDER_STATUS_DEVICE_ARRIVE = 10;// 配件到达
		 static final int ORDER_STATUS_SEC_GO_VISIT = 11;// 停检上门
		 static final int ORDER_STATUS_SEC_ARRIVE = 12;// 停机到场
		 static final int ORDER_STATUS_REPAIR_FINISH = 14;// 工程师完成

		 static final int ORDER_STATUS_PAY_HOS = 15;// 支付确认
		 static final int ORDER_STATUS_APPRAISE = 16;// 待支付
		 static final int ORDER_STATUS_FAILURE_NO_MATCH = 17;// 匹配失败
		 static final int ORDER_STATUS_PLAN_ACCEPTED = 18;// 维修预案                            按钮 拒绝 同意
		 static final int ORDER_STATUS_PLAN_ACCEPTED_HOSP = 20;// 维修预案确认
		 static final int ORDER_STATUS_PLAN_REJECT_HOSP = 21;// 维修预案拒绝
		 static final int ORDER_STATUS_PROGRAM_ACCEPTED = 22;// 维修方案
		 static final int ORDER_STATUS_PROGRAM_ACCEPTED_HOSP = 24;// 维修方案确认
		 static final int ORDER_STATUS_PROGRAM_REJECT_HOSP = 25;// 维修方案拒绝
		 static final int ORDER_STATUS_REPAIR_FINISH_HOS = 26;// 维修完成, 待评价
		 static final int ORDER_STATUS_FAILURE_PLAN = 28;
		 static final int ORDER_STATUS_PROGRAM_REJECT = 29;
		 static final int ORDER_STATUS_PAY = 30;// 订单已完成
		 static final int ORDER_STATUS_CANCEL = 32;
		 static final int ORDER_STATUS_MATCH_WAIT_ACCEPTED = 33;// 报修单状态_工程师匹配中_等待接单
		 static final int ORDER_STATUS_CALLED_HOS = 34;// 报修单状态_已致电用户
		 static final int ORDER_STATUS_FINISH_BY_PHONE = 35;// 报修单状态_维修完成(电话维修)
		 static final int ORDER_STATUS_FINISH_BY_PHONE_HOS = 36;// 报修单状态_维修完成(电话维修)
	}

	/* 重新下单 */
	class ReorderListener implements View.OnClickListener {
		/**
		 * The order this listener acts on; it is passed to the entry screen as INTENT_DATA1.
		 */
		String orderID;
		IOrdersActivity myordersActivity;

		public ReorderListener(IOrdersActivity myordersActivity, String orderID) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
		}

		/**
		 * The choice dialog shows these two entries in this order. The item handler tests only
		 * position 0, so their order matters.
		 */
		private String[] list = new String[] { "悬赏下单", "在线下单" };

		@Override
		public void onClick(View v) {
			myordersActivity.showCheckListDialog(list, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The choice dialog is closed before navigating, so it does not stay open
					// behind the launched screen.
					myordersActivity.dismissInfoDialog();
					Intent intent = new Intent();
					intent.setClass(myordersActivity, XBAFixEntryActivity.class);
					// INTENT_DATA2 is always "1". INTENT_DATA3 = "1" is added only when the first
					// entry (position 0) is picked. Picking the second entry (position 1) leaves
					// INTENT_DATA3 absent from the Intent.
					intent.putExtra("INTENT_DATA1", orderID);
					intent.putExtra("INTENT_DATA2", "1");
					if (position == 0) {// 悬赏下单
						intent.putExtra("INTENT_DATA3", "1");
					}
					myordersActivity.startActivity(intent);
					// Sets the static flag shared through IOrdersActivity on every reorder,
					// whichever screen started it.
					IOrdersActivity.isFreshOrders = true;
					// On the detail screen the current screen is finished after the entry screen
					// is launched. On any other IOrdersActivity the current screen stays open.
					if (myordersActivity instanceof XBBOrderDetailActivity) {
						/* 详情界面返回 */
						myordersActivity.finish();
					}

				}
			});
		}
	}

	/* 取消订单 */
	class CancelListener implements View.OnClickListener {
		String orderID;
		IOrdersActivity myordersActivity;

		public CancelListener(IOrdersActivity myordersActivity, String orderID) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
		}

		@Override
		public void onClick(View v) {
			// cancelOrder(orderID) runs only from the confirm button's listener, and only after
			// the dialog has been dismissed. Closing the dialog any other way sends nothing.
			myordersActivity.showComfirmDialog(new OnClickListener() {

				@Override
				public void onClick(View v) {

					myordersActivity.dismissInfoDialog();

					myordersActivity.cancelOrder(orderID);
				}
			}, null, null, "你确定要取消订单吗？");

		}
	}

	/* 联系客服或取消订单 */
	class CancelEnsureListener implements View.OnClickListener {
		IOrdersActivity myordersActivity;

		/**
		 * The actual cancel action, a CancelListener or CancelApplyListener passed in by the
		 * cancelOrder helper. It runs only when the second list entry is chosen.
		 */
		OnClickListener onclickListener;

		public CancelEnsureListener(IOrdersActivity myordersActivity, OnClickListener onclickListener) {
			super();
			this.myordersActivity = myordersActivity;
			this.onclickListener = onclickListener;
		}

		@Override
		public void onClick(View v) {
			myordersActivity.showCheckListDialog(new String[] { "联系客服", "取消订单" }, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					myordersActivity.dismissInfoDialog();
					// Position 0 starts contact through ManagerOfContact with a null second
					// argument. Position 1 forwards to the wrapped cancel listener, passing the
					// tapped list row as the view. Any other position does nothing.
					switch (position) {
						case 0:
							ManagerOfContact.contactJiujs(myordersActivity, null);
							break;
						case 1:
							onclickListener.onClick(view);
							break;
						default:

							break;
					}

				}
			});

		}
	}

	/* 申请取消订单 */
	class CancelApplyListener implements View.OnClickListener {
		String orderID;
		IOrdersActivity myordersActivity;

		public CancelApplyListener(IOrdersActivity myordersActivity, String orderID) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
		}

		String reason;

		@Override
		public void onClick(View v) {
			// This warning text is the confirm dialog's message. Nothing is sent until the user
			// confirms.
			String content = "你确定要申请取消订单吗？取消订单造成的损失将由您全部承担（例如：工程师差旅费、平台损失费等）";

			myordersActivity.showComfirmDialog(new OnClickListener() {

				@Override
				public void onClick(View v) {

					myordersActivity.dismissInfoDialog();
					// No cancel request is made here. The bean carrying the order ID goes to
					// XBZEntryCancelOrderActivity, which is opened for a result with request code
					// 1; that is the request code the calling activity gets back with the result.
					BasePostBean bean = new BasePostBean();
					bean.setOrderID(orderID);
					bean.setReason(reason);

					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", bean);
					intent.putExtra("INTENT_DATA1", "取消订单原因");
					intent.setClass(myordersActivity, XBZEntryCancelOrderActivity.class);
					myordersActivity.startActivityForResult(intent, 1);
				}
			}, null, null, content);

		}
	}

	/* 支付 */
	class PayListener implements View.OnClickListener {
		private IOrdersActivity myordersActivity;
		private String orderID;
		private DbXBOrderBean orderBean;

		public PayListener(IOrdersActivity myordersActivity, String orderID, DbXBOrderBean orderBean) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
			this.orderBean = orderBean;
		}

		@Override
		public void onClick(View v) {
			// Payment opens without a confirm step. The Intent carries both the order ID and the
			// whole order bean.
			Intent intent = new Intent();
			intent.setClass(myordersActivity, XBZPayActivity.class);
			intent.putExtra("INTENT_DATA", orderID);
			intent.putExtra("INTENT_DATA1", orderBean);
			myordersActivity.startActivity(intent);
		}
	}

	/* 添加发票 */
	class InvoiceListener implements View.OnClickListener {
		private IOrdersActivity myordersActivity;
		private String orderID;
		private String orderCode;

		public InvoiceListener(IOrdersActivity myordersActivity, String orderID, String orderCode) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
			this.orderCode = orderCode;
		}

		@Override
		public void onClick(View v) {
			// Passes the order ID as INTENT_DATA and the order code as INTENT_DATA1 to the invoice
			// screen.
			Intent intent = new Intent();
			intent.setClass(myordersActivity, XBZInvoiceActivity.class);
			intent.putExtra("INTENT_DATA", orderID);
			intent.putExtra("INTENT_DATA1", orderCode);
			myordersActivity.startActivity(intent);
		}
	}

	/* 去评价 */
	class AppraiseListener implements View.OnClickListener {
		private IOrdersActivity myordersActivity;
		private String orderID;

		public AppraiseListener(IOrdersActivity myordersActivity, String orderID) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
		}

		@Override
		public void onClick(View v) {
			// Opens the appraisal screen with only the order ID; no dialog is shown first.
			Intent intent = new Intent();
			intent.setClass(myordersActivity, XBZAppraiseActivity.class);
			intent.putExtra("INTENT_DATA", orderID);
			myordersActivity.startActivity(intent);
		}
	}

	/* 上门、到场 */
	class ReachListener implements View.OnClickListener {
		IOrdersActivity myordersActivity;
		String orderID;
		/**
		 * "1" selects the not-visited question, and any other value, null included, selects the
		 * visited one. The value is sent unchanged in the bean.
		 */
		String type;
		String orderType;

		public ReachListener(IOrdersActivity myordersActivity, String orderID, String type, String orderType) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
			this.type = type;
			this.orderType = orderType;
		}

		@Override
		public void onClick(View v) {
			String content = "";
			// "1".equals(type) is null-safe, so a null type falls through to the visited wording
			// instead of throwing.
			if ("1".equals(type)) {// 1 未上门
				content = "你确定工程师未上门吗？";
			} else {// 已上门
				content = "你确定工程师已上门吗？";
			}
			myordersActivity.showComfirmDialog(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// type and orderType are forwarded as given, so reachHospital receives the
					// same code that chose the dialog text.
					myordersActivity.dismissInfoDialog();
					BasePostBean bean = new BasePostBean();
					bean.setOrderID(orderID);
					bean.setType(type);
					bean.setOrderType(orderType);
					myordersActivity.reachHospital(bean);
				}
			}, null, null, content);
		}

	}

	/* 确认收货、签字完成 */
	class EnsureListener implements View.OnClickListener {
		IOrdersActivity myordersActivity;
		String orderID;
		String type;

		public EnsureListener(IOrdersActivity myordersActivity, String orderID, String type) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			String content = "";
			// Only "1" (goods received) and "2" (signing done) are accepted. Any other type
			// returns before a dialog is shown, so ensureOrder is never called. initButtons
			// creates this listener only with "2".
			if ("1".equals(type)) {
				content = "你确定收到货了吗？";
			} else if ("2".equals(type)) {
				content = "你确定已签字完成吗？";
			} else {
				return;
			}
			myordersActivity.showComfirmDialog(new OnClickListener() {

				@Override
				public void onClick(View v) {

					myordersActivity.dismissInfoDialog();
					BasePostBean bean = new BasePostBean();
					bean.setOrderID(orderID);
					bean.setType(type);
					myordersActivity.ensureOrder(bean);
				}
			}, null, null, content);

		}
	}

	/* 电话维修确认 */
	class CallPlanListener implements View.OnClickListener {
		IOrdersActivity myordersActivity;
		private String orderID;
		private String type;

		public CallPlanListener(IOrdersActivity myordersActivity, String orderID, String type) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The bean is built once, before the dialog, and declared final so the confirm
			// callbacks can capture it. "1" means unsolved and any other value means solved; the
			// two branches differ only in the message.
			final BasePostBean bean = new BasePostBean();
			bean.setOrderID(orderID);
			bean.setType(type);
			String message;
			if ("1".equals(type)) {// 未解决
				message = "你确定未解决吗？";
				myordersActivity.showEnsureDialog(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unlike the other confirm handlers, this one issues callPlan before
						// dismissing the dialog.
						myordersActivity.callPlan(bean);
						myordersActivity.dismissInfoDialog();
					}
				}, null, message);
			} else {// 已解决
				message = "你确定已经解决了吗？";
				myordersActivity.showEnsureDialog(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myordersActivity.callPlan(bean);
						myordersActivity.dismissInfoDialog();
					}
				}, null, message);
			}

		}
	}

	/* 首次方案确认、拒绝 */
	class FirstPlanListener implements View.OnClickListener {
		IOrdersActivity myordersActivity;
		String orderID;
		String planFirstID;
		String firstHosStatus;
		/**
		 * Rejection reason code, filled only on the reject path from the checked option.
		 */
		String firstHosExamineStatus;

		public FirstPlanListener(IOrdersActivity myordersActivity, String orderID, String planFirstID, String firstHosStatus) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
			this.planFirstID = planFirstID;
			this.firstHosStatus = firstHosStatus;
		}

		@Override
		public void onClick(View v) {
			// "3" is the reject path, which asks for a reason first. Any other status, such as the
			// "2" initButtons passes for agree, is sent at once with no dialog.
			if ("3".equals(firstHosStatus)) { // 拒绝
				myordersActivity.showComfirmCheckDialog(null, new OnClickListener() {

					@Override
					public void onClick(View v) {

						myordersActivity.dismissInfoDialog();
						// Reset on every confirm, so a reason chosen on an earlier click is not
						// reused when nothing is checked this time.
						firstHosExamineStatus = null;
						// The checked option id maps to a reason code: R1 gives "1", R2 gives "2",
						// and anything else leaves the code null.
						int id = myordersActivity.getCheckId();
						switch (id) {
							case R.id.ensure_comfirm_check_R1:
								firstHosExamineStatus = "1";
								break;
							case R.id.ensure_comfirm_check_R2:
								firstHosExamineStatus = "2";
								break;
							default:
								break;
						}
						// TextUtils.isEmpty is true for null, so with no option checked no request
						// is sent. A prompt asks the user to choose a reason instead.
						if (!TextUtils.isEmpty(firstHosExamineStatus)) {
							BasePostBean bean = new BasePostBean();
							bean.setOrderID(orderID);
							bean.setPlanFirstID(planFirstID);
							bean.setFirstHosStatus(firstHosStatus);
							bean.setFirstHosExamineStatus(firstHosExamineStatus);
							myordersActivity.firstPlan(bean);
						} else {
							myordersActivity.showEnsureDialog(null, null,
									"请先选择拒绝原因！");
						}

					}
				}, null, "请选择拒绝原因", "取消", "确定");
			} else {// 同意
				// The agree request carries the order, the plan ID and the status, but no reason
				// code.
				BasePostBean bean = new BasePostBean();
				bean.setOrderID(orderID);
				bean.setPlanFirstID(planFirstID);
				bean.setFirstHosStatus(firstHosStatus);
				myordersActivity.firstPlan(bean);
			}

		}
	}

	/* 二次方案确认、拒绝 */
	class SecondPlanListener implements View.OnClickListener {
		IOrdersActivity myordersActivity;
		String orderID;
		String planSecondID;
		String secondHosStatus;
		String secondHospExamineReason;

		public SecondPlanListener(IOrdersActivity myordersActivity, String orderID, String planSecondID, String secondHosStatus) {
			super();
			this.myordersActivity = myordersActivity;
			this.orderID = orderID;
			this.planSecondID = planSecondID;
			this.secondHosStatus = secondHosStatus;
		}

		@Override
		public void onClick(View v) {
			if ("3".equals(secondHosStatus)) { // 拒绝
				// Same flow as the first-plan reject path, but with the second-plan fields. If
				// neither R1 nor R2 is checked, the dialog is closed and no request is sent. No
				// prompt is shown here.
				myordersActivity.showComfirmCheckDialog(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myordersActivity.dismissInfoDialog();
						secondHospExamineReason = null;
						int id = myordersActivity.getCheckId();
						switch (id) {
							case R.id.ensure_comfirm_check_R1:
								secondHospExamineReason = "1";
								break;
							case R.id.ensure_comfirm_check_R2:
								secondHospExamineReason = "2";
								break;
							default:
								break;
						}
						if (!TextUtils.isEmpty(secondHospExamineReason)) {
							BasePostBean bean = new BasePostBean();
							bean.setOrderID(orderID);
							bean.setPlanSecondID(planSecondID);
							bean.setSecondHosStatus(secondHosStatus);
							bean.setSecondHospExamineReason(secondHospExamineReason);
							myordersActivity.secondPlan(bean);
						}

					}
				}, null, null, "请选择拒绝原因", "取消", "确定");
			} else {// 同意
				BasePostBean bean = new BasePostBean();
				bean.setOrderID(orderID);
				bean.setPlanSecondID(planSecondID);
				bean.setSecondHosStatus(secondHosStatus);
				myordersActivity.secondPlan(bean);
			}

		}
	}

	/**
	 * Preconditions: orderBean and holder must be non-null. tempOrderBean is read only for
	 * ORDER_STATUS_PLAN_ACCEPTED, where it supplies getPlanFirstID(). Uses the holder's four
	 * buttons: btn0, btn01, btn1 and btn11.
	 */
	public void initButtons(IOrdersActivity myordersActivity, Holder holder, DbXBOrderBean orderBean, DbXBOrderBean tempOrderBean) {

		// The detail screen's title is set first, with the activity itself as listener. Statuses
		// that go through the cancelOrder helper call initTitle again, this time with a
		// CancelEnsureListener.
		if (myordersActivity instanceof XBBOrderDetailActivity) {// 详情界面
			final XBBOrderDetailActivity xbbOrderDetailActivity = (XBBOrderDetailActivity) myordersActivity;

			myordersActivity.initTitle(myordersActivity.finishBaseActivity, xbbOrderDetailActivity, R.mipmap.order_service, null, "订单详情");

		}
		Integer status = orderBean.getOrderStatus();
		// Every call first hides all four buttons, so only those the matching case sets remain
		// visible. A null status, or one with no case here such as 15, 32 or 36, leaves them all
		// hidden.
		holder.btn0.setVisibility(View.GONE);
		holder.btn01.setVisibility(View.GONE);
		holder.btn1.setVisibility(View.GONE);
		holder.btn11.setVisibility(View.GONE);
		if (status != null) {

			switch (status) {


				case ORDER_STATUS_SEARCH:
				case ORDER_STATUS_START:
				case ORDER_STATUS_ACCEPTED:
				case ORDER_STATUS_SUBMIT_PLAN:
				case ORDER_STATUS_FAILURE_NO_MATCH:
				case ORDER_STATUS_MATCH_WAIT_ACCEPTED:
				// These statuses allow cancelling directly through CancelListener's confirm
				// dialog.
				case ORDER_STATUS_CALLED_HOS: {// 取消订单
					CancelListener cancelListener = new CancelListener(myordersActivity,
							orderBean.getOrderID());
					cancelOrder(myordersActivity, holder.btn0, cancelListener);

					break;
				}
				case ORDER_STATUS_REPAIR:
				case ORDER_STATUS_SUBMIT_PROGRAM:
				case ORDER_STATUS_DEVICE_SENDED:
				case ORDER_STATUS_DEVICE_ARRIVE:
				case ORDER_STATUS_SEC_GO_VISIT:
				case ORDER_STATUS_SEC_ARRIVE:
				case ORDER_STATUS_PROGRAM_ACCEPTED_HOSP:
				case ORDER_STATUS_FAILURE_PLAN:
				case ORDER_STATUS_PROGRAM_REJECT:
				// These statuses only allow applying for cancellation, which goes through the
				// reason-entry screen.
				case ORDER_STATUS_GO_VISIT: {// 申请取消订单
					CancelApplyListener cancelListener = new CancelApplyListener(myordersActivity,
							orderBean.getOrderID());
					cancelOrder(myordersActivity, holder.btn0, cancelListener);
					break;
				}
				case ORDER_STATUS_PROGRAM_REJECT_HOSP:
				// Shows two buttons: reorder on btn11 and appraise on btn1. The local listener
				// variable is reused for both.
				case ORDER_STATUS_REPAIR_FINISH_HOS: {// 待评价
					OnClickListener listener = new ReorderListener(myordersActivity,
							orderBean.getOrderID());
					holder.btn11.setOnClickListener(listener);
					holder.btn11.setText("重新下单");
					holder.btn11.setVisibility(View.VISIBLE);

					listener = new AppraiseListener(myordersActivity, orderBean.getOrderID());
					holder.btn1.setOnClickListener(listener);
					holder.btn1.setText("去评价");
					holder.btn1.setVisibility(View.VISIBLE);
					break;
				}
				case ORDER_STATUS_ARRIVE:// 工程师到场
				case ORDER_STATUS_REPAIR_FINISH:
				// These literal statuses share the apply-for-cancellation branch with ARRIVE and
				// REPAIR_FINISH.
				case 37:
				case 38: {// 维修完成
					CancelApplyListener listener = new CancelApplyListener(myordersActivity,
							orderBean.getOrderID());
					cancelOrder(myordersActivity, holder.btn0, listener);
					break;
				}
				// Awaiting payment: pay on btn1, reorder on btn11.
				case ORDER_STATUS_APPRAISE: {// 待支付
					PayListener payListener = new PayListener(myordersActivity,
							orderBean.getOrderID(), orderBean);
					holder.btn1.setOnClickListener(payListener);
					holder.btn1.setText("去完成支付");
					holder.btn1.setVisibility(View.VISIBLE);

					ReorderListener listener = new ReorderListener(myordersActivity,
							orderBean.getOrderID());
					holder.btn11.setOnClickListener(listener);
					holder.btn11.setText("重新下单");
					holder.btn11.setVisibility(View.VISIBLE);
					break;
				}
				case ORDER_STATUS_CANCEL_HOS:
				case ORDER_STATUS_FAILURE_ILLEGAL:
				case ORDER_STATUS_PLAN_REJECT_HOSP: {// 重新下单
					ReorderListener listener = new ReorderListener(myordersActivity,
							orderBean.getOrderID());
					holder.btn11.setOnClickListener(listener);
					holder.btn11.setText("重新下单");
					holder.btn11.setVisibility(View.VISIBLE);


					break;
				}
				// Phone repair: btn0 sends type "1" (unsolved) and btn1 sends type "2" (solved),
				// both through a confirm dialog.
				case ORDER_STATUS_FINISH_BY_PHONE: {// 电话维修
					CallPlanListener unsolvedListener = new CallPlanListener(myordersActivity,
							orderBean.getOrderID(), "1");
					holder.btn0.setOnClickListener(unsolvedListener);
					holder.btn0.setText("未解决");
					holder.btn0.setVisibility(View.VISIBLE);
					final CallPlanListener solvedListener = new CallPlanListener(myordersActivity,
							orderBean.getOrderID(), "2");
					holder.btn1.setOnClickListener(solvedListener);
					holder.btn1.setText("已解决");
					holder.btn1.setVisibility(View.VISIBLE);


					break;
				}

				// Cancel goes on btn01 here, so btn0 and btn1 stay free for reject ("3") and agree
				// ("2"). On the detail screen the cancel action moves to the title bar, and btn01
				// stays hidden.
				case ORDER_STATUS_PLAN_ACCEPTED: { // 维修预案确认、拒绝
					CancelListener cancelListener = new CancelListener(myordersActivity,
							orderBean.getOrderID());
					cancelOrder(myordersActivity, holder.btn01, cancelListener);

					FirstPlanListener rejectListener = new FirstPlanListener(myordersActivity,
							orderBean.getOrderID(), tempOrderBean.getPlanFirstID(), "3");
					holder.btn0.setOnClickListener(rejectListener);
					holder.btn0.setText("拒绝");
					holder.btn0.setVisibility(View.VISIBLE);

					FirstPlanListener listener = new FirstPlanListener(myordersActivity,
							orderBean.getOrderID(), tempOrderBean.getPlanFirstID(),
							"2");
					holder.btn1.setOnClickListener(listener);
					holder.btn1.setText("同意");
					holder.btn1.setVisibility(View.VISIBLE);

					break;
				}

				case ORDER_STATUS_PLAN_ACCEPTED_HOSP: {// 维修预案确认
					CancelListener cancelListener = new CancelListener(myordersActivity,
							orderBean.getOrderID());
					cancelOrder(myordersActivity, holder.btn0, cancelListener);

					break;
				}
				case ORDER_STATUS_PROGRAM_ACCEPTED: { // 维修方案审核
					CancelApplyListener cancelListener = new CancelApplyListener(myordersActivity,
							orderBean.getOrderID());
					cancelOrder(myordersActivity, holder.btn0, cancelListener);
					break;
				}

				// Literal status with a single confirm button, using EnsureListener's type "2"
				// (signing done) dialog.
				case 39: {// 确认完成
					EnsureListener listener = new EnsureListener(myordersActivity,
							orderBean.getOrderID(),
							"2");
					holder.btn11.setOnClickListener(listener);
					holder.btn11.setText("确认完成");
					holder.btn11.setVisibility(View.VISIBLE);
					break;
				}
				case ORDER_STATUS_PAY:// 订单已完成
					BigDecimal allMoney = orderBean.getAllMoney();
					// Invoice button only when the invoice status is "0" and the total is
					// positive. compareTo ignores scale, so 0.00 counts as zero and shows no
					// button, while 12.50 shows it. A null total also hides it. Reorder is always
					// shown for this status.
					if ("0".equals(orderBean.getInvoiceStatus()) && allMoney != null && allMoney.compareTo(new BigDecimal(0)) > 0) {
						InvoiceListener invoiceListener = new InvoiceListener(myordersActivity,
								orderBean.getOrderID(), orderBean.getOrderCode());
						holder.btn1.setOnClickListener(invoiceListener);
						holder.btn1.setText("添加发票");
						holder.btn1.setVisibility(View.VISIBLE);
					}

					ReorderListener reorderListener = new ReorderListener(myordersActivity,
							orderBean.getOrderID());
					holder.btn11.setOnClickListener(reorderListener);
					holder.btn11.setText("重新下单");
					holder.btn11.setVisibility(View.VISIBLE);
					break;
			}

		}
	}

	/**
	 * On the detail screen the cancel action is wrapped in a CancelEnsureListener and handed to
	 * the title bar, and cancelButton stays hidden. On any other screen cancelButton becomes a
	 * visible "取消订单" button bound to the given listener.
	 */
	private void cancelOrder(IOrdersActivity myordersActivity, TextView cancelButton, OnClickListener onclickListener) {

		if (myordersActivity instanceof XBBOrderDetailActivity) {// 详情界面
			CancelEnsureListener cancelEnsureListener = new CancelEnsureListener(myordersActivity, onclickListener);
			myordersActivity.initTitle(myordersActivity.finishBaseActivity, cancelEnsureListener, R.mipmap.contract_serv, null, "订单详情");

		} else {
			cancelButton.setOnClickListener(onclickListener);
			cancelButton.setText("取消订单");
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes the status text into statusView and returns it. Error-coloured states are the
	 * terminated, rejected, completed and unknown ones; the rest keep rightTextColor.
	 */
	public static String getOrderStatusDesc(Integer orderStatus, TextView statusView, int errorTextColor, int rightTextColor) {

		// The normal colour is applied up front, so each case only has to override it with
		// errorTextColor when needed. This also resets the colour left over from a previous status
		// on the same view.
		statusView.setTextColor(rightTextColor);

		if (orderStatus != null) {

			switch (orderStatus) {
				// Negative literal statuses not defined in OrderStatus. Both use the error colour.
				case -3:
					statusView.setText("工程师维修中");
					statusView.setTextColor(errorTextColor);
					break;
				case -2:
					statusView.setText("订单取消审批中");
					statusView.setTextColor(errorTextColor);
					break;
				case ORDER_STATUS_CANCEL_HOS:
					statusView.setText("订单终止");
					statusView.setTextColor(errorTextColor);
					break;
				case ORDER_STATUS_START:
					statusView.setText("等待平台审批");
					break;
				case ORDER_STATUS_SEARCH:
					statusView.setText("工程师匹配中");
					break;
				case ORDER_STATUS_FAILURE_ILLEGAL:
					statusView.setText("订单审批不通过");
					statusView.setTextColor(errorTextColor);
					break;
				case ORDER_STATUS_ACCEPTED:
					statusView.setText("工程师已接单");
					break;
				case ORDER_STATUS_SUBMIT_PLAN:
					statusView.setText("工程师已接单");
					break;
				case ORDER_STATUS_GO_VISIT:
					statusView.setText("等待工程师上门");
					break;
				case ORDER_STATUS_ARRIVE:
					statusView.setText("工程师上门");
					break;
				case ORDER_STATUS_REPAIR:
					statusView.setText("工程师维修中");
					break;
				case ORDER_STATUS_SUBMIT_PROGRAM:
					statusView.setText("工程师维修中");
					break;
				case ORDER_STATUS_DEVICE_SENDED:
					statusView.setText("等待工程师维修");
					break;
				case ORDER_STATUS_DEVICE_ARRIVE:
					statusView.setText("等待工程师上门");
					break;
				case ORDER_STATUS_SEC_GO_VISIT:
					statusView.setText("等待工程师上门");
					break;
				case ORDER_STATUS_SEC_ARRIVE:
					statusView.setText("工程师维修中");
					break;
				case ORDER_STATUS_REPAIR_FINISH:
					statusView.setText("维修完成");
					break;
				case ORDER_STATUS_PAY_HOS:
					statusView.setText("支付确认中");
					break;
				case ORDER_STATUS_APPRAISE:
					statusView.setText("待支付");
					break;
				case ORDER_STATUS_FAILURE_NO_MATCH:
					statusView.setText("工程师匹配中");
					break;
				case ORDER_STATUS_PLAN_ACCEPTED:
					statusView.setText("请确认维修预案");
					break;
				case ORDER_STATUS_PLAN_ACCEPTED_HOSP:
					statusView.setText("等待工程师上门");
					break;
				case ORDER_STATUS_PLAN_REJECT_HOSP:
					statusView.setText("订单结束");
					statusView.setTextColor(errorTextColor);
					break;
				case ORDER_STATUS_PROGRAM_ACCEPTED:
					statusView.setText("请确认维修方案");
					break;
				case ORDER_STATUS_PROGRAM_ACCEPTED_HOSP:
					statusView.setText("工程师维修中");
					break;
				case ORDER_STATUS_PROGRAM_REJECT_HOSP:
					statusView.setText("订单结束");
					break;
				case ORDER_STATUS_REPAIR_FINISH_HOS:
					statusView.setText("待评价");
					break;
				case ORDER_STATUS_FAILURE_PLAN:
					statusView.setText("工程师已接单");
					break;
				case ORDER_STATUS_PROGRAM_REJECT:
					statusView.setText("工程师维修中");
					break;
				case ORDER_STATUS_PAY:
					statusView.setText("订单已完成");
					statusView.setTextColor(errorTextColor);
					break;
				case ORDER_STATUS_CANCEL:
					statusView.setText("工程师重新匹配");
					break;
				case ORDER_STATUS_MATCH_WAIT_ACCEPTED:
					statusView.setText("工程师匹配中");
					break;
				case ORDER_STATUS_CALLED_HOS:
					statusView.setText("工程师已接单");
					break;
				case ORDER_STATUS_FINISH_BY_PHONE:
					statusView.setText("工程师已接单");
					break;
				case ORDER_STATUS_FINISH_BY_PHONE_HOS:
					statusView.setText("维修完成");
					break;

				// Unknown codes show the raw number in the error colour; for example, status 40
				// displays "40".
				default:
					statusView.setText(orderStatus + "");
					statusView.setTextColor(errorTextColor);
					break;
			}
		}
		// When orderStatus is null no case runs, so the view's existing text is returned with the
		// colour reset to rightTextColor.
		return statusView.getText().toString();
	}

}
