/*
 * Collects one text entry of up to 400 characters and hands it back to the screen that opened it.
 * The title comes from INTENT_DATA1, or a default prompt when that is empty. Both the title-bar
 * save button and the keyboard's done key call goToEntry, which trims the text, stores it as the
 * reason on the passed BasePostBean if there is one, and returns the bean and the plain text with
 * result code 10.
 */
package com.norneto.xiuyixiu.activity;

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
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiu.R;

import java.io.Serializable;

public class XBZEntryActivity extends BaseActivity implements
		View.OnClickListener {
	private View keyBottom;
	private EditText number;
	private TextView numberLen;
	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private DbXBHospitalBean userBean;
	private BasePostBean postBean;

	@Override
	public void findViews() {
		number = (EditText) findViewById(R.id.number);
		numberLen = (TextView) findViewById(R.id.numberLen);
		keyBottom = findViewById(R.id.keyBottom);
		ToolOfViews.setLengthWatcher(number, 400, numberLen);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String text1 = intent.getStringExtra("INTENT_DATA1");
		if (TextUtils.isEmpty(text1)) {
			// Passing this as a listener routes the save button's click to onClick as
			// titleRightOut.
			initTitle(finishBaseActivity, this, null, "保存", "请输入");
		} else {
			initTitle(finishBaseActivity, this, null, "保存", text1);
		}
		Serializable dataExtra = intent.getSerializableExtra("INTENT_DATA");
		if (dataExtra != null) {// 请求数据
			// postBean stays null when no INTENT_DATA was passed; goToEntry() then returns only the text.
			postBean = (BasePostBean) dataExtra;
		}
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleRightOut: {// 标题栏保存，完成录入
			goToEntry();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The trimmed text may be empty and is still returned. Callers must check for result code 10,
	 * not a standard result constant; INTENT_DATA is null when no bean was passed in.
	 */
	final void goToEntry() {
		String trim = number.getText().toString().trim();
		if (postBean != null) {
			postBean.setReason(trim);
		}
		Intent intent = new Intent();
		intent.putExtra("INTENT_DATA", postBean);
		intent.putExtra("INTENT_DATA1", trim);
		setResult(10, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		// Labels the keyboard action as save, so the done key submits the same way as the
		// title-bar button.
		number.setImeActionLabel("保存", EditorInfo.IME_ACTION_DONE);
		number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {// 输入法完成键
					goToEntry();
					// Returning true consumes the done action; other actions return false and keep
					// their default handling.
					return true;
				}
				return false;
			}
		});
	}
}
