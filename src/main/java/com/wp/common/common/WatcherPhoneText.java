/*
 * Reformats a phone number as the user types into groups of 3, 4 and 4 characters separated by
 * spaces, capped at 13 characters, while keeping the clear-button behaviour of the parent class.
 */
package com.wp.common.common;

import android.text.Editable;
import android.widget.EditText;

/**
 * 手机号输入
 * 
 */
public class WatcherPhoneText extends WatcherClear {

	public WatcherPhoneText(EditText editText) {
		super(editText);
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
	public void onTextChanged(CharSequence ss, int start, int before, int count) {
		super.onTextChanged(ss, start, before, count);
		String s = ss.toString();
		/* 光标在文本范围内移动 */
		int selectionStart = editText.getSelectionStart();
		/* 是否是光标在末尾 */
		boolean isAtLast = (s.length() == selectionStart);
		/* 删除所有的空格 */
		s = s.replaceAll(" ", "");
		/* 当前长度 */
		int len = s.length();
		StringBuilder stringBuilder = new StringBuilder();
		/* 加入空格 */
		if (len <= 3) {
			stringBuilder.append(s);
		} else if (len > 3 && len <= 7) {
			String tmp = s.substring(0, 3);
			stringBuilder.append(tmp + " ");
			tmp = s.substring(3, len);
			stringBuilder.append(tmp);
		} else if (len > 7) {
			String tmp = s.substring(0, 3);
			stringBuilder.append(tmp + " ");
			tmp = s.substring(3, 7);
			stringBuilder.append(tmp + " ");
			tmp = s.substring(7, len);
			stringBuilder.append(tmp);
		}
		s = stringBuilder.toString();
		// 13 is 11 digits plus two spaces; the 12 digits 138123456789 become 138 1234 56789 and
		// are cut to 138 1234 5678.
		if (s.length() > 13) {
			s = s.substring(0, 13);
		}
		// setText runs the watcher again, so writing only when the text differs stops the loop:
		// the second pass produces the same string.
		if (!ss.toString().equals(s)) {
			/* 替换完成设定当前 */
			editText.setText(s);
			// Typing 1381 with the caret at the end becomes 138 1 with the caret at 5; otherwise
			// the old index is kept, clamped to the new length.
			if (isAtLast) {
				editText.setSelection(s.length());
			} else {
				editText.setSelection(Math.min(selectionStart, s.length()));
			}
		}
	}
}
