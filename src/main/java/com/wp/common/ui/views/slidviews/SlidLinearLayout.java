/*
 * Vertical LinearLayout that adds a pull-down refresh header above one content child.
 * onInterceptTouchEvent watches each move over the first visible child after the header. When a
 * move step goes down more than 6 px and canScroll reports that child at its top, it takes the
 * gesture. From then on onTouchEvent hands events to headOntouch, which stretches the header
 * through padding. On release it either starts the head task, if the header was pulled to twice
 * its height, and passes the arguments to OnStartTaskListener, or clears the header. headStartY is
 * shared by both steps: interception leaves it at the last move position, so the pull is measured
 * from there.
 */
package com.wp.common.ui.views.slidviews;

import com.wp.common.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wp.common.ui.activitys.WebActivity;

public class SlidLinearLayout extends LinearLayout implements ISlideView {

	private Resources resources;

	/**
	 * 正在操作中
	 */
	private boolean headInTask = false;

	/**
	 * When false, headOntouch returns false for every event and the header stays closed.
	 */
	private boolean headSwitch = true;
	private LayoutInflater inflater;
	/**
	 * 刷新指示器开始位置
	 */
	private int headStartY;
	/**
	 * 刷新指示器虚拟位置（手指滑动记录位置）
	 */
	private int headDistance;
	/**
	 * 刷新拖拽最多刷新指示器拖拽2倍高度距离
	 */
	private int headerHeight, headerHeightLimit;

	private View headerView;
	private ViewHolder headHolder;

	public SlidLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public SlidLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void clearFooter() {

	}

	@Override
	public void startHeadTask(Object... obj) {
		if (headHolder == null) {
		} else
			headHolder.startHeadFresh();
		headDistance = headerHeight;

		setHeaderPadding();
		// 开始刷新任务
		headInTask = true;
		if (onStartTaskListener == null) {
		} else {
			onStartTaskListener.onStartHeadTask(obj);
		}

	}

	@Override
	public boolean isFootInTask() {
		return false;
	}

	@Override
	public boolean isHeadInTask() {
		return headInTask;
	}

	public boolean isHeadSwitch() {
		return headSwitch;
	}

