/*
 * Splash screen that decides where a launch goes and starts background work on the way. init reads
 * the installed version name, compares it with the one saved under KEY_ISFIRST_STR, registers the
 * app-start receiver and starts a worker thread. The worker asks the handler to start AsyncService
 * twice, then waits about two seconds, pausing whenever suspend is set, and posts GO_NEXT or
 * SHOW_PAGER. The handler runs on the main thread and opens FrameActivity or MainNavigateActivity,
 * passing on page and pageData. onCreate stores the installed version code in
 * Constants.APP_VERSION before init, and the receiver compares the stored app version code against
 * that value when it decides whether to start an update.
 */
package com.norneto.xiuyixiu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.common.Constants;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfShared;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.services.AsyncService;
import com.norneto.xiuyixiu.services.CheckVersionService;

import java.io.Serializable;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private SyncBitmap syncBitmap;
    /**
     * Read from the launching intent in init and forwarded unchanged to whichever activity the
     * handler opens.
     */
    Serializable pageData;
    String page;
    /**
     * Written on the main thread through setSuspend and read by the worker thread at each of its
     * three checkpoints, always while holding control.
     */
    boolean suspend = false;
    String control = "";

    private View mainBg;
    /**
     * Kept as this default if the package lookup in init fails, and then compared with the saved
     * value like a real version name.
     */
    String versionName="v0.0.1";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Also called again by the receiver, so each call must set or clear the background click
     * listener. When the click branch is taken, the tap sets suspend before opening
     * WebNormalActivity, so the splash timer holds until onResume releases it.
     */
    final void initStart() {
        if (!TextUtils.isEmpty("")) {
            syncBitmap.display(mainBg, "");
        }
        if (!TextUtils.isEmpty("")) {
            mainBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSuspend(true);
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_DATA", "");
                    intent.setClass(MainActivity.this, WebNormalActivity.class);
                    toolOfSafe.setIsProtect(false);
                    startActivity(intent);
                }
            });
        } else {
            // Clears any listener left by an earlier call, so the background stops reacting to
            // taps.
            mainBg.setOnClickListener(null);
        }
    }

    /**
     * Clearing the flag wakes any thread waiting on control. Setting it only raises the flag,
     * which the worker checks at its next checkpoint.
     */
    public void setSuspend(boolean b) {
        if (!b) {
            synchronized (control) {
                this.control.notifyAll();
            }
        }
        this.suspend = b;

    }

    /**
     * 显示快捷方式
     * @param activity
     * @param iconResId
     * @param appnameResId
     */
    public void createShortCut(Activity activity, int iconResId, int appnameResId)
    {
        // Asks the launcher, through its install-shortcut broadcast, to add an icon that reopens
        // the given activity's class. The duplicate extra set to false asks it not to add a second
        // copy.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(appnameResId));
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                activity.getApplicationContext(), iconResId);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        Intent it = new Intent(activity.getApplicationContext(), activity.getClass());
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
        activity.sendBroadcast(shortcutIntent);
    }
    /**
     * Message codes for the handler below: CHECK_APPSTART starts the background jobs, GO_NEXT
     * serves a version already seen, and SHOW_PAGER serves the first run of this version.
     */
    private final int GO_NEXT = 0;
    private final int SHOW_PAGER = 1;
    private final int CHECK_APPSTART = 2;
    /**
     * Set in init to true when no version name is saved or the saved name differs from the
     * installed one.
     */
    boolean isFirst = true;

    /**
     * Bound to the thread that creates the activity, so the worker's messages start activities and
     * call finish on the main thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case GO_NEXT:
                    // Skips navigation if the screen is already closing, for example when the user
                    // left during the wait.
                    if (isFinishing() == false){
                        // Saves the current version so the next launch of the same version takes
                        // this path again.
                        ToolOfShared.saveData(MainActivity.this, "KEY_ISFIRST_STR", versionName);
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, FrameActivity.class);
                        intent.putExtra("INTENT_PAGE", page);
                        intent.putExtra("INTENT_PAGE_DATA", pageData);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        toolOfSafe.setIsProtect(true);
                        startActivity(intent);
                        finish();
                    }
                    break;

                // The version is not saved here. MainNavigateActivity saves it once the user
                // leaves the guide.
                case SHOW_PAGER:
                    if (MainActivity.this.isFinishing() == false){
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, MainNavigateActivity.class);
                        intent.putExtra("INTENT_PAGE", page);
                        intent.putExtra("INTENT_PAGE_DATA", pageData);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        toolOfSafe.setIsProtect(true);
                        startActivity(intent);
                        finish();
                    }
                    break;

                case CHECK_APPSTART:
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AsyncService.class);
                    intent.putExtra("async_key", 1);
                    // Each startService call sends the intent as it stands at that moment, so the
                    // service gets async_key 1 first and then 2.
                    startService(intent);
                    intent.putExtra("async_key", 2);
                    startService(intent);
                    break;

                default:
                    break;
            }
        }
    };
    private BroadcastReceiver zhuantiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the app-start action registered in init.
            if (intent != null && "com.jiujs.economic.ACTION_ASYNC_KEY_APPSTART".equals(intent.getAction()) == true) {
                initStart();
                // A newer version named by appStart is downloaded by CheckVersionService.
                Integer newCode = NormalDbManager.instance(MainActivity.this).queryAppInfo().getVersionCode();
                // When no version code is stored, no update starts. For example, a stored 12
                // against an installed 10 starts CheckVersionService in update mode, while 10
                // against 10 does nothing.
                if (newCode != null && newCode > Constants.APP_VERSION) {
                    Intent update = new Intent(MainActivity.this, CheckVersionService.class);
                    update.putExtra(CheckVersionService.ASYNC_KEY, CheckVersionService.ASYNC_KEY_UPDATE);
                    startService(update);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Guarded because onDestroy also runs after onCreate finished early through the
        // brought-to-front path, which never registered the receiver.
        try{
            MainActivity.this.unregisterReceiver(zhuantiReceiver);
        }catch(Exception e){}
        super.onDestroy();
    }

    @Override
    public void findViews() {
        mainBg = findViewById(R.id.main_bg);
    }


    @Override
    public void init(Bundle savedInstanceState) {
        this.initWithApiKey();
        this.syncBitmap = SyncBitmap.create(this);
        this.setIsCheck();
        PackageManager manager = getPackageManager();
        try {
            //获取包的信息
            PackageInfo info = manager.getPackageInfo(getPackageName(),0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            page = getIntent().getStringExtra("INTENT_PAGE");
            pageData = getIntent().getSerializableExtra("INTENT_PAGE_DATA");
        }catch(Exception e){}
        LogActs.d("page n mm-->>" + page);
        // If the saved value is "1.2" and versionName is "1.2", isFirst becomes false and the
        // worker posts GO_NEXT. If the saved value is empty or "1.1", it posts SHOW_PAGER.
        String temp =  (String) ToolOfShared.getData(this, "KEY_ISFIRST_STR", "");
        if(!TextUtils.isEmpty(temp) && temp.equals(versionName)){
            isFirst = false;
        }else{
            isFirst = true;
        }
        LogActs.d("page n mm-->>" + page);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jiujs.economic.ACTION_ASYNC_KEY_APPSTART");
        // Registered before the worker starts, so a broadcast that arrives during the wait is
        // caught.
        registerReceiver(zhuantiReceiver, filter);
        this.initStart();
        // Sequence: CHECK_APPSTART goes out at once, then sleeps of about 1 s, 10 ms and 1 s
        // follow, each followed by a suspend checkpoint. That is about 2.01 s in total if the
        // screen is never suspended.
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(CHECK_APPSTART);
                try {
                    Thread.sleep(1 * 1000);
                    synchronized(control){
                        if (suspend) {
                            try {
                                control.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Thread.sleep(10);
                    synchronized(control){
                        if (suspend) {
                            try {
                                control.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Thread.sleep(1 * 1000);
                    synchronized(control){
                        if (suspend) {
                            try {
                                control.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isFirst) {
                    handler.sendEmptyMessage(GO_NEXT);
                } else {
                    handler.sendEmptyMessage(SHOW_PAGER);
                }
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.setTitleStatusLayout(null);
        try {
            PackageManager manager = getPackageManager();
            int c = manager.getPackageInfo(getPackageName(),
                    0).versionCode;
            // Only a positive code replaces the shared Constants.APP_VERSION that the receiver
            // compares against.
            if (c > 0) {
                Constants.APP_VERSION = c;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When an existing task is brought to the front, this launch finishes at once without
        // init, leaving the screens already open.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
        } else {
            this.findViews();
            this.init(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, releasing the worker after the user returns from
        // WebNormalActivity.
        this.setSuspend(false);
        super.onResume();
    }

    @Override
    public void setActions() {
    }
}
