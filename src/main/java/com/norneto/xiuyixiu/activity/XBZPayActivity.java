/*
 * Lets a logged-in user pay an order by uploading a bank electronic receipt image and then
 * submitting that image's URL with the order ID. The order ID and a serialized DbXBOrderBean
 * arrive in the launching Intent. The three-argument form of updateData (image, file path,
 * triggering view) starts an upload, request type 114. XBZPayReturnCallBack answers the upload by
 * calling updateData(0, url), which stores the URL. Only after that does the submit button send
 * request type 123, and success on that request closes the screen.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.norneto.xiuyixiu.R;

import java.io.Serializable;
import java.util.HashMap;

public class XBZPayActivity extends BaseActivity implements View.OnClickListener {
	/** 其他--------------------------------------------------------------------------------------------------------------------------*/
	private String orderID;
	private ManagerOfPicture managerOfPicture;
	private UserInterface userInterface;
	private SyncBitmap syncBitmap;
	private DbXBHospitalBean userBean;
	private UserDbManager userDbManager;
	private XBZPayReturnCallBack callBack = null;

	private View keyBottom;

	private TextView bankReceiptImg;
	/**
	 * Receipt image URL returned through the upload callback; it stays null until an upload
	 * succeeds, and submission is refused while it is empty.
	 */
	private String bankReceiptImgStr;
	private TextView amount;

	@Override
	public void findViews() {
		bankReceiptImg = (TextView) findViewById(R.id.bankReceiptImg);
		amount = (TextView) findViewById(R.id.amount);
		keyBottom = findViewById(R.id.keyBottom);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "订单支付");

		orderID = getIntent().getStringExtra("INTENT_DATA");
		Serializable obj = getIntent().getSerializableExtra("INTENT_DATA1");
		// A missing order ID closes the screen with no message, while a missing order bean shows a
		// refresh prompt before closing.
		if (TextUtils.isEmpty(orderID)) {
			finish();
			return;
		}
		if (obj == null) {
			showMgs("请刷新后再进入");
			finish();
			return;
		}
		DbXBOrderBean orderBean = (DbXBOrderBean) obj;
		// The displayed amount is the order's total, formatted by ToolOfString.
		amount.setText(ToolOfString.getNumberString(orderBean.getAllMoney()));
		syncBitmap = SyncBitmap.create(this);
		managerOfPicture = new ManagerOfPicture(this);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// Payment needs the stored login bean; without a valid login the screen closes before the
		// callback is created.
		if (!toolOfSafe.isLogin(userBean)) {
			showMgs("请确定已登录");
			finish();
			return;
		}
		callBack = new XBZPayReturnCallBack(this, userBean, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is handed to ManagerOfPicture, the same object that bankReceiptImg
		// clicks are routed to.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyBottom:
			// Submission requires a receipt URL from a finished upload; for example, tapping
			// before updateData(0, url) has run shows a prompt and sends nothing.
			if (TextUtils.isEmpty(bankReceiptImgStr)) {
				showEnsureDialog(null, null, "请上传银行电子回单");
				return;
			}
			BasePostBean postBean = new BasePostBean();
			postBean.setBankReceiptImg(bankReceiptImgStr);
			postBean.setOrderID(orderID);
			// 提交支付回单
			userInterface.requestHttp(this, callBack, 123, postBean);
			break;
		case R.id.bankReceiptImg:
			managerOfPicture.picOnclick(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zpay);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		bankReceiptImg.setOnClickListener(this);
		keyBottom.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... args) {
		super.updateData(args);
		if (args != null) {
			switch (args.length) {
			case 3:
				// 选图完成: 图片, 文件路径, 触发的控件
				Object obj = args[0];
				Object fileName = args[1];
				Object obj2 = args[2];
				// All three argument types must match, or the event is ignored.
				if (obj instanceof Bitmap && fileName instanceof String && obj2 instanceof View) {
					String filePath = (String) fileName;
					View v = (View) obj2;

					BasePostBean postBean = new BasePostBean();
					postBean.setFile(filePath);

					// The file path is sent twice, in the post bean and in a map under the key
					// "file".
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("file", filePath);

					// Only a picture picked from bankReceiptImg is uploaded, as request type 114.
					switch (v.getId()) {
					case R.id.bankReceiptImg:
						// 上传图片
						userInterface.requestHttp(this, callBack, 114, postBean, hashMap);
						break;
					}
				}
				break;
			case 2:
				// 上传完成: 类型, 图片地址
				Object arg0 = args[0];
				Object arg1 = args[1];
				// An Integer 0 with a String is the form the upload callback sends: updateData(0,
				// url) sets bankReceiptImgStr, and any other type number is ignored.
				if (arg0 instanceof Integer && arg1 instanceof String) {
					switch ((Integer) arg0) {
					case 0:
						bankReceiptImgStr = (String) arg1;
						break;
					}
				}
				break;
			default:
				break;
			}
		}

	}
}
