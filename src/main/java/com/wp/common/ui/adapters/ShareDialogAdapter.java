package com.wp.common.ui.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wp.common.R;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Activity分享对话框
 */
public class ShareDialogAdapter extends BaseAdapter
{
    /**
     * 微信分享成功后发送的广播
     */
    public static final String WX_SHARE_SUCCESS = "com.jiujs.economic.wx_share_success";

    /**
     * 微信分享失败后发送的广播
     */
    public static final String WX_SHARE_FAILURE = "com.jiujs.economic.wx_share_failure";

    private final String imageUrl = "https://mmbiz.qlogo.cn/mmbiz/Ygy3FjPeicnnt5h1CBAbUb2owsn3IQH4PjR4IGSLf8NBBWM7MTokavu2b3nXW6k20MKTxuZkcble7lNby3ogkcA/0?wx_fmt=png";
    private LayoutInflater inflater;
    SyncBitmap syncBitmap;
    BaseActivity baseActivity;

    public String appName;
    IWXAPI api;
    Resources resource;
    /**
     * QQ SDk入口
     */
    Tencent mTencent;

    private ArrayList<ShareDialogAdapter$DialogBean> projectListBeans = new ArrayList<ShareDialogAdapter$DialogBean>();

    /**
     * 分享内容
     */
    String shareInfo;
    private UserInterface userInterface;
    /**
     * 是否正在进行微信分享
     */
    boolean isWx = false;

    /**
     * 当前登录用户
     */
    DbXBHospitalBean userBean;
    UserDbManager userDbManager;

    /**
     * 分享项点击监听
     */
    public ShareDialogAdapter$OnShareItemClickListener onItemClickListener = new ShareDialogAdapter$OnShareItemClickListener(this);

    public ShareDialogAdapter(BaseActivity baseActivity)
    {
        this(baseActivity, true);
    }

    public ShareDialogAdapter(final BaseActivity baseActivity, boolean qqShowable)
    {
        this.baseActivity = baseActivity;
        syncBitmap = SyncBitmap.create(baseActivity);
        resource = baseActivity.getResources();
        inflater = LayoutInflater.from(baseActivity);

        // The numeric ids here and below are resource ids; each bean's name id is also the key the
        // click listener switches on, so a bean and its case must carry the same id.
        shareInfo = resource.getString(2131361818);
        appName = resource.getString(2131361840);

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", baseActivity.getApplicationContext());

        //微信分享好友
        ShareDialogAdapter$DialogBean dialogBean = new ShareDialogAdapter$DialogBean(this);
        dialogBean.name = 2131361815;
        dialogBean.icon = 2130837605;

        //信息分享
        ShareDialogAdapter$DialogBean dbean = new ShareDialogAdapter$DialogBean(this);
        dbean.name = 2131361817;
        dbean.icon = 2130837604;

        //qq分享好友
        ShareDialogAdapter$DialogBean dialogBean_qq = new ShareDialogAdapter$DialogBean(this);
        dialogBean_qq.name = 2131361813;
        dialogBean_qq.icon = 2130837602;

        //微信朋友圈分享
        ShareDialogAdapter$DialogBean dialogBean_w = new ShareDialogAdapter$DialogBean(this);
        dialogBean_w.name = 2131361812;
        dialogBean_w.icon = 2130837606;

        //邮件分享
        ShareDialogAdapter$DialogBean bean_email = new ShareDialogAdapter$DialogBean(this);
        bean_email.name = 2131361816;
        bean_email.icon = 2130837601;

        //qq空间分享
        ShareDialogAdapter$DialogBean bean_qqZone = new ShareDialogAdapter$DialogBean(this);
        bean_qqZone.name = 2131361814;
        bean_qqZone.icon = 2130837603;


        // Order here is the display order; email and SMS beans are built but never added, so their
        // click branches run only if a caller passes them in through setData.
        if (qqShowable)
        {
            projectListBeans.add(dialogBean);
            projectListBeans.add(dialogBean_w);
            projectListBeans.add(dialogBean_qq);
            projectListBeans.add(bean_qqZone);
        } else
        {
            projectListBeans.add(dialogBean_w);
            projectListBeans.add(bean_qqZone);
        }

        // The login user is read once here and re-read on each share result, so the bean may be
        // null until a user logs in.
        userDbManager = UserDbManager.instance(baseActivity);
        userInterface = new UserInterface();
        userBean = userDbManager.queryLoginBean();
    }


