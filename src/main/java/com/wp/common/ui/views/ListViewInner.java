/*
 * A ListView placed inside a ScrollView decides, for each touch and scroll, whether the ScrollView
 * may intercept touches. The parent must be supplied through setParentScrollView, or
 * setParentScrollAble does nothing. On ACTION_DOWN the list claims the gesture. When a drag or
 * scroll reaches the list's first or last item in the direction of motion, the gesture is handed
 * back to the parent. On up or cancel it is always released.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 一个listView的GUI,与parentScollView共存
 *
 */
public class ListViewInner extends ListView {
    /**
     * Null until setParentScrollView is called; every use goes through the getter with a null
     * check.
     */
    private ScrollView parentScrollView = null;

    public ListViewInner(Context context) {
        super(context);
        init(context);
    }

    public ListViewInner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewInner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context){
    	setOnScrollListener(new OnScrollListener() {
    		// Listener state kept between callbacks: the last first-visible index and that child's
    		// screen y, used to infer the scroll direction.
    		int mListViewFirstItem = 0;
    		int mScreenY = 0;
    		@Override
    		public void onScrollStateChanged(AbsListView arg0, int arg1) {}
    		@Override
    		public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    			if (getChildCount() > 0) {
  		          // 获取第一个可视界面子项的位置信息
  		          View firtstVisibileChild = getChildAt(0);
  		          if (firtstVisibileChild != null) {
	  		          // 保存第一个可视界面子项的在窗口的y点(左上角)
	  		          int[] location = new int[2];
		  		          firtstVisibileChild.getLocationOnScreen(location);
		  		          boolean bDown = false;
		  		          // A changed index decides the direction directly. For example, 3 to 5
		  		          // means moving toward the end of the list (bDown). The new item's y is
		  		          // stored as the new baseline.
		  		          if (firstVisibleItem != mListViewFirstItem) {
		  		        	  if(firstVisibleItem > mListViewFirstItem) {
		  		        		  bDown = true;
		  		        	  } else {
		  		        		  bDown = false;
		  		        	  }
		  		        	  mListViewFirstItem = firstVisibleItem;
		  		        	  mScreenY = location[1];
	  		          } else {
	  		        	  // Same first item: compare its y. Baseline 400 and now 380 gives mDisY
	  		        	  // 20, so content moved up (bDown). A difference of 0 leaves bDown false.
	  		        	  int mDisY = mScreenY - location[1];
	  		        	  if (mDisY > 0) {
	  		        		  bDown = true;
	  		        	  } else if (mDisY < 0) {
	  		        		  bDown = false;
	  		        	  }
	  		        	  mScreenY = location[1];
	  		          }
	  		          if (bDown) {
	  		        	  // 如果最后的一项可见，则通知父scrollView获取焦点
		  		          if (getLastVisiblePosition() == getCount() - 1 ) {
		  		        	  setParentScrollAble(true);
		  		          }
	  		          } else {
	  		        	  // Not moving toward the end (including no movement) with the first item
	  		        	  // visible also releases to the parent. This listener only ever releases
	  		        	  // and never claims.
	  		        	  if (getFirstVisiblePosition() == 0 ) {
	  		        		  setParentScrollAble(true);
	  		        	  }
	  		          }
  		          }
    		}
    	}
		});
    }
    private int mMotionY;
    /**
     * 当子view要抓住父contentview的触屏事件，那么就让子view抓住，处理完触屏消息后更新
     * @param bSonGet
     */
    final void setParentScrollAble(boolean bSonGet) {
      if (getParentScrollView() != null) {
    	  getParentScrollView().requestDisallowInterceptTouchEvent(!bSonGet);
      }
    }
    public ScrollView getParentScrollView() {
        return parentScrollView;
    }
    
    /**
     * 获取可见区域的行数
     * @return
     */
    public int getVisibleNum() {
    	// Both ends are inclusive: positions 4 to 9 give 6 rows.
    	return getLastVisiblePosition() - getFirstVisiblePosition() + 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    /**
     * 拦截当前view消息
     */
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// The list claims the gesture at touch-down and records where the finger started.
            	setParentScrollAble(false);	
            	mMotionY = (int) e.getY();
            	break;
            case MotionEvent.ACTION_MOVE:
            	int y = (int) e.getY();
				// Distance is measured from the DOWN point, not the previous MOVE. dis > 0 (finger
				// moving down) at the top of the list, or dis < 0 at the bottom, returns control
				// to the parent.
				int dis = y - mMotionY;
				if (dis > 0) {
					if (getFirstVisiblePosition() == 0) {
						setParentScrollAble(true);
					}
				} else if (dis < 0 ) {
					if (getLastVisiblePosition() == getCount() - 1) {
						setParentScrollAble(true);
					}
				}
            	break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL://终止动作，同于UP，通常发生在事件被上级view中止
            	// When the gesture ends, interception is always re-enabled for the next touch.
            	setParentScrollAble(true);
            	break;
        }

        // 处理完上面的消息任务后仍然让上级去处理
        return super.onTouchEvent(e);
    }  

    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

}
