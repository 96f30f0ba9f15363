/*
 * Remembers which list row and which text field in it the user last tapped, and gives that field
 * its focus back whenever rows are rebound. For each row, init binds the holder and doInit hooks
 * up two listeners on its model field. The touch listener records the row position and view id in
 * the shared index and focusId. The focus listener, while the field has focus, attaches a
 * TextWatcher that writes each edit into the adapter's DbXBDeviceBean at that row. Both index and
 * focusId start at -1 and are read by doFocus on every bind.
 */
package com.norneto.xiuyixiu.logics;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.ViewHolder;

/**
 * 套间内edittext
 */
public class ManagerOfListEdit {

	private BaseActivity activity;
	SimpleAdapter simpleAdapter;
	/**
	 * Row of the last tapped field, or -1 before any tap; EditFocusListener writes it directly
	 * rather than through setIndex.
	 */
	int index = -1;
	private int focusId = -1;

	public int getFocusId() {
		return focusId;
	}

	public int getIndex() {
		return index;
	}

	public void setFocusId(int focusId) {
		this.focusId = focusId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The ListView argument is not stored; only the activity and the adapter that items are read
	 * from are kept.
	 */
	public ManagerOfListEdit(BaseActivity activity, SimpleAdapter simpleAdapter, ListView root) {
		this.activity = activity;
		this.simpleAdapter = simpleAdapter;
	}

	/**
	 * New listeners are built on every bind, so each captures the position the recycled view now
	 * shows and replaces the ones set for its earlier row.
	 */
	private void doInit(int index, TextView textView) {
		//OnTouchListener
		OnTouchListener editFocusListener = new EditFocusListener(this, index);
		textView.setOnTouchListener(editFocusListener);
		// OnFocusChangeListener
		OnFocusChangeListener focusChangeListener = new EditChangeListener(this, index, textView.getId());
		textView.setOnFocusChangeListener(focusChangeListener);
		// Runs after both listeners are set, so a focus request here reaches the new
		// EditChangeListener and attaches a watcher for the current row.
		doFocus(index, textView);
	}

	public void doFocus(int index, TextView textView) {
		// Clearing first drops focus a recycled view may still hold from the row it showed before,
		// so it does not keep writing into the wrong bean.
		textView.clearFocus();
		// Example: tapping the device_model field of row 2 stores index 2 and that id; on
		// rebinding, only row 2's field with that id asks for focus again, and every other row
		// stays unfocused.
		if (getIndex() != -1 && getIndex() == index && getFocusId() == textView.getId()) {
			textView.requestFocus();
		}
	}

	public void init(ViewHolder viewHolder, int position) {
		// The holder is bound first because doInit then puts the listeners on viewHolder.model.
		viewHolder.init(position);
		doInit(position, viewHolder.model);
	}

	/**
	 * 获取焦点时挂上TextWatcher把输入写回条目，失去焦点时移除
	 */
	class EditChangeListener implements OnFocusChangeListener {
		int position;
		private final ManagerOfListEdit owner;
		int editId;

		public EditChangeListener(ManagerOfListEdit parentAdapter, int position, int editId) {
			this.owner = parentAdapter;
			this.position = position;
			this.editId = editId;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// The cast needs the view to be an EditText, though doInit accepts any TextView.
			EditText editText = (EditText) v;
			if (hasFocus) {
				TextWatcher textWatcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable editAble) {
						// The bean is fetched on every change using the position captured at bind
						// time, so edits land in that row's item.
						DbXBDeviceBean vBean = (DbXBDeviceBean) owner.simpleAdapter.getItem(position);
						// modelId and device_model both set the model, device_category sets the
						// category id as a string, and any other id changes nothing.
						switch (editId) {
						case R.id.modelId:
						case R.id.device_model:
							vBean.setModel(editAble.toString());
							break;
						case R.id.device_category:
							vBean.setCategoryID(editAble + "");
							break;
						}
					}
				};
				editText.addTextChangedListener(textWatcher);
				// The watcher is kept in the view's tag so that focus loss removes this same
				// instance; otherwise each focus gain would add another watcher.
				editText.setTag(textWatcher);
			} else {
				editText.removeTextChangedListener((TextWatcher) editText.getTag());
			}

		}
	}

	/**
	 * 过滤触摸事件获取焦点
	 */
	class EditFocusListener implements OnTouchListener {
		int position;
		private final ManagerOfListEdit owner;
		public EditFocusListener(ManagerOfListEdit parentAdapter, int position) {
			this.owner = parentAdapter;
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Recording only on ACTION_UP stores a tap once, and returning false leaves the
				// event to the EditText so it still takes focus and places the cursor.
				owner.index = position;
				owner.setFocusId(v.getId());
			}
			return false;
		}
	}

}