    /**
     * Call only after init; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    public void destroy()
    {
        //注销分享结果广播
        baseActivity.unregisterReceiver(receiver);

    }

    @Override
    public int getCount()
    {
        return projectListBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Position must be within 0 to getCount() minus one, or the list throws
        // IndexOutOfBoundsException.
        LogActs.i("getItem--->>" + position);
        return projectListBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShareDialogAdapter$Holder holder = null;
        if (convertView != null)
        {
            holder = (ShareDialogAdapter$Holder) convertView.getTag();
        }
        // A recycled view without a usable holder is treated as new, so a foreign convertView
        // never reaches the setText calls.
        if (convertView == null || holder == null || holder.name == null)
        {
            holder = new ShareDialogAdapter$Holder(this);
            // Inflating with a null parent drops the layout params of the root view.
            convertView = inflater.inflate(2130903068, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (TextView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        }
        ShareDialogAdapter$DialogBean projectListBean = projectListBeans.get(position);
        // name is a string resource id, so this picks the resource overload of setText rather than
        // the text overload.
        holder.name.setText(projectListBean.name);
        holder.icon.setBackgroundResource(projectListBean.icon);
        return convertView;
    }


    /**
     * 初始化监听广播
     */
    public void init()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WX_SHARE_SUCCESS);
        intentFilter.addAction(WX_SHARE_FAILURE);
        // Must be paired with destroy; registering twice without unregistering leaks the receiver
        // on the activity.
        baseActivity.registerReceiver(receiver, intentFilter);
    }

    /**
     * 接收微信分享结果广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if (WX_SHARE_SUCCESS.equals(action))
                {
                    // Re-read so the check uses the user logged in now, not the one seen when the
                    // adapter was built.
                    userBean = userDbManager.queryLoginBean();
                    if (ToolOfSafe.isLoginSUP(userBean))
                    {
                    }

                    // Both outcomes clear the flag set on the WeChat click, so a later share can
                    // start again.
                    isWx = false;
                } else if (WX_SHARE_FAILURE.equals(action))
                {
                    isWx = false;
                }
            }
        }
    };

    /**
     * qq分享回调接口
     */
    IUiListener qqShareListener = new IUiListener()
    {
        @Override
        public void onCancel()
        {
            baseActivity.showMgs("分享取消");
        }

        @Override
        public void onComplete(Object response)
        {
            baseActivity.showMgs("分享成功");

            userBean = userDbManager.queryLoginBean();
            ToolOfSafe.isLoginSUP(userBean);
        }

        @Override
        public void onError(UiError e)
        {
            // errorMessage is read directly, so a null UiError here would throw.
            baseActivity.showMgs("分享失败：" + e.errorMessage);
        }
    };

    /**
     * 供外部调用，如 Activity的onActivityResult中
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ShareDialogAdapter$ShareListener shareListener = new ShareDialogAdapter$ShareListener(this);
        // Only these two request codes are passed to the QQ SDK; any other result is ignored.
        if (requestCode == 10103)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        } else if (requestCode == 10104)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    /**
     * 设置分享项列表
     */
    public void setData(ArrayList<ShareDialogAdapter$DialogBean> data)
    {
        // A null list is ignored and keeps the current items; a non-null list is used as is, not
        // copied.
        if (data != null)
        {
            projectListBeans = data;
            notifyDataSetChanged();
        }
    }
}
