/*
 * A RelativeLayout that detects the soft keyboard through global layout changes. It learns the
 * keyboard height from the first change in visible window height. When the keyboard shows and one
 * of its EditTexts has focus, that height is added to the bottom padding; when it hides, the
 * original padding is restored. onMeasure rebuilds the EditText list from the view tree, and the
 * layout listener reads that list. Each transition also notifies UpDownListener and swaps
 * keyBottom/keyBottom0, and the isUp state makes each transition fire once rather than on every
 * layout pass.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 回适应键盘的高度
 *
 */
public class RelativeLayoutKeyboard extends RelativeLayout {
    //用于存储顺次滚屏的单元
    ArrayList<EditText> editTexts = new ArrayList<EditText>();
    // 布局中找到的ListView
    private ListView listView = null;
	/**
	 * 初始化,在XML中声明的构造函数
	 * @param context 上下文
	 * @param attrs 其它属性
	 */
	public RelativeLayoutKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RelativeLayoutKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * May stay null; every call is guarded.
	 */
	UpDownListener upDownListener;
	public RelativeLayoutKeyboard(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 键盘弹出时显示keyBottom，收起时显示keyBottom0
	 */
    View keyBottom;
    /**
     * Both must be non-null, or neither view's visibility is changed.
     */
    View keyBottom0;
	/**
	 * 初始化
	 * @param context
	 */
	void init(Context context) {
    	getViewTreeObserver()
	        .addOnGlobalLayoutListener(
	                	new ViewTreeObserver.OnGlobalLayoutListener() {
	                		// lastHeight and softHeight start at -1; softHeight stays unknown
	                		// until a height change is seen. isUp is -1 when unknown, 0 when the
	                		// keyboard is shown and 1 when hidden. paddingBottom is captured
	                		// lazily before the first change. bigHeight is the largest visible
	                		// height seen so far.
	                		int lastHeight = -1;
	                		int softHeight = -1;
	                		// 是否上滑
	                		int isUp = -1;
	                		// 底部的边距
	                		Integer paddingBottom = null;
	                		// 屏幕的最大高度
	                		int bigHeight = -1;
	                		private void setSlidPadding(int padding, View view) {
	                			// Only the bottom padding changes; the other three sides are kept
	                			// as they are.
	                			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
	                		}
	                		
	                		// 向上
	                		private int upAction0(int actionTime, EditText editText) {
                            	int[] location = new int[2];
                            	// 相对屏幕坐标
                            	editText.getLocationOnScreen(location);
                            	// 看此单元是否被遮挡，为计算移动量做准备
                            	int nHeight = softHeight - (bigHeight - location[1]);
                            	if (nHeight > 0) {
                            		// The original padding is stored before the first change, so
                            		// each later restore returns to it rather than to an already
                            		// padded value.
                            		if (paddingBottom == null) {
                            			paddingBottom = getPaddingBottom();
                            		}
                        			setSlidPadding(paddingBottom + softHeight, RelativeLayoutKeyboard.this);
                        			++actionTime;
                            	}
	                			return actionTime;
	                		}
	                		
	                		// 向上
	                		private int upAction1(int actionTime, EditText editText) {
                            	if (paddingBottom == null) {
                        			paddingBottom = getPaddingBottom();
                            	}
                            	// 完全滚动
                    			setSlidPadding(paddingBottom + softHeight, RelativeLayoutKeyboard.this);
                    			++actionTime;
	                			return actionTime;
	                		}
	                		@Override
	                		public void onGlobalLayout() {
	                			int withCurrentVisable = 0;
	                			// 获取当前根视图在屏幕上显示的大小
	                			Rect r = new Rect();
	                			getWindowVisibleDisplayFrame(r);
	                			int height = r.bottom - r.top;
	                			// Learning happens once: the first non-zero change between
	                			// consecutive heights becomes softHeight. For example, 1800 then
	                			// 1200 gives 600. The first resize seen is taken to be the
	                			// keyboard.
	                			if (softHeight <= 0) {
		                			if (bigHeight < height) {
		                				bigHeight = height;
		                			}
		                			if (lastHeight > 0) {
			                			int tmpHeight = Math.abs(lastHeight - height);
		                				if (tmpHeight > 0) {
		                					softHeight = tmpHeight;
		                				}
		                			}
		                			lastHeight = height;
	                			}
	                			// 需要设置软件盘对应的高度
	                			if (softHeight > 0) {
		                			// 当前高度小于屏幕最大高度，说明软键盘弹出
		                			if ((bigHeight > height) && (isUp != 0)) {
		                				if (upDownListener != null) {
		                					upDownListener.onUp();
		                				}
		                				if ((keyBottom != null) && (keyBottom0 != null)) {
	                						keyBottom.setVisibility(View.VISIBLE);
		                					keyBottom0.setVisibility(View.GONE);
		                				}
		                				isUp = 0;
                            			if (editTexts.size() > 0) {
                                			// Only the first focused EditText is handled;
                                			// upAction1 makes withCurrentVisable 1 and ends the
                                			// search.
                                			for (int iii=0;iii<editTexts.size();++iii) {
                                				EditText editText = editTexts.get(iii);
                                        		boolean bFocused = false;
                                            	try {
                                            		bFocused = editText.isFocused();
                                            	} catch (Exception e) {
                                            		e.printStackTrace();
                                            	}
                                        		if (bFocused) {
                                        			withCurrentVisable = upAction1(0, editText);
                                        			break;
                                        		}
                                			}
                                			// With no focused field, the padding goes back to the
                                			// stored original, if one was ever captured.
                                			if (withCurrentVisable <= 0) {
                                				// 还原
                                				if (paddingBottom != null) {
                        			    			setSlidPadding(paddingBottom, RelativeLayoutKeyboard.this);
                                            	}
                                			}
                            			}
		                			} else if ((bigHeight <= height) && (isUp != 1)){//复原
		                				if (upDownListener != null) {
		                					upDownListener.onDown();
		                				}
		                				if ((keyBottom != null) && (keyBottom0 != null)) {
	                						keyBottom.setVisibility(View.GONE);
		                					keyBottom0.setVisibility(View.VISIBLE);
		                				}
		                				isUp = 1;
                            			if (paddingBottom != null) {
                			    			setSlidPadding(paddingBottom, RelativeLayoutKeyboard.this);
                                    	}
		                			}
	                			}
	                		}
	        	});
	}
	/**
	 * 获取其满布活动区域的所有的EditText
	 * @param viewGroup
	 * @param editTexts
	 */
	private void getEdits(ViewGroup viewGroup, ArrayList<EditText> editTexts) {
		// Recursive walk: EditTexts are collected and other ViewGroups are descended into. The
		// ListView check is separate, so when several ListViews exist the last one visited is
		// kept.
		for (int iii=0;iii<viewGroup.getChildCount();++iii) {
			View view = viewGroup.getChildAt(iii);
			if (view instanceof EditText) {
				addEdit((EditText)view);
			} else if (view instanceof ViewGroup) {
				getEdits((ViewGroup) view, editTexts);
			}
			if (view instanceof ListView) {
    			listView = (ListView) view;
	        }
		}
	}
	/**
	 * 增加一个responseEditText
	 * @param editText 需要滚动的单元
	 */
	public void addEdit(EditText editText) {
		editTexts.add(editText);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Cleared first so that repeated measure passes do not collect duplicates.
		editTexts.clear();
		getEdits(this, editTexts);
		// Whenever the measure spec gives a positive size, it is written into the layout params. A
		// spec height of 1800 makes params.height 1800, which also requests a new layout.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (height > 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = height;
			setLayoutParams(params);
		}
	}
    /**
     * 获取上卷下卷监听
     */
    public UpDownListener getUpDownListener() {
		return upDownListener;
	}
    /**
     * 设置上卷下卷监听
     * @param upDownListener
     */
	public void setUpDownListener(UpDownListener upDownListener) {
		this.upDownListener = upDownListener;
	}
	/**
	 * 布局窗的上卷和下卷事件
	 */
	public interface UpDownListener {
		/**
		 * onUp runs when the keyboard appears and onDown when it hides, each once per transition.
		 */
		void onUp();
		void onDown();
	}
}
