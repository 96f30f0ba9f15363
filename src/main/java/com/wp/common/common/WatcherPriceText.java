/*
 * Restricts an EditText to a price-like entry: an optional maximum length, at most two decimal
 * places, a leading dot turned into 0., and a leading zero not followed by a dot reduced to 0.
 * Each rewrite calls setText and moves the caret to a fixed place.
 */
package com.wp.common.common;

import android.text.Editable;
import android.widget.EditText;

public class WatcherPriceText extends WatcherClear {
	private Integer len = null;
	private boolean isPriceLimit = true;

	public WatcherPriceText(EditText temp) {
		super(temp);
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		super.beforeTextChanged(s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		// A null or non-positive limit turns length capping off; with limit 5, 123456 becomes
		// 12345 after trimming.
		if (len != null && len > 0) {
			String tmp = s.toString().trim();
			if (tmp.length() > len) {
				String newSText = tmp.substring(0, len);
				editText.setText(newSText);
				editText.setSelection(newSText.length());
			}
		}

		if (isPriceLimit) {
			String temp = s.toString();
			// Counts the characters after the first dot: 12.345 gives 6-1-2=3, so it is cut to
			// 12.34.
			if (temp.contains(".") && s.length() - 1 - temp.indexOf(".") > 2) {
				s = temp.subSequence(0, temp.indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
			// 判断第一位输入是不是小数点.
			if (temp.trim().substring(0).equals(".")) {
				s = "0" + s;
				editText.setText(s);
				editText.setSelection(2);
			}
			// 05 becomes 0 and the method returns, while 0.5 passes unchanged.
			if (temp.startsWith("0") && temp.trim().length() > 1
					&& !temp.substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}
	}

	public void setIsPriceLimit(boolean isPriceLimit) {
		this.isPriceLimit = isPriceLimit;
	}

	public void setLengthLimit(Integer len) {
		this.len = len;
	}
}
