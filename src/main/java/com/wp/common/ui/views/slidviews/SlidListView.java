/*
 * ListView with a pull-down refresh header and a pull-up load-more footer, both added as list
 * header and footer views in init. onTouchEvent runs headOntouch when the first row is showing.
 * Unless that reports the header as pulled open, it then runs footOntouch when the last row is
 * visible; the list's own scrolling always follows. Each pull is measured from its start point and
 * capped at twice the indicator height. Releasing at the cap starts the matching task and calls
 * OnStartTaskListener, and that side ignores touches until clearHeader or clearFooter resets its
 * flags.
 */
package com.wp.common.ui.views.slidviews;

import com.wp.common.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SlidListView extends ListView implements ISlideView {
	/**
	 * 刷新指示器开始位置
	 */
	private int headStartY = -1;

	/**
	 * 加载更多指示器开始位置
	 */
	private int footStartY = -1;

	/**
	 * 刷新拖拽最多刷新指示器拖拽2倍高度距离
	 */
	private int headerHeightLimit, headerHeight = 40;
	/**
	 * Copies 40 during field initialisation, before init runs, which is why init sets footerHeight
	 * again.
	 */
	private int footerHeight = headerHeight;
	private int footerHeightLimit; // 加载拖拽最多刷新指示器拖拽2倍高度距离

	private BaseAdapter mBaseAdapter;
	private Resources resources;

	int headNum = 0;
	/**
	 * 当前显示最后一条数据的索引
	 */
	private int lastVisiblePosisiton;


	/**
	 * Snapshot taken in onTouchEvent from getCount, which includes the header and footer views.
	 */
	private int totalCount;
	private int firstVisiblePosition = 0;

	/**
	 * 刷新指示器虚拟位置（手指滑动记录位置）
	 */
	private int headDistance = 0;
	/**
	 * 加载更多指示器虚拟位置（手指滑动记录位置）
	 */
	private int footDistance = 0;
	/**
	 * 正在操作中
	 */
	private boolean headInTask = false;
	private boolean footInTask = false;
	private boolean headSwitch = true;
	private LayoutInflater inflater;

	private View footerView;
	private ViewHolder footHolder;
	private View headerView;
	private ViewHolder headHolder;
	private OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:

				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			}

		}

	};

	private OnStartTaskListener onStartTaskListener = null;

	/**
	 * 是否可以加载更多
	 */
	private boolean footSwitch = true;

	public SlidListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(context);

	}

	public SlidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 清除加载更多的所有信息
	 */
	private void clearFooterFlags() {
		footDistance = 0;
		footStartY = -1;
		footInTask = false;
	}

	/**
	 * 清除刷新的所有信息
	 */
	private void clearHeaderFlags() {
		headDistance = 0;
		headStartY = -1;
		headInTask = false;
	}

	private boolean footOntouch(MotionEvent event) {

		// Footer handling runs only when no foot task is running and load-more is enabled.
		boolean result = !footInTask && footSwitch;
		if (result) {
			int rawY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				footStartY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:

				if (footDistance >= footerHeightLimit) {
					startFootTask();
				} else {
					// 清除底部
					clearFooter();
				}
				break;
			case MotionEvent.ACTION_MOVE:

				// A missing start is taken from the current move, so the pull begins where footer
				// handling first saw the finger.
				if (footStartY <= 0) {
					footStartY = (int) event.getRawY();
				}
				// 底部滑动
				footDistance = footStartY - rawY;

				// 已经划的不能大于最大划程系数
				if (footDistance >= footerHeightLimit) {
					// Upward travel is positive, e.g. start 800 and finger at 700 give 100; past
					// the cap the start is moved so the distance stays at the cap.
					footDistance = footerHeightLimit;
					footStartY = rawY + footDistance;
				}
				setFooterPadding();

				this.setSelection(this.getBottom());
				break;
			default:
				break;
			}
		}

		// Always false; onTouchEvent ignores the result.
		return false;
	}

	private boolean headOntouch(MotionEvent event) {

		boolean result = false;
		boolean needReturn = headInTask
				|| !headSwitch;
		if (!needReturn) {
			int rawY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				headStartY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Read before startHeadTask or clearHeader change headDistance, so a release after
				// a pull still counts as handled.
				result = headDistance > 0;
				// 开始任务
				if (headDistance >= headerHeightLimit) {
					startHeadTask();
				} else {
					// 清除头部
					clearHeader();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (headStartY <= 0) {
					headStartY = (int) event.getRawY();
				}
				// 滑动中

				headDistance = rawY - headStartY;

				// 已经划的不能大于最大划程系数
				if (headDistance >= headerHeightLimit) {
					headDistance = headerHeightLimit;
					headStartY = rawY - headDistance;
				}
				setHeaderPadding();
				// True here makes onTouchEvent skip footer handling for this event.
				result = headDistance > 0;
				break;
			default:
				break;
			}

		}

		return result;
	}

	private void init(Context context) {
		resources = context.getResources();
		headerHeight = (int) (resources.getDimension(R.dimen.fresh_header_height));
		headerHeightLimit = 2 * headerHeight;
		// The footer uses the same height and the same doubled cap as the header.
		footerHeight = headerHeight;
		footerHeightLimit = footerHeight * 2;
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.fresh_header, null);
		View headerLayout = headerView
				.findViewById(R.id.fresh_header_layout);
		headHolder = new ViewHolder();
		View imageView = headerView
				.findViewById(R.id.fresh_header_rotate_icon);
		TextView textView = (TextView) headerView
				.findViewById(R.id.fresh_header_text);
		headHolder.setImageView(imageView);
		headHolder.setTextView(textView);

		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		// Added as a non-selectable header; init runs from every constructor, so it is in place
		// before any setAdapter call.
		addHeaderView(headerView, null, false);
		footerView = inflater.inflate(R.layout.fresh_footer, null);
		final View footerLayout = footerView
				.findViewById(R.id.fresh_footer_layout);
		footHolder = new ViewHolder();
		ImageView footImageView = (ImageView) footerView
				.findViewById(R.id.fresh_footer_rotate_icon);
		TextView footTextView = (TextView) footerView
				.findViewById(R.id.fresh_footer_text);
		footHolder.setImageView(footImageView);
		footHolder.setTextView(footTextView);
		footerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, footerHeight));
		addFooterView(footerView, null, false);

		setOnScrollListener(onScrollListener);

		setHeaderPadding();
		setFooterPadding();
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);

	}

	private void setFooterPadding() {

		// With height 60, distance 0 gives -35 padding on each side and collapses the footer,
		// while distance 60 gives 0.
		int bottom_padding = (footDistance == 0 ? 5 : 0)
				+ (footerHeight - footDistance) / 2;
		footerView.setPadding(0, -bottom_padding, 0, -bottom_padding);
	}

	private void setHeaderPadding() {
		int bottom_padding = 0;
		// The header is GONE while not pulled; otherwise its layout height follows the pull
		// distance, e.g. distance 90 makes it 90 px tall.
		if (headDistance <= 0) {
			bottom_padding = 5
					+ (headerHeight - headDistance) / 2;

			headerView.setVisibility(GONE);
		} else {
			headerView.setVisibility(VISIBLE);
		}
		headerView.setPadding(0, -bottom_padding, 0, -bottom_padding);
		android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, headDistance);
		headerView.setLayoutParams(lp);
		headerView.requestLayout();

	}

	@Override
	public void clearFooter() {
		clearFooterFlags();

		if (footHolder != null) {
			footHolder.stopFootFresh();
		}
		setFooterPadding();
	}

	@Override
	public void clearHeader() {
		clearHeaderFlags();
		if (headHolder != null) {
			headHolder.stopHeadFresh();
		}
		setHeaderPadding();
	}

	public OnStartTaskListener getOnStartTaskListener() {
		return onStartTaskListener;
	}

	public BaseAdapter getmBaseAdapter() {
		return mBaseAdapter;
	}

	@Override
	public boolean isFootInTask() {
		return footInTask;
	}

	public boolean isFootSwitch() {
		return footSwitch;
	}

	@Override
	public boolean isHeadInTask() {
		return headInTask;
	}

	public boolean isHeadSwitch() {
		return headSwitch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		lastVisiblePosisiton = getLastVisiblePosition();
		firstVisiblePosition = getFirstVisiblePosition();

		totalCount = getCount();

		// Short-circuit: headOntouch runs only when row 0 is the first visible row. The footer is
		// handled only if the header did not report itself open and the last row is in view.
		if (firstVisiblePosition != 0||!headOntouch(event))
		if (totalCount > 0 && lastVisiblePosisiton >= totalCount - 1)
			footOntouch(event);

		// The list still scrolls with every event, so pulling and scrolling happen together.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Other adapter types leave the stored BaseAdapter unchanged.
		if (adapter instanceof BaseAdapter) {
			setmBaseAdapter((BaseAdapter) adapter);
		}
	}

	public void setFootSwitch(boolean footSwitch) {
		this.footSwitch = footSwitch;
	}

	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitch = headSwitch;

	}

	public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	public void setmBaseAdapter(BaseAdapter mBaseAdapter) {
		this.mBaseAdapter = mBaseAdapter;
	}

	public void startFootTask() {

		if (footHolder != null) {
			footHolder.startFootFresh();
		}
		// A distance equal to the footer height gives zero padding, so the footer shows at its
		// natural size during the task.
		footDistance = footerHeight;
		setFooterPadding();
		this.setSelection(getBottom());
		// footInTask blocks footOntouch until clearFooter.
		footInTask = true;
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartFootTask();
		}

	}

	@Override
	public void startHeadTask(Object... obj) {

		if (headHolder != null) {
			headHolder.startHeadFresh();
		}
		// Makes setHeaderPadding show the header at headerHeight tall; headInTask then blocks
		// headOntouch until clearHeader.
		headDistance = headerHeight;
		setHeaderPadding();

		headInTask = true;
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartHeadTask();
		}

	}

	/**
	 * Each callback fires after its indicator is shown and its task flag is set.
	 */
	public interface OnStartTaskListener {
		void onStartFootTask();

		void onStartHeadTask();

	}
}
