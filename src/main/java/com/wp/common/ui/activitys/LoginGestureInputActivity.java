/*
 * Lets a user set a gesture pattern by drawing it twice. The first drawing of four or more points
 * is held in gestureCode, and a second drawing must match it before it is saved under the key
 * "gestureCode" through UserDbManager. onCreate runs findViews, init and setActions in that order,
 * because init and setActions use the views found first. After a save or a skip, an empty
 * "INTENT_DATA1" extra opens FrameActivity with CLEAR_TOP; otherwise the screen just closes.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.GestureLockView;
import com.wp.common.ui.views.GestureLockView.OnGestureResultListener;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.FrameActivity;

public class LoginGestureInputActivity extends BaseActivity implements View.OnClickListener{
	TextView infoText;
	String fromIn;
	TextView bottomText;
	private TextView userName;
	private GestureLockView gestureLock;
	private DbXBHospitalBean userBean;
	private UserDbManager userDbManager;
	String gestureCode;
	
	// Swallow all key events
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}
	
	/**
	 * An empty gestureCode marks the first stage. A mismatch in the second stage keeps the first
	 * code, so drawing 1235 then 1236 shows the error text and waits for another confirmation.
	 */
	private GestureLockView.OnGestureResultListener onGestureResultListener=new OnGestureResultListener() {
		@Override
		public void onGestureResult(String string) {
			// A result of length three or less, such as "123", is rejected without changing the
			// stage.
			if(string.length()<=3){
				showMgs(R.string.gesture_size_error);
			}else{
				if(TextUtils.isEmpty(gestureCode)){
					gestureCode=string;
					infoText.setText(R.string.gesture_input_txt);
					bottomText.setText(R.string.gesture_input_reset);
				}else{
					if(gestureCode.equals(string)){
						userDbManager.saveSimpleData("gestureCode", gestureCode);
						showMgs(R.string.gesture_tips);
						if (TextUtils.isEmpty(fromIn)) {
							Intent intent2 = new Intent();
							intent2.setClass(LoginGestureInputActivity.this, FrameActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							finish();
							startActivity(intent2);
						}else{
							finish();
						}
					}else{
						infoText.setText(R.string.gesture_error_txt);
					}
				}
			}
		}
	}; 
	

	@Override
	public void findViews() {
		infoText=(TextView)findViewById(R.id.gesture_info);
		bottomText=(TextView)findViewById(R.id.skip_gesture);
		userName=(TextView)findViewById(R.id.user_name);
		gestureLock=(GestureLockView)findViewById(R.id.gesture);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTitleStatusLayout(null);
		userBean=(DbXBHospitalBean) getIntent().getSerializableExtra("INTENT_DATA");
		fromIn=getIntent().getStringExtra("INTENT_DATA1");
		// With no bean the screen closes and userDbManager stays null, so the listener's save
		// depends on the other branch.
		if (userBean == null) {
			finish();
		}else{
			if(userBean!=null){
				userName.setText(userBean.getPhone());
			}
			userDbManager = UserDbManager.instance(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Before a first drawing this text skips setup. After one, it clears gestureCode so the
		// next drawing starts the first stage again.
		case R.id.skip_gesture://跳过手势
			if(TextUtils.isEmpty(gestureCode)){
				if (TextUtils.isEmpty(fromIn)) {
					Intent intent = new Intent();
					intent.setClass(LoginGestureInputActivity.this, FrameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(intent);
				}else{
					finish();
				}
			}else{
				gestureCode=null;
				infoText.setText(R.string.gesture_input_txt);
				bottomText.setText(R.string.gesture_input_cancel);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_input);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData();
	}

	private void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void setActions() {
		// infoText gets this listener too, but the switch only handles skip_gesture, so clicking
		// infoText does nothing.
		infoText.setOnClickListener(this);
		bottomText.setOnClickListener(this);
		gestureLock.setOnGestureResultListener(onGestureResultListener);
	}
}
