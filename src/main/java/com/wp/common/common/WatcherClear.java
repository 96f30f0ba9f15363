/*
 * Watches an EditText and wires up small image buttons placed beside it in the layout: a clear
 * button that empties the field and, when present, an eye button that toggles password masking.
 * The constructor finds these buttons by their position inside the EditText's parent.
 * onTextChanged then shows the clear button only while the field has text. Subclasses read the
 * editText field and call these callbacks before reformatting the text.
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;

import com.wp.common.R;

/**
 * 编辑框清除文字
 */
public class WatcherClear implements TextWatcher {
	private ImageView clear;
	protected EditText editText;
	private ViewGroup parent;
	ImageView eyeImage;

	/**
	 * Only an exact input type of TYPE_TEXT_VARIATION_VISIBLE_PASSWORD switches back to masked
	 * text with the closed-eye icon; any other type, including the masked one, switches to visible
	 * text with the open-eye icon.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (editText.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				eyeImage.setImageResource(R.drawable.eye_open);
			} else {
				editText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				eyeImage.setImageResource(R.drawable.eye_close);
			}
			editText.postInvalidate();
			// 切换后将EditText光标置于末尾
			CharSequence charSequence = editText.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
		}
	};

	/**
	 * Expects the parent's second child to be a ViewGroup holding either one view, the clear
	 * button, or two views, the eye button and then the clear button; any other layout leaves both
	 * buttons unset. The EditText must already have its parent, or nothing is wired.
	 */
	public WatcherClear(final EditText editText) {
		this.editText = editText;
		ViewParent parentView = editText.getParent();
		if (parentView != null) {
			parent = (ViewGroup) parentView;
			if (parent.getChildCount() >= 2
					&& parent.getChildAt(1) instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) parent.getChildAt(1);
				if (viewGroup.getChildCount() == 1) {
					View view = viewGroup.getChildAt(0);
					clear = (ImageView) view;
					clear.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							editText.setText("");
						}
					});
				} else if (viewGroup.getChildCount() == 2) {
					View views = viewGroup.getChildAt(1);
					if (views instanceof ImageView) {
						clear = (ImageView) views;
						clear.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								editText.setText("");
							}
						});
					}
					View view = viewGroup.getChildAt(0);
					if (view instanceof ImageView) {
						eyeImage = (ImageView) view;
						eyeImage.setOnClickListener(onClickListener);
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Before the first text change, the clear button keeps whatever visibility the layout gave
		// it.
		if (clear != null) {
			if (TextUtils.isEmpty(s)) {
				clear.setVisibility(View.GONE);
			} else {
				clear.setVisibility(View.VISIBLE);
			}
		}
	}
}
