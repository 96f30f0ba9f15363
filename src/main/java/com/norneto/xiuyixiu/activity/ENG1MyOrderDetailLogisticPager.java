/*
 * Shows the logistics of an order as one swipeable page per part passed in under "INTENT_DATA",
 * with a GridView of tabs above a ViewPager. Each page is the decor view of an embedded
 * ENG1MyOrderDetailLogistics activity started through a LocalActivityManager. Tab clicks and page
 * swipes keep each other in step through tabAdapter.setSelectedPosition and setCurrentItem.
 * onCreate runs findViews, init and setActions in that order, because init needs the views and
 * setActions needs both adapters. The lifecycle overrides forward to the manager, so the embedded
 * pages resume, pause and are destroyed together with this screen.
 */
package com.norneto.xiuyixiu.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBPart;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.BLogisticTabAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ENG1MyOrderDetailLogisticPager extends BaseActivity implements
    View.OnClickListener {

  /**
   * 物品信息
   */
  ArrayList<DbXBPart> partsList;

  private Resources resources;
  private Object checkedColor;
  private Object normalColor;

  /*========================菜单栏=====================================*/
  GridView gridView;
  /**
   * 适配器
   */
  BLogisticTabAdapter tabAdapter;
  /*========================ViewPager=====================================*/
  /*物流 ViewPager*/
  ViewPager bonusViewpager;
  /**
   * activity 管理器
   */
  LocalActivityManager activityManager;
  /**
   * 适配器
   */
  BonusPagerAdapter pagerAdapter;

  /**
   * 主线程Handler
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Message 0 is sent only by the width poll in init, so the grid is laid out for the part
      // count only after it has been measured.
      switch (msg.what) {
        case 0:
          ToolOfViews.setGridViewValue(gridView, partsList.size(), 3, 1);
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void findViews() {
    bonusViewpager = (ViewPager) findViewById(R.id.bonus_viewpager);

    gridView = (GridView) findViewById(R.id.gridView);

  }

  @Override
  public void init(Bundle savedInstanceState) {
    initTitle(finishBaseActivity, "物流信息");

    // The extra is cast without a check; a missing list becomes an empty one, so getCount returns
    // 0 and no child activity is started.
    partsList = (ArrayList<DbXBPart>) getIntent().getSerializableExtra("INTENT_DATA");
    if (partsList == null) {
      partsList = new ArrayList<DbXBPart>();
    }

    resources = getResources();
    checkedColor = resources.getColor(R.color.blue_title);
    normalColor = resources.getColor(R.color.gray_text);

    tabAdapter = new BLogisticTabAdapter(this);
    tabAdapter.setData(partsList);
    gridView.setAdapter(tabAdapter);

    // 更新列数
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Width stays 0 until the first layout pass, so this re-posts itself every 50 ms and sends
        // message 0 only once a width exists.
        if (gridView.getWidth() > 0) {
          handler.sendEmptyMessage(0);
        } else {
          handler.postDelayed(this, 50);
        }
      }
    }, 50);

    // 内嵌子activity
    activityManager = new LocalActivityManager(this, true);
    // The manager must receive the create call before the adapter is set, because instantiateItem
    // starts child activities through it.
    activityManager.dispatchCreate(savedInstanceState);
    pagerAdapter = new BonusPagerAdapter(this);
    bonusViewpager.setAdapter(pagerAdapter);

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eng1_my_order_detail_logistic_pager);
    findViews();
    init(savedInstanceState);
    setActions();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Embedded activities get no lifecycle calls of their own, so each host callback is passed on
    // to the manager.
    activityManager.dispatchResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    activityManager.dispatchPause(isFinishing());
  }

  @Override
  protected void onDestroy() {
    // Children are destroyed before the host's own teardown in super.onDestroy.
    activityManager.dispatchDestroy(isFinishing());
    super.onDestroy();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back finishes the host, which also destroys every embedded page; the event still goes on to
    // super.
    switch (event.getKeyCode()) { // 监听返回键
      case KeyEvent.KEYCODE_BACK:
        finish();//返回键退出
        break;
    }

    return super.dispatchKeyEvent(event);

  }


  @Override
  public void setActions() {
    // 标签监听
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // A tab click sets the highlight at once; onPageSelected then sets the same position again
        // once the pager moves there.
        tabAdapter.setSelectedPosition(position);
        if (bonusViewpager.getCurrentItem() != position) {
          bonusViewpager.setCurrentItem(position);
        }
      }
    });

    // 切换监听
    bonusViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int arg0) {
        tabAdapter.setSelectedPosition(arg0);
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Called on every scroll frame so that pull states left half-open on other pages are
        // cleared while swiping.
        pagerAdapter.onScroll();
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });
    // 默认选择第一个页面
    bonusViewpager.setCurrentItem(0);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }

  /**
   * 物流查看的Adapter
   */
  class BonusPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * 页视图，为了减少重复创建
     */
    private HashMap<Integer, View> views = new HashMap<Integer, View>();
    /**
     * 下拉刷新视图集合
     */
    private HashMap<Integer, SlidListView> slidListViews = new HashMap<Integer, SlidListView>();

    public BonusPagerAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
    }

    /**
     * 下滑清理操作
     */
    public void onScroll() {
      // Only pages already built are in the map; a list is left alone while its head or foot task
      // is still running.
      for (Integer key : slidListViews.keySet()) {
        SlidListView slidListView = slidListViews.get(key);
        if (!slidListView.isHeadInTask()) {
          slidListView.clearHeader();
        }
        if (!slidListView.isFootInTask()) {
          slidListView.clearFooter();
        }
      }
    }

    @Override
    public int getCount() {
      return partsList.size();
    }

    /**
     * Remove a page for this adapter.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
      View view = container.findViewWithTag(position);
      if (view != null){
        ((ViewPager) container).removeView(view);
      }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    /**
     * 页面视图缓存后复用，首次以子activity创建
     */
    @Override
    public Object instantiateItem(View container, int position) {
      // Each page is created once and cached by position, so swiping away and back to page 2
      // reuses views.get(2) and the child activity id "2" instead of starting a second child.
      DbXBPart part = partsList.get(position);
      View view = views.get(position);
      if (null == view) {
        Intent intent = new Intent();
        intent.setClass(context, ENG1MyOrderDetailLogistics.class);
        intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
        // The child finishes itself when this delivery id is empty, and shows the full part name
        // as its heading.
        intent.putExtra("INTENT_DATA", part.getDeliveryID());
        intent.putExtra("INTENT_DATA1", part.getPartsNameAll());
        view = activityManager.startActivity("" + position, intent).getDecorView();

        // The child's SlidListView is kept so onScroll can reset its pull states from here.
        SlidListView slidListView = (SlidListView) view.findViewById(R.id.listView);
        slidListViews.put(position, slidListView);
        views.put(position, view);
      }
      ViewPager viewPager = (ViewPager) container;
      // A cached view may still be attached, and adding a view that already has a parent throws,
      // so it is detached first.
      viewPager.removeView(view);
      viewPager.addView(view);
      return view;
    }

    /**
     * 显示的Item的Bean类
     */
    class ItemBean {
      // 数据的类型
      int bonusType;
      // 数据的itemOutId
      int itemOutId;
    }
  }

}
