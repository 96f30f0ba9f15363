/*
 * Shows a tab grid over a ViewPager, with one page per entry of titleList. The tab list is fetched
 * as request 140 for maintenanceID. On any result, the static ReturnCallBack first saves the
 * categoryList under keyEquipment when the request succeeded, then calls updateData().
 * updateData() rebuilds titleList from that cache, resizes the grid and makes the pager rebuild
 * its pages. CheckinPagerAdapter keeps each WeibaoListFragment in a map by position, and getItem
 * hands it the tab's equipment list. Tab taps and page swipes keep the grid selection and the
 * position field in step, and the fresh and update methods push changes into the fragments built
 * so far.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbEquipmentListBean;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.adapter.WbTitleAdapter;
import com.norneto.xiuyixiu.fragment.WeibaoListFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class XBAWeibaoListActivity extends XBAWeibaoInterface implements
        OnClickListener
{
    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private DbXBHospitalBean userBean;

    static String keyEquipmentType;
    static String keyEquipmentYear;
    /**
     * Key of the cached tab list. updateData and setMaintenanceID rebuild it from maintenanceID,
     * and the callback saves a 140 response under whatever key was built last.
     */
    static String keyEquipment;
    private GridView gridView;
    private HorizontalScrollView gridHorizontal;
    WbTitleAdapter wbTitleAdapter;
    CheckinPagerAdapter pagerAdapter;
    ViewPager viewpager;

    /**
     * Given to each fragment in getItem and updateFragment; null until setHospitalBean is called.
     */
    DbXBHospitalBean hospitalBean;
    /**
     * Index of the shown page, read from the intent and then set by onPageSelected; freshCurrent
     * refreshes the fragment at this index.
     */
    private int position = 0;
    private String maintenanceID;
    /**
     * One entry per page; getCount and getItem read it directly. updateData replaces it with a new
     * list rather than filling this one.
     */
    List<BaseResponseBean> titleList = new ArrayList<BaseResponseBean>();

    private ReturnCallBack callBack = null;

    private int len = 5;

    @Override
    public void findViews()
    {
        gridHorizontal = (HorizontalScrollView) findViewById(R.id.grid_horizontal);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        gridView = (GridView) findViewById(R.id.gridRiqi);
    }

    /**
     * Reloads the shown page and, unless that is page 0, page 0 as well. For example, position 3
     * refreshes fragments 3 and 0. Pages getItem has not built yet are absent from the map and
     * skipped.
     */
    public void freshCurrent()
    {
        HashMap<Integer, WeibaoListFragment> views = pagerAdapter.getViews();
        WeibaoListFragment current = views.get(position);
        if (current != null)
        {
            current.freshData();
        }
        if (position != 0)
        {
            WeibaoListFragment first = views.get(0);
            if (first != null)
            {
                first.freshData();
            }
        }
    }

    /**
     * Reloads every fragment the pager has built so far, in the map's iteration order.
     */
    public void freshFragment()
    {
        HashMap<Integer, WeibaoListFragment> views = pagerAdapter.getViews();
        Set<Integer> keys = views.keySet();
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();)
        {
            Integer key = iterator.next();
            WeibaoListFragment weibaoListFragment = views.get(key);
            if (weibaoListFragment != null)
            {
                weibaoListFragment.freshData();
            }
        }
    }

    public DbXBHospitalBean getHospitalBean()
    {
        return hospitalBean;
    }

    public String getMaintenanceID()
    {
        return maintenanceID;
    }

    @Override
    public void init(Bundle savedInstanceState)
    {
        initTitle(finishBaseActivity, null, null, null, "我的订单");
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // No slide view is passed, so the callback's header clearing does nothing here.
        callBack = new ReturnCallBack(this, userBean, null);
        // 数据库和网络keys
        keyEquipment = UserInterface.getInterfaceKey(
                140, null);
        keyEquipmentType = UserInterface.getInterfaceKey(
                137, null);
        keyEquipmentYear = UserInterface.getInterfaceKey(
                138, null);
        // Page index from INTENT_DATA and id from INTENT_DATA1, both read before the first
        // updateData() and request use them.
        position = getIntent().getIntExtra("INTENT_DATA", 0);
        maintenanceID = getIntent().getStringExtra("INTENT_DATA1");
        // 初始化标题
        wbTitleAdapter = new WbTitleAdapter(this, gridView, gridHorizontal);
        wbTitleAdapter.setData(titleList);
        gridView.setAdapter(wbTitleAdapter);

        ToolOfViews.setGridViewValue(gridView, titleList.size(), len, 1);
        // 初始化内容
        pagerAdapter = new CheckinPagerAdapter(this,
                this.getSupportFragmentManager(), this);
        viewpager.setAdapter(pagerAdapter);
        // Shows cached tabs at once; queryEquipmentList then fetches fresh ones, and its result
        // calls updateData() again.
        updateData();
        queryEquipmentList();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xbitem_weibao_list);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // isFreshOrders comes from the base activity; it is cleared before the tab list is
        // requested again, so one raised flag causes one reload.
        if (isFreshOrders)
        {
            isFreshOrders = false;
            queryEquipmentList();
        }
    }

    /**
     * Posts maintenanceID as request 140. Whether it succeeds or fails, the callback ends in
     * updateData().
     */
    public void queryEquipmentList()
    {
        BasePostBean postBean = new BasePostBean();
        postBean.setMaintenanceID(maintenanceID);
        userInterface.requestHttp(this, callBack,
                140, postBean);
    }

    @Override
    public void queryEquipmentType()
    {
        userInterface.requestHttp(this, callBack,
                137);
    }

    @Override
    public void queryEquipmentYear()
    {
        userInterface.requestHttp(this, callBack,
                138);
    }

    @Override
    public void setActions()
    {
        gridView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // This position is the tapped tab and shadows the field, which changes only in
                // onPageSelected when the pager moves.
                if (viewpager.getCurrentItem() != position)
                {
                    viewpager.setCurrentItem(position);
                }
                wbTitleAdapter.setSelected(position);
            }
        });
        viewpager.setOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
                // Any scroll clears the idle headers and footers of every built fragment's list.
                pagerAdapter.onScroll();
            }

            @Override
            public void onPageSelected(int arg0)
            {
                // The field follows the pager here, so freshCurrent always targets the page on
                // screen.
                position = arg0;
                wbTitleAdapter.setSelected(arg0);
            }
        });
    }

    public void setHospitalBean(DbXBHospitalBean hospitalBean)
    {
        this.hospitalBean = hospitalBean;
    }

    /**
     * Requests only when the id changes, and a null old id always counts as a change. For example,
     * null to "A" sends a request, while "A" to "A" only stores the id again.
     */
    public void setMaintenanceID(String maintenanceID)
    {
        boolean needRequest = false;
        if (this.maintenanceID == null || !this.maintenanceID.equals(maintenanceID))
        {
            needRequest = true;
        }
        this.maintenanceID = maintenanceID;
        if (needRequest)
        {
            // The key is rebuilt before the request, so the callback saves the response under the
            // new id's key.
            keyEquipment = UserInterface.getInterfaceKey(
                    140, maintenanceID);
            queryEquipmentList();
        }
    }

    @Override
    public void updateData(Object... datas)
    {
        // An empty argument list rebuilds tabs from the cache, a single Integer 0 reloads
        // fragments, 1 and 2 (type and period lists saved) make the shown rows again; other
        // single values do nothing. A null array does nothing at all.
        if (datas != null)
        {
            if (datas.length == 1)
            {
                Object object = datas[0];
                if (object instanceof Integer)
                {
                    switch ((Integer) object)
                    {
                    case 0:
                        freshFragment();
                        break;
                    // Each row reads the type and period lists when it is made.
                    case 1:
                    case 2:
                        // Only fragments the pager has already built are remade; pages not built
                        // yet are skipped.
                        for (WeibaoListFragment fragment : pagerAdapter.getViews().values())
                        {
                            fragment.remakeRows();
                        }
                        break;
                    default:
                        break;
                    }

                }
            }
            else
            {
                // Any argument count other than one lands here, including two or more.
                keyEquipment = UserInterface.getInterfaceKey(
                        140, maintenanceID);
                String response = userDbManager.querySimpleData(keyEquipment);
                // Parses the cached JSON into DbEquipmentListBean entries, which getItem later
                // casts each title to.
                titleList = DbXBOrderBean.gsonToBeans(
                        new TypeToken<ArrayList<DbEquipmentListBean>>()
                        {
                        }.getType(), response,null);
                wbTitleAdapter.setData(titleList);
                ToolOfViews.setGridViewValue(gridView, titleList.size(),
                        len, 1);
                // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild its
                // pages, and getItem hands each cached fragment its tab's new list.
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pushes the current hospitalBean into every built fragment and then updates it; set the bean
     * with setHospitalBean first.
     */
    public void updateFragment()
    {
        HashMap<Integer, WeibaoListFragment> views = pagerAdapter.getViews();
        Set<Integer> keys = views.keySet();
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();)
        {
            Integer key = iterator.next();
            WeibaoListFragment weibaoListFragment = views.get(key);
            if (weibaoListFragment != null)
            {
                weibaoListFragment.setHospitalBean(hospitalBean);
                weibaoListFragment.updateData();
            }
        }
    }

    /**
     * Static callback for requests 137, 138 and 140. The 137 and 138 handling matches the apply
     * screen's callback. A 140 result of either kind, and a failure that leaves requestNum at zero
     * or below, both call updateData(), so the tabs are rebuilt from whatever the cache holds.
     */
    static class ReturnCallBack extends TokenCallBack
    {
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity baseActivity,
                DbXBHospitalBean bean, ISlideView listView)
        {
            super(baseActivity, bean);
            this.slideView = listView;
            progressTypes.add(137);
            progressTypes.add(138);
            progressTypes.add(115);
        }

        @Override
        public void onLoading(long total, long current, int type)
        {

        }

        @Override
        public void onStart(int type)
        {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type)
        {

        }

        @Override
        public void onBackResult(BaseNetBean resultBean,
                DbXBHospitalBean bean, Object responseInfo, int type)
        {
            switch (type)
            {
            case 137:
                // Only a non-null response with result code 0 replaces the cache; the old entry is
                // deleted before the new string is saved.
                if (responseInfo != null)
                {
                    if (resultBean.getResultCode().intValue() == 0)
                    {
                        JSONObject jsonObject = (JSONObject) responseInfo;
                        String response = BaseResponseBean.jsonGetString(
                                jsonObject, "equipmentTypeList");
                        userDbManager.deleteSimpleData(keyEquipmentType);
                        userDbManager.saveSimpleData(keyEquipmentType,
                                response);
                    }
                }
                break;
            case 138:
                if (responseInfo != null)
                {
                    if (resultBean.getResultCode().intValue() == 0)
                    {
                        JSONObject jsonObject = (JSONObject) responseInfo;
                        String response = BaseResponseBean.jsonGetString(
                                jsonObject, "periodList");
                        userDbManager.deleteSimpleData(keyEquipmentYear);
                        userDbManager.saveSimpleData(keyEquipmentYear,
                                response);
                    }
                }
                break;
            case 140:
                if (responseInfo != null)
                {
                    if (resultBean.getResultCode().intValue() == 0)
                    {
                        JSONObject jsonObject = (JSONObject) responseInfo;
                        // Category list for the tabs is stored under the key built for the
                        // current maintenanceID.
                        String response = BaseResponseBean.jsonGetString(
                                jsonObject, "categoryList");
                        userDbManager.deleteSimpleData(keyEquipment);
                        userDbManager.saveSimpleData(keyEquipment, response);
                    }
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onFailure(Integer resultCode, String errorInfo, int type)
        {
            super.onFailure(resultCode, errorInfo, type);
            if (requestNum <= 0)
            {
                requestNum = 0;
                // Rebuilds the tabs from the cache once the last pending request has failed.
                baseActivity.updateData();
                if (this.slideView != null)
                {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean resultBean, Object responseInfo,
                String errorInfo, int type, String jsonString)
        {
            switch (type)
            {
            case 137:
                if (responseInfo != null
                        && resultBean.getResultCode().intValue() == 0)
                {
                    baseActivity.updateData(1);
                }
                else
                {
                    baseActivity.showMgs(resultBean.getDesc());
                }
                break;
            case 138:
                if (responseInfo != null
                        && resultBean.getResultCode().intValue() == 0)
                {
                    baseActivity.updateData(2);
                }
                else
                {
                    baseActivity.showMgs(resultBean.getDesc());
                }
                break;
            case 140:
                if (responseInfo != null
                        && resultBean.getResultCode().intValue() == 0)
                {
                    // Both branches rebuild from the cache; after a failure the pages show the
                    // previously saved list, if there is one.
                    baseActivity.updateData();
                }
                else
                {
                    baseActivity.updateData();
                }
                break;

            default:
                break;
            }
            if (requestNum <= 0)
            {
                requestNum = 0;
                if (this.slideView != null)
                {
                    slideView.clearHeader();
                }
            }
        }
    }

    /**
     * Page count follows the activity's titleList. Fragments are kept in views by position and
     * reused by getItem. destroyItem removes only the tagged child view, not the map entry, so a
     * fragment outlives its destroyed page.
     */
    static class CheckinPagerAdapter extends FragmentStatePagerAdapter
    {
        final XBAWeibaoListActivity activity;
        private HashMap<Integer, WeibaoListFragment> views = new HashMap<Integer, WeibaoListFragment>();

        public CheckinPagerAdapter(XBAWeibaoListActivity activity,
                FragmentManager fm, Context context)
        {
            super(fm);
            this.activity = activity;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            View view = container.findViewWithTag(position);
            if (view != null)
            {
                ((ViewPager) container).removeView(view);// 删除页卡
            }
        }

        @Override
        public void finishUpdate(ViewGroup container)
        {
            super.finishUpdate(container);
        }

        @Override
        public int getCount()
        {
            // A null titleList counts as no pages.
            return activity.titleList == null ? 0 : activity.titleList.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position)
        {
            // A fragment made earlier for this position is reused; a new one is created and stored
            // only on first use.
            WeibaoListFragment fragment = getViews().get(
                    Integer.valueOf(position));
            if (fragment == null)
            {
                fragment = new WeibaoListFragment();
                // Positions 0 to 4 get check-in states "0", "1", "2", "4" and "3" in that order;
                // any later position gets none.
                switch (position)
                {
                case 0:
                    fragment.setCheckInStat("0");
                    break;
                case 1:
                    fragment.setCheckInStat("1");
                    break;
                case 2:
                    fragment.setCheckInStat("2");
                    break;
                case 3:
                    fragment.setCheckInStat("4");
                    break;
                case 4:
                    fragment.setCheckInStat("3");
                    break;
                default:
                    break;
                }
                getViews().put(Integer.valueOf(position), fragment);
            }
            // Runs for new and reused fragments alike, so every call refreshes the fragment with
            // the current tab's equipment list. The position must be below titleList.size(), which
            // getCount keeps true.
            DbEquipmentListBean bean = (DbEquipmentListBean) activity.titleList
                    .get(position);
            fragment.setHospitalBean(activity.hospitalBean);
            fragment.setListBeans(bean.getEquipmentList());
            fragment.updateData();
            return fragment;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages through
            // getItem.
            return POSITION_NONE;
        }

        public HashMap<Integer, WeibaoListFragment> getViews()
        {
            return views;
        }

        /**
         * Clears each built list's header unless the header is in a task, and does the same for
         * its footer.
         */
        public void onScroll()
        {
            Set<Integer> integers = getViews().keySet();
            for (Iterator<Integer> iterator = integers.iterator(); iterator
                    .hasNext();)
            {
                Integer key = iterator.next();
                WeibaoListFragment fragment = getViews().get(key);
                if (fragment != null)
                {
                    SlidListView listView = fragment.getSlidListView();
                    if (listView != null && !listView.isHeadInTask())
                    {
                        listView.clearHeader();
                    }
                    if (listView != null && !listView.isFootInTask())
                    {
                        listView.clearFooter();
                    }
                }
            }
        }

        /**
         * Replaces the fragment map; getItem, onScroll and the activity's fresh and update methods
         * all read whichever map is set.
         */
        public void setViews(
                HashMap<Integer, WeibaoListFragment> views)
        {
            this.views = views;
        }
    }

}
