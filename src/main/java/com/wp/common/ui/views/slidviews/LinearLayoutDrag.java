/*
 * Vertical pager that scrolls its children one full page at a time by finger drag, with a
 * pull-down refresh header kept at child index 0. Every touch goes to the children first through
 * dispatchTouchEvent and is then fed to onDrag. onDrag scrolls live during a move and, on release,
 * picks a page and animates to it through goToItem. While the first page is showing, headOntouch
 * also stretches the header by changing its padding. Releasing at twice the header height starts
 * the head task and notifies OnStartTaskListener, and clearHeader ends it. Page height and scroll
 * bounds come from onMeasure, so dragging only works after a measure pass.
 */
package com.wp.common.ui.views.slidviews;

import com.wp.common.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.ui.views.animations.DragSlidAnimation;

public class LinearLayoutDrag extends LinearLayout implements ISlideView {

	private Resources resources;

	/**
	 * 正在操作中
	 */
	private boolean headInTask = false;

	/**
	 * When false, headOntouch ignores every event, so the header cannot be pulled.
	 */
	private boolean headSwitch = true;
	private LayoutInflater inflater;
	/**
	 * 当前可见item的childView的序号
	 */
	private int itemPosition = 0;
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
	/**
	 * Child view的数量
	 */
	private int childCount = 0;
	/**
	 * 当前scroller的y坐标
	 */
	private int nowY = 0;
	/**
	 * 拖拽时记录实际y坐标
	 */
	private int nowSaveY = 0;

	/**
	 * width and height hold the last measured size and also serve as one page's size. maxY is the
	 * largest scroll offset: a header plus three pages at height 800 gives maxHeight 2400 and maxY
	 * 1600.
	 */
	private int width, height, maxHeight, maxY, refreshTargetTop;
	/**
	 * Raw screen y of the last ACTION_DOWN; deltaY is the finger travel from it, positive when
	 * dragging down.
	 */
	private float startRawY;
	private float rawY;
	private float deltaY;
	private OnStartTaskListener onStartTaskListener;

	private View headerView;
	private ViewHolder headHolder;

	public LinearLayoutDrag(Context context) {
		super(context);
		init(context);
	}

	public LinearLayoutDrag(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Added children get the last measured page size; before the first measure both values are 0,
	 * and onMeasure later corrects children from index 1.
	 */
	@Override
	public void addView(View child) {
		super.addView(child, new LinearLayout.LayoutParams(width, height));
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index, new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * 消息分发：先分发给子view，再自己处理拖拽
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, and onInterceptTouchEvent runs inside this call, so it
		// sees the deltaY left by the previous event.
		boolean needMove = super.dispatchTouchEvent(ev);
		// onDrag runs for every event whether or not a child consumed it, so the pager tracks the
		// finger even over touchable children.
		onDrag(ev);
		return needMove;
	}

	@Override
	public void clearFooter() {

	}

	@Override
	public void startHeadTask(Object... obj) {
		if (headHolder == null) {
		} else
			headHolder.startHeadFresh();
		// A distance equal to the header height makes setHeaderPadding yield zero padding, so the
		// header shows at its natural size while the task runs.
		headDistance = headerHeight;

		setHeaderPadding();
		// 开始刷新任务
		headInTask = true;
		// The listener is optional; with none set the header still enters the task state, and
		// headOntouch ignores touches until clearHeader.
		if (onStartTaskListener == null) {
		} else {
			onStartTaskListener.onStartHeadTask();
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

	public int getItemPosition() {
		return itemPosition;
	}

	public int getNowSaveY() {
		return nowSaveY;
	}

	public OnStartTaskListener getOnStartTaskListener() {
		return onStartTaskListener;
	}

	public void goToItem(int position) {

		// Child 0 is the header, so valid pages are 0 to childCount-2; other positions are ignored
		// and leave all state unchanged.
		if (position >= 0 && position < (getChildCount() - 1)) {
			itemPosition = position;
			// Page offsets are multiples of the page height, e.g. position 2 at height 800 scrolls
			// to 1600. The animation starts from nowSaveY, the offset the last drag left.
			int end_y = itemPosition * height;
			// 打开动画
			startAnimation(new DragSlidAnimation(this, height, getNowSaveY(),
					end_y));
			// scrollY和当前nowY状态同步
			nowY = end_y;
			// 恢复完整状态
			deltaY = 0;
		}
	}

	public void goToItem(final int position, long time) {
		// Runs goToItem on the UI thread after time milliseconds, applying the range check with
		// the child count at that moment.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				goToItem(position);

			}
		}, time);

	}

