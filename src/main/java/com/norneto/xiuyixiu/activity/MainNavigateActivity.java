/*
 * First-run guide that shows the three pages of MainPagerAdapter and a row of page dots. init
 * reads the installed version name and the page and pageData extras, then builds the adapter. The
 * adapter calls back into this activity to fill viewPoints and to route taps on go_index. When the
 * guide ends through onClick, the version is saved and FrameActivity opens with the same extras.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfShared;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiu.R;

import java.io.Serializable;

public class MainNavigateActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mainViewpager;
    private MainPagerAdapter pagerAdapter;
    LinearLayout viewPoints;
    /**
     * Kept as this default if the package lookup fails, and then saved as the seen version in that
     * case.
     */
    private String versionName = "v1.1.0";
    private String page;
    private Serializable pageData;

    @Override
    public void findViews() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        this.setIsCheck();

        PackageManager manager = getPackageManager();
        try {
            //获取包的信息
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            //获取版本号
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            page = getIntent().getStringExtra("INTENT_PAGE");
            pageData = getIntent().getSerializableExtra("INTENT_PAGE_DATA");
        }catch(Exception e){}
        LogActs.d("page n mm-->>" + page);

        // Must be set before initData runs, because initData adds the dot buttons to viewPoints.
        viewPoints = (LinearLayout) findViewById(R.id.view_points);
        mainViewpager = (ViewPager) findViewById(R.id.mainViewpager);

        pagerAdapter = new MainPagerAdapter(this, this);
        pagerAdapter.initData();
        mainViewpager.setAdapter(pagerAdapter);
        // The adapter also listens for page changes so it can move the dot highlight.
        mainViewpager.setOnPageChangeListener(pagerAdapter);

    }

    @Override
    public void setActions() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_pager);
        this.setTitleStatusLayout(null);
        // findViews is empty here, so all view lookups happen inside init.
        this.init(savedInstanceState);
    }





    @Override
    protected void onPause() {
        toolOfSafe.setIsProtect(true);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids share one path. go_index is wired to this listener by the adapter whenever
            // a page containing it is created.
            case R.id.go_index:
            case R.id.viewpager_bt:
                if (isFinishing() == false){
                    // Saving the installed version makes MainActivity skip the guide on later
                    // launches of the same version.
                    ToolOfShared.saveData(MainNavigateActivity.this, "KEY_ISFIRST_STR", versionName);//成功打开第一次
                    Intent intent = new Intent();
                    intent.setClass(MainNavigateActivity.this, FrameActivity.class);
                    intent.putExtra("INTENT_PAGE", page);
                    intent.putExtra("INTENT_PAGE_DATA", pageData);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
