/*
 * Collects a reason for cancelling an order and submits it as request type 130. The BasePostBean
 * taken from the INTENT_DATA extra gets the trimmed text in goToEntry. Both the bottom button and
 * the keyboard's done action call goToEntry, and an empty reason shows a dialog instead of
 * sending. ReturnCallBack handles the reply: on success it raises the shared order refresh flag,
 * returns result code 11 and closes the screen, and otherwise it shows the server's description.
 */
package com.norneto.xiuyixiu.activity;

import com.norneto.xiuyixiu.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;

import java.io.Serializable;

public class XBZEntryCancelOrderActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request body read from the INTENT_DATA extra; goToEntry writes the reason into this same
	 * object before sending it.
	 */
	private BasePostBean postBean;
	
	private DbXBHospitalBean userBean;
	private UserDbManager userDbManager;
	
	private EditText number;
	private TextView numberLen;
	
	private View keyBottom;
	
	private UserInterface userInterface;
	
	/**
	 * Built in init with the logged-in user and no slide view, so the callback's header clearing
	 * never runs for this screen.
	 */
	private ReturnCallBack callBack = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_xbz_entry_cancel_order);
		
		findViews();
		init(savedInstanceState);
		setActions();
	}
	
	@Override
	public void findViews() {
		number = (EditText)findViewById(R.id.number);
		numberLen = (TextView)findViewById(R.id.numberLen);
		keyBottom = findViewById(R.id.keyBottom);
		
		ToolOfViews.setLengthWatcher(number, 400, numberLen);
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		initTitle(finishBaseActivity, this, R.drawable.icon_contact, null, "取消订单申请");
		
		Serializable object = intent.getSerializableExtra("INTENT_DATA");
		if (object != null) {
			postBean = (BasePostBean)object;
		}
		
		number.setHint("请输入您取消订单的原因，修医修客服将尽快帮您处理；" +
				"在修医修平台未同意取消该订单之前，订单将会继续执行，在执行过程中造成的一切损失，" +
				"将由您全部承担。如有疑问，请联系修医修客服：400-000-0000");
		
		userInterface = new UserInterface();
		
		userDbManager = UserDbManager.instance(this);
		
		userBean = userDbManager.queryLoginBean();
		
		callBack = new ReturnCallBack(this, userBean, null);
	}
	
	@Override
	public void setActions() {
		if (keyBottom != null) {
			keyBottom.setVisibility(View.VISIBLE);
			keyBottom.setOnClickListener(this);
		}
		
		// Relabels the keyboard's done key so that it submits the reason. Returning true only for
		// IME_ACTION_DONE consumes that action and leaves any other action to default handling.
		number.setImeActionLabel("提交", EditorInfo.IME_ACTION_DONE);
		number.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goToEntry();
					
					flag = true;
				}
				
				return flag;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's right button and the contact tool both call ManagerOfContact.contactJiujs;
		// only the bottom key submits.
		case R.id.titleRightOut:
		case R.id.toolContact:
			ManagerOfContact.contactJiujs(this, null);
			break;
		case R.id.keyBottom:
			goToEntry();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the trimmed reason and stores it on postBean even when it is empty. Input that is
	 * blank or only whitespace (for example "  ", which trims to "") shows a dialog; any other
	 * input sends request type 130 through the shared callback.
	 */
	final void goToEntry() {
		String content = number.getText().toString().trim();
		
		postBean.setReason(content);
		
		if (TextUtils.isEmpty(postBean.getReason())) {
			showEnsureDialog(null, null, "没有输入取消订单原因");
			
		} else {
			userInterface.requestHttp(this, callBack, 
					130, postBean);
		}
	}
	
	/**
	 * Reply handler for the cancel request; as a static nested class it holds no implicit
	 * reference to the activity and reaches it through the inherited baseActivity.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userDbManager;
		private ISlideView slideView;
		
		public ReturnCallBack(BaseActivity activity, DbXBHospitalBean userBean, ISlideView slideView) {
			super(activity, userBean);
			
			this.slideView = slideView;
			
			userDbManager = UserDbManager.instance(activity);
			
			// Adds 130 to the inherited progressTypes collection so that this request type is
			// tracked there.
			progressTypes.add(130);
		}
		
		@Override
		public void onRestart(int type) {
		}
		
		@Override
		public void onLoading(long total, long current, int type) {
		}
		
		@Override
		public void onStart(int type) {
			super.onStart(type);
		}
		
		@Override
		public void onFinalResult(BaseNetBean netBean, Object otherObj, String strResult, int type, String otherMsg) {			
			switch (type) {
			case 130:
				// Success needs both a parsed payload and result code 0; any other reply,
				// including code 0 with a null payload, shows the server's description.
				if (otherObj != null && netBean.getResultCode() == 0) {
					XBZEntryCancelOrderActivity.isFreshOrders = true;
					
					baseActivity.showMgs(R.string.slid_commit_success);
					
					// Result code 11 reports the accepted cancellation to the launching screen
					// before this screen closes.
					baseActivity.setResult(11, null);
					baseActivity.finish();
					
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
			
			// Same pending-request check as after a final result, run after the base failure
			// handling.
			if (requestNum <= 0) {
				requestNum = 0;
				
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
		
		@Override
		public void onBackResult(BaseNetBean netBean, DbXBHospitalBean userBean, 
				Object otherObj, int type) {}
	}
}