	public boolean isHeadSwitch() {
		return headSwitch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean needIntercept = super.onInterceptTouchEvent(ev);

		// Once the finger has moved more than 15 px vertically from the down point, the gesture is
		// taken from the children and handled by onTouchEvent.
		if (Math.abs(deltaY) > 15)
			needIntercept = true;
		return needIntercept;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Page size comes from the spec sizes rather than from content, so each page fills the
		// layout exactly.
		this.width = MeasureSpec.getSize(widthMeasureSpec);
		this.height = MeasureSpec.getSize(heightMeasureSpec);
		if (width > 0 && height > 0) {
			this.setMeasuredDimension(width, height);
			childCount = getChildCount();
			maxHeight = (childCount - 1) * height;
			maxY = maxHeight - height;
			// Index 0 is the header and keeps its own wrap-content height; only page children are
			// resized.
			for (int i = 1; i < childCount; i++) {
				// 校正view宽高
				LayoutParams linearParams = (LayoutParams) getChildAt(i)
						.getLayoutParams();
				linearParams.height = height;
				linearParams.width = width;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every event, ACTION_DOWN included, makes dispatchTouchEvent return true, so
		// the parent keeps sending the rest of the gesture here.
		return true;
	}

	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitch = headSwitch;
	}

	public void setNowSaveY(int nowSaveY) {
		this.nowSaveY = nowSaveY;
	}

	public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	private void onDrag(MotionEvent event) {
		// Header pulling and page scrolling both see every event. On the first page a downward
		// drag clamps the scroll at 0 while headOntouch grows the header.
		headOntouch(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			deltaY = 0;
			startRawY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			rawY = event.getRawY();
			deltaY = rawY - startRawY;
			// The target offset moves opposite to the finger and is clamped to 0..maxY, e.g. nowY
			// 800 and a 300 px downward drag give 500.
			int targetY = (int) (nowY - deltaY);
			if (targetY <= 0) {
				targetY = 0;
			} else if (targetY > maxY) {
				targetY = maxY;
			}
			// nowSaveY records where the drag left the scroll for the settle animation; nowY stays
			// unchanged until goToItem.
			setNowSaveY(targetY);
			scrollTo(0, targetY);
			break;
		case MotionEvent.ACTION_UP:
			rawY = event.getRawY();
			deltaY = rawY - startRawY;
			// A release beyond either end snaps to the first or last page. Otherwise the page
			// changes by one only if the drag exceeded a quarter of the page height, e.g. 250 px
			// at height 800 (limit 200) moves one page.
			int end_y = (int) (nowY - deltaY);
			if (end_y <= 0) {
				itemPosition = 0;
			} else if (end_y > maxY) {
				itemPosition = getChildCount() - 2;
			} else {
				int minDistance = height / 4;
				float absDeltaY = Math.abs(deltaY);
				// 判断滑动y坐标向量大小
				// 往下滑
				if (deltaY > 0 && absDeltaY > minDistance) {
					itemPosition--;
				} else if (deltaY < 0 && absDeltaY > minDistance) {
					// 往上滑
					itemPosition++;
				}

			}
			goToItem(itemPosition);
			break;
		default:
			break;
		}

	}

	private boolean headOntouch(MotionEvent event) {
		// Pulling only applies when no head task is running, the switch is on and the pager sits
		// on the first page (nowY <= 0).
		boolean result = false, needReturn = headInTask
				|| !isHeadSwitch();
		if (!needReturn && nowY <= 0) {
			int rawY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				headStartY = (int) event.getRawY();
				break;
			// Release starts the head task only when the pull reached the cap; otherwise the
			// header collapses and the pager settles on its current page.
			case MotionEvent.ACTION_UP:
				// 开始任务
				if (headDistance >= headerHeightLimit) {
					startHeadTask((Object[]) null);
				} else {
					// 清除头部
					clearHeader();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The pull is capped at twice the header height. When capped, headStartY is moved
				// so further downward motion keeps the distance at the cap, e.g. limit 120, start
				// 500 and finger at 650 give distance 120 and start 530.
				if (headStartY != -1) {
					// 滑动中
					headDistance = rawY - headStartY;

					// 已经划的不能大于最大划程系数
					if (headDistance >= headerHeightLimit) {
						headDistance = headerHeightLimit;
						headStartY = rawY - headDistance;
					}
					setHeaderPadding();
				}
				break;
			default:
				break;
			}
			result = headDistance > 0;
		}

		return result;
	}

	private void init(Context context) {
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		// The dimension is cut to whole pixels; the pull cap is twice that.
		headerHeight = (int) (resources.getDimension(R.dimen.fresh_header_height));
		headerHeightLimit = 2 * headerHeight;
		refreshTargetTop = -headerHeight;
		// The inner layout gets a fixed height of headerHeight, which is the base the padding rule
		// below works from.
		headerView = inflater.inflate(R.layout.fresh_header, null);
		final View headerLayout = headerView
				.findViewById(R.id.fresh_header_layout);
		headHolder = new ViewHolder();
		View imageView = headerView.findViewById(R.id.fresh_header_rotate_icon);
		TextView textView = (TextView) headerView
				.findViewById(R.id.fresh_header_text);
		headHolder.setImageView(imageView);
		headHolder.setTextView(textView);

		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		setHeaderPadding();

		// super.addView bypasses the override, which would size the header with the still-zero
		// width and height; the header stays at index 0, ahead of all pages.
		super.addView(headerView, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	private void setHeaderPadding() {

		// Equal negative padding on top and bottom shrinks or grows the header. With header height
		// 60, distance 0 gives 35 (5+30) and collapses it, distance 60 gives 0, and distance 120
		// gives -30, i.e. 30 px added on each side.
		int bottom_padding = (headDistance == 0 ? 5 : 0)
				+ (headerHeight - headDistance) / 2;
		if (headerView != null)
			headerView.setPadding(0, -bottom_padding, 0, -bottom_padding);
	}

	@Override
	public void clearHeader() {
		// Clearing ends the header task, hides the header and snaps back to the current page.
		headInTask = false;
		headDistance = 0;
		setHeaderPadding();
		// When itemPosition is in range, goToItem also zeroes deltaY, so onInterceptTouchEvent
		// stops intercepting until the next drag.
		goToItem(itemPosition);

	}

	/**
	 * @description 下拉刷新监听
	 * 
	 */
	public interface OnStartTaskListener {
		/**
		 * 头部任务开始
		 */
		void onStartHeadTask();


	}

}