	public OnStartTaskListener getOnStartTaskListener() {
		return onStartTaskListener;
	}

	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitch = headSwitch;

	}

	public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	/**
	 * Reports whether the content child is at its top, so that a downward drag should pull the
	 * header; null and any view type not listed give false.
	 */
	private boolean canScroll(MotionEvent event, View view) {
		if (view != null) {
			if (view instanceof ListView) {
				ListView listView = (ListView) view;
				final View firstChild = listView.getChildAt(0);
				// 没有子项时视为已在顶部
				if (firstChild == null) {
					return true;
				}
				final int top = firstChild.getTop();
				final int pad = listView.getListPaddingTop();
				// A list counts as at the top when row 0 is first visible and its top lies within
				// 3 px of the list's top padding.
				return Math.abs(top - pad) < 3
						&& listView.getFirstVisiblePosition() == 0;
			} else if (view instanceof ScrollView) { // 处理ScrollView
				final int scrollY = view.getScrollY();
				return scrollY == 0; // 滚动条在最顶层
			} else if(view instanceof LinearLayout){
				return true;
			}else if (view instanceof WebView) { // 处理WebView
				WebView webView = (WebView) view;
				// The page is asked to report through the jshandler bridge; the result here
				// combines WebActivity.IS_TOP with the view's own scrollY.
				webView.loadUrl("javascript:window.jshandler.isTop(ifScroll());");
				int scrollY = webView.getScrollY();
				boolean canscroll = scrollY == 0 && WebActivity.IS_TOP;
				return canscroll;// 滚动条在最顶层,且js可判断滚动条在顶层
			}
		}
		return false;
	}

	private boolean headOntouch(MotionEvent event) {
		// Events are handled only when no head task runs and the switch is on; otherwise false is
		// returned and the gesture is left alone.
		boolean result =!headInTask && isHeadSwitch();
		if (result) {
			int rawY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				headStartY = (int) event.getRawY();
				// Returning true on ACTION_DOWN keeps this view the target for the rest of the
				// gesture.
				return true;
			case MotionEvent.ACTION_UP:
				// 开始任务
				if (headDistance >= headerHeightLimit) {
					// Called without arguments, so the listener receives an empty array.
					startHeadTask();
				} else {
					// 清除头部
					clearHeader();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// After clearHeader headStartY is -1, and moves are skipped until a down or an
				// intercepted move sets it again.
				if (headStartY != -1) {
					// 滑动中
					headDistance = rawY - headStartY;

					// 已经划的不能大于最大划程系数
					if (headDistance >= headerHeightLimit) {
						// Clamp to the cap and shift the start so the distance stays at the cap
						// while the finger keeps going down.
						headDistance = headerHeightLimit;
						headStartY = rawY - headDistance;
					}
					setHeaderPadding();
				}
				break;
			default:
				break;
			}
			// True while the header is pulled open, so the event counts as handled.
			result = headDistance > 0;
		}

		return result;
	}

	private void init(Context context) {
		// Vertical orientation puts the header above the content child.
		setOrientation(SlidLinearLayout.VERTICAL);
		resources = context.getResources();
		headerHeight = (int) (resources.getDimension(R.dimen.fresh_header_height));
		headerHeightLimit = 2 * headerHeight;
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.fresh_header, null);
		if (headerView != null) {
			final View headerLayout = headerView
					.findViewById(R.id.fresh_header_layout);
			final View imageView = headerView
					.findViewById(R.id.fresh_header_rotate_icon);
			final TextView textView = (TextView) headerView
					.findViewById(R.id.fresh_header_text);
			// The holder is created only when the icon is found, which is why later calls check it
			// for null.
			if (imageView != null) {
				headHolder = new ViewHolder();
				headHolder.setImageView(imageView);
				headHolder.setTextView(textView);
			}
			if (headerLayout != null) {
				headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));

			}

		}

		setHeaderPadding();
		// The header goes in at index 0; onInterceptTouchEvent looks for content from index 1 on.
		if (headerView != null)
			addView(headerView, 0);
		this.setOverScrollMode(OVER_SCROLL_NEVER);

	}

	private void setHeaderPadding() {

		// 5 px extra when closed plus half the unpulled height, applied negatively to top and
		// bottom, as in the pager.
		int bottom_padding = (headDistance == 0 ? 5 : 0)
				+ (headerHeight - headDistance) / 2;
		if (headerView != null)
			headerView.setPadding(0, -bottom_padding, 0, -bottom_padding);
	}

	@Override
	public void clearHeader() {
		clearHeaderFlags();

		if (headHolder != null) {
			headHolder.stopHeadFresh();
		}
		setHeaderPadding();

	}

	private void clearHeaderFlags() {
		headDistance = 0;
		// -1 marks that no pull start is known.
		headStartY = -1;
		headInTask = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int count = getChildCount();
		View sonView = null;
		if (count > 1) {
			// Only the first visible child after the header is treated as the content.
			for (int i = 1; i < count; i++) {
				sonView = getChildAt(i);
				if (sonView.getVisibility() == VISIBLE) {
					// 更新js
					if (sonView instanceof WebView) {
						((WebView) sonView)
								.loadUrl("javascript:window.jshandler.isTop(ifScroll());");
					}
					break;
				}
			}
		}
		final int action = event.getAction();
		final int y = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			headStartY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			// The step is measured from the previous event, because headStartY is updated on every
			// move; e.g. 400 then 410 gives 10, enough to intercept when the content is at its
			// top.
			final int stillDistance = y - headStartY;

			headStartY = y;
			if (stillDistance > 6) {
				if (canScroll(event, sonView)) {
					return true;
				}
			}
			break;
		}
		// ACTION_UP and other actions never intercept.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gets events no child consumed, and every event after interception.
		return headOntouch(event);
	}

	private OnStartTaskListener onStartTaskListener;

	/**
	 * @description 下拉刷新监听
	 * 
	 */
	public interface OnStartTaskListener {
		/**
		 * 头部任务开始
		 */
		void onStartHeadTask(Object... obj);

	}

}
