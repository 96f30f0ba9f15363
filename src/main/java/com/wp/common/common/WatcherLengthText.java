/*
 * Shows the current text length in a separate TextView, as a plain count or as count/limit once a
 * limit is set; it only displays the number and never cuts the text.
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制长度使用
 */
public class WatcherLengthText implements TextWatcher {
	private TextView textView;
	private Integer len = null;

	/**
	 * The EditText argument is not stored; the counter view and the limit come only from the
	 * setters.
	 */
	public WatcherLengthText(EditText temp) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public TextView getTextView() {
		return textView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With limit 10 and the text hello this gives 5/10; nothing is shown until setTextView
		// supplies a view.
		String num = s.toString().length() + "";
		if (len != null) {
			num = s.toString().length() + "/" + len;
		}
		if (textView != null) {
			textView.setText(num);
		}
	}

	public void setLengthLimit(Integer len) {
		this.len = len;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}
