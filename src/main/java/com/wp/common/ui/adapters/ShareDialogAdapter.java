/*
 * Builds the list of share targets shown in a share dialog and, when one is tapped, sends a title,
 * text, link and image to WeChat, QQ, QQ Zone, SMS or email. The constructor fills the item list
 * from string and icon resources, and getView binds each item's label and icon.
 * OnShareItemClickListener looks up the tapped item and switches on its name resource id to pick
 * the channel, taking the share text from its ShareBean and falling back to the app name and a
 * default share string. WeChat results arrive as broadcasts, caught only between init and destroy,
 * while QQ results come through qqShareListener and onActivityResult.
 */
package com.wp.common.ui.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wp.common.R;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;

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
    /**
     * WeChat API handle; realShare creates and registers a new one on every WeChat share, so it is
     * null until the first one.
     */
    IWXAPI api;
    Resources resource;
    /**
     * QQ SDk入口
     */
    Tencent mTencent;

    /**
     * Items shown by the dialog in display order; setData replaces the whole list.
     */
    private ArrayList<DialogBean> projectListBeans = new ArrayList<DialogBean>();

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
    public OnShareItemClickListener onItemClickListener = new OnShareItemClickListener(this);

    /**
     * Shows all four WeChat and QQ targets.
     */
    public ShareDialogAdapter(BaseActivity baseActivity)
    {
        this(baseActivity, true);
    }

    /**
     * With qqShowable true the list holds WeChat friends, WeChat Moments, QQ and QQ Zone in that
     * order; with false it holds only WeChat Moments and QQ Zone. The SMS and email beans are
     * built but not added, so those cases are reached only through items given to setData.
     */
    public ShareDialogAdapter(final BaseActivity baseActivity, boolean qqShowable)
    {
        this.baseActivity = baseActivity;
        syncBitmap = SyncBitmap.create(baseActivity);
        resource = baseActivity.getResources();
        inflater = LayoutInflater.from(baseActivity);

        // Each bean's name id is also the key the click listener switches on, so a bean and its
        // case must carry the same id.
        shareInfo = resource.getString(R.string.shareInfo);
        appName = resource.getString(R.string.app_name);

        // One Tencent instance per adapter, shared by the QQ and QQ Zone share paths.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", baseActivity.getApplicationContext());

        //微信分享好友
        DialogBean dialogBean = new DialogBean(this);
        dialogBean.name = R.string.sh_wxWeChat;
        dialogBean.icon = R.drawable.logo_wechat;

        //信息分享
        DialogBean dbean = new DialogBean(this);
        dbean.name = R.string.sh_shortmsg;
        dbean.icon = R.drawable.logo_shortmessage;

        //qq分享好友
        DialogBean dialogBean_qq = new DialogBean(this);
        dialogBean_qq.name = R.string.sh_qq;
        dialogBean_qq.icon = R.drawable.logo_qq;

        //微信朋友圈分享
        DialogBean dialogBean_w = new DialogBean(this);
        dialogBean_w.name = R.string.sh_wxChatmoments;
        dialogBean_w.icon = R.drawable.logo_wechatmoments;

        //邮件分享
        DialogBean bean_email = new DialogBean(this);
        bean_email.name = R.string.sh_mail;
        bean_email.icon = R.drawable.logo_email;

        //qq空间分享
        DialogBean bean_qqZone = new DialogBean(this);
        bean_qqZone.name = R.string.sh_qqzone;
        bean_qqZone.icon = R.drawable.logo_qzone;


        // The order of the adds is the order on screen and the position the click listener
        // resolves through getItem.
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

        // The logged-in user is read once here; the share callbacks query it again so they see the
        // current login.
        userDbManager = UserDbManager.instance(baseActivity);
        userInterface = new UserInterface();
        userBean = userDbManager.queryLoginBean();
    }


    /**
     * Call only after init, because Android throws IllegalArgumentException when unregistering a
     * receiver that was never registered.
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
        LogActs.i("getItem--->>" + position);
        return projectListBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, since the items have no stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused only when its tag holds a Holder with a bound name view;
        // otherwise a fresh row is inflated and tagged.
        Holder holder = null;
        if (convertView != null)
        {
            holder = (Holder) convertView.getTag();
        }
        if (convertView == null || holder == null || holder.name == null)
        {
            holder = new Holder(this);
            // Inflated with a null parent, so the row root gets no layout params from the list.
            convertView = inflater.inflate(R.layout.item_dialog, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (TextView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        }
        DialogBean projectListBean = projectListBeans.get(position);
        holder.name.setText(projectListBean.name);
        // The icon is drawn as the TextView's background.
        holder.icon.setBackgroundResource(projectListBean.icon);
        return convertView;
    }


    /**
     * 初始化监听广播
     */
    public void init()
    {
        // Call once before the dialog is used, and pair it with destroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WX_SHARE_SUCCESS);
        intentFilter.addAction(WX_SHARE_FAILURE);
        baseActivity.registerReceiver(receiver, intentFilter);
    }

    /**
     * 接收微信分享结果广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        // Both result actions clear isWx, which the item listener sets after starting a WeChat
        // share; on success the login user is re-read first.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if (WX_SHARE_SUCCESS.equals(action))
                {
                    userBean = userDbManager.queryLoginBean();
                    if (ToolOfSafe.isLoginSUP(userBean))
                    {
                    }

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
            // Re-reads the login user after a completed QQ or QQ Zone share.
            baseActivity.showMgs("分享成功");

            userBean = userDbManager.queryLoginBean();
            ToolOfSafe.isLoginSUP(userBean);
        }

        @Override
        public void onError(UiError e)
        {
            // Appends the SDK's error text to the failure message.
            baseActivity.showMgs("分享失败：" + e.errorMessage);
        }
    };

    /**
     * 供外部调用，如 Activity的onActivityResult中
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A new listener is made on each call; request codes 10103 and 10104 are passed to the
        // Tencent SDK, and any other code is ignored.
        ShareListener shareListener = new ShareListener(this);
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
    public void setData(ArrayList<DialogBean> data)
    {
        // A null list is ignored and the current items stay. Otherwise the given list is held by
        // reference, so later changes to it show after the next refresh.
        if (data != null)
        {
            projectListBeans = data;
            notifyDataSetChanged();
        }
    }

    /**
     * One share target: a string resource id for its label, which also selects the channel, and a
     * drawable id for its icon.
     */
    public static class DialogBean
    {

        /**
         * 项目名称资源id
         */
        public int name;

        /**
         * 项目图标资源id
         */
        public int icon;

        final ShareDialogAdapter adapter;

        public DialogBean(ShareDialogAdapter adapter)
        {
            this.adapter = adapter;
        }
    }

    /**
     * Caches a row's two TextViews in the row's tag so getView does not look them up again.
     */
    static class Holder
    {
        final ShareDialogAdapter adapter;
        Holder(ShareDialogAdapter adapter){
            this.adapter = adapter;
        }
        TextView name;
        TextView icon;
    }

    /**
     * Holds the optional ShareBean and dialog used on each tap. Both start null, so a tap with no
     * ShareBean shares the app name, the default text, no link and the default image.
     */
    public static class OnShareItemClickListener implements AdapterView.OnItemClickListener
        {

            final ShareDialogAdapter adapter;
            public OnShareItemClickListener(ShareDialogAdapter adapter){
                this.adapter = adapter;
                shareBean =null;
                toolOfDialog=null;
            }
            private ShareBean shareBean = null;
            private ToolOfDialog toolOfDialog = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getItem also logs the position.
                Object obj = adapter.getItem(position);
                if (obj != null)
                {
                    DialogBean dialogBean = (DialogBean) obj;
                    int intent_id = dialogBean.name;
                    String shareTitle = adapter.appName;
                    String shareContent = adapter.shareInfo;
                    // The link stays null unless a ShareBean supplies a non-empty one; with null,
                    // the email and SMS bodies carry only the text.
                    String shareUrl = null;
                    String tmpImageUrl = "https://mmbiz.qlogo.cn/mmbiz/Ygy3FjPeicnnt5h1CBAbUb2owsn3IQH4PjR4IGSLf8NBBWM7MTokavu2b3nXW6k20MKTxuZkcble7lNby3ogkcA/0?wx_fmt=png";
                    // Each empty field falls back on its own; for example, a ShareBean with title
                    // "" and content "Hi" shares title appName and content "Hi".
                    if (shareBean != null)
                    {
                        shareTitle = shareBean.getTitle();
                        if (TextUtils.isEmpty(shareTitle))
                        {
                            shareTitle = adapter.appName;
                        }
                        shareContent = shareBean.getContent();
                        if (TextUtils.isEmpty(shareContent))
                        {
                            shareContent = adapter.shareInfo;
                        }
                        shareUrl = shareBean.getShareUrl();
                        if (TextUtils.isEmpty(shareUrl))
                        {
                            shareUrl = null;
                        }
                        tmpImageUrl = shareBean.getImageUrl();
                        LogActs.i("imageUrl1-->" + tmpImageUrl);
                        if (TextUtils.isEmpty(tmpImageUrl))
                        {
                            tmpImageUrl = "https://mmbiz.qlogo.cn/mmbiz/Ygy3FjPeicnnt5h1CBAbUb2owsn3IQH4PjR4IGSLf8NBBWM7MTokavu2b3nXW6k20MKTxuZkcble7lNby3ogkcA/0?wx_fmt=png";
                        }

                    }
                    LogActs.i("shareUrl-->" + shareUrl);
                    LogActs.i("tmpImageUrl-->" + tmpImageUrl);
                    // Only six name ids have cases; an item with any other id shares nothing but
                    // still closes the dialog below.
                    switch (intent_id)
                    {
                        // 分享微信朋友圈
                        case R.string.sh_wxChatmoments:
                        {
                            // shareType 1 sends to WeChat Moments.
                            shareWX(shareContent, shareTitle, tmpImageUrl, shareUrl, 1);
                            adapter.isWx = true;
                        }
                        break;
                        //邮件
                        case R.string.sh_mail:
                        {
                            // 调用发送邮件
                            Intent email = new Intent(Intent.ACTION_SEND);
                            // 收件人
                            email.putExtra(Intent.EXTRA_EMAIL, "");
                            // 主题
                            email.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                            // 正文
                            email.putExtra(Intent.EXTRA_TEXT, shareContent + (shareUrl == null ? "" : shareUrl));
                            email.setType("plain/text");
                            // The chooser lets the user pick a mail app; if no activity can be
                            // started, a message is shown instead of a crash.
                            try
                            {
                                // 调用系统发送邮件
                                adapter.baseActivity.startActivity(Intent.createChooser(email, "邮箱 选择"));
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                adapter.baseActivity.showMgs("没有找到邮箱应用");
                            }
                        }
                        break;
                        //信息
                        case R.string.sh_shortmsg:
                        {
                            // The smsto: scheme with no number opens the SMS app with no
                            // recipient, and the image address is attached as a stream extra.
                            Uri uri = Uri.parse("smsto:");
                            Intent sms = new Intent(Intent.ACTION_SENDTO, uri);
                            sms.putExtra("subject", shareTitle);
                            sms.putExtra("sms_body", shareContent + (shareUrl == null ? "" : shareUrl));
                            // 彩信
                            Uri mmsUri = Uri.parse(tmpImageUrl);
                            sms.putExtra(Intent.EXTRA_STREAM, mmsUri);
                            try
                            {
                                adapter.baseActivity.startActivity(sms);
                            } catch (Exception e)
                            {
                                adapter.baseActivity.showMgs("没有找到短信应用");
                            }
                        }
                        break;
                        case R.string.sh_qq:
                            shareQQ(shareTitle, shareContent, tmpImageUrl, shareUrl);
                            break;
                        // 分享微信好友
                        case R.string.sh_wxWeChat:
                        {
                            // shareType 0 sends to a WeChat friend chat.
                            shareWX(shareTitle, shareContent, tmpImageUrl, shareUrl, 0);
                            adapter.isWx = true;
                        }
                        break;
                        case R.string.sh_qqzone:
                        {
                            shareQQzone(shareTitle, shareContent, tmpImageUrl, shareUrl);
                        }
                        break;
                    }

                    // The dialog is closed after any share attempt, including a failed email or
                    // SMS start.
                    if (toolOfDialog != null)
                    {
                        toolOfDialog.dismissDialog();
                    }
                }
            }

            public ShareBean getShareBean()
            {
                return shareBean;
            }

            public ToolOfDialog getToolOfDialog()
            {
                return toolOfDialog;
            }

            /**
             * Set this before the dialog is shown; it stays in effect for later taps until it is
             * replaced.
             */
            public void setShareBean(ShareBean shareBean)
            {
                this.shareBean = shareBean;
                LogActs.i("shareBean-->" + shareBean);
            }

            /**
             * The dialog set here is the one closed after each tap.
             */
            public void setToolOfDialog(ToolOfDialog toolOfDialog)
            {
                this.toolOfDialog = toolOfDialog;
            }

            /**
             * 微信分享
             *
             * @param shareTitle   分享title
             * @param shareContent 分享内容
             * @param imageUrl     分享图片e地址
             * @param shareUrl     分享内容url
             * @param shareType    分享类型，朋友或者朋友圈
             */
            private void shareWX(final String shareTitle, final String shareContent, String imageUrl, final String shareUrl, final int shareType)
            {
                // With an image address, the bitmap loads through SyncBitmap and realShare runs
                // from its callback, using the launcher icon if the load yields null. With no
                // address, the launcher icon is decoded and shared at once. thumbBmp stays null in
                // the first branch, so the check below does not send a second request.
                Bitmap thumbBmp = null;
                if (!TextUtils.isEmpty(imageUrl))
                {
                    adapter.syncBitmap.getBitmap(imageUrl,new SyncBitmap.OnGetBitmapListener()
                    {
                        @Override
                        public void onGetBitmap(Bitmap bitmap)
                        {
                            if (bitmap == null){
                                bitmap= BitmapFactory.decodeResource(adapter.resource,R.drawable.ic_launcher);
                            }
                            realShare(shareTitle, shareContent, shareUrl, shareType, bitmap);
                        }
                    });
                } else
                {
                    thumbBmp= BitmapFactory.decodeResource(adapter.resource,R.drawable.ic_launcher);
                }
                if (thumbBmp != null && !thumbBmp.isRecycled())
                {
                    realShare(shareTitle, shareContent, shareUrl, shareType, thumbBmp);
                }
            }

            /**
             * 微信分享具体实现
             *
             * @param shareTitle   分享title
             * @param shareContent 分享内容
             * @param shareUrl     分享的url
             * @param shareType    分享类型，朋友或者朋友圈
             * @param thumbBmp     图片
             */
            final void realShare(String shareTitle, String shareContent, String shareUrl, int shareType, Bitmap thumbBmp)
            {
                // A new API is created and registered on every share, replacing adapter.api.
                adapter.api = WXAPIFactory.createWXAPI(adapter.baseActivity, "YOUR_WX_APP_ID", true);
                // 注册到微信
                adapter.api.registerApp("YOUR_WX_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareTitle;
                msg.description = shareContent;

                /*-----------------图片缩放开始-----*/
                Matrix matrix = new Matrix();

                int width = thumbBmp.getWidth();
                int height = thumbBmp.getHeight();

                // Each axis is scaled to 120 pixels independently, so the aspect ratio is not
                // kept; for example, a 480x240 image gets scales 0.25 and 0.5.
                float widthFloat = 120f;
                float heightFloat = 120f;

                float scaleW = widthFloat / width;
                float scaleH = heightFloat / height;

                // A non-positive ratio is clamped to 0.1.
                if (scaleW<=0){
                    scaleW = 0.1f;
                }
                if (scaleH<=0){
                    scaleH = 0.1f;
                }

                // 计算缩放比例
                matrix.postScale(scaleW, scaleH);

                // 得到新的图片
                thumbBmp = Bitmap.createBitmap(thumbBmp, 0, 0, width, height, matrix, true);

                // The thumbnail is the scaled copy, not the loaded bitmap.
                msg.setThumbImage(thumbBmp);

                /*--------------图片缩放结束----*/
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // transaction字段用于唯一标识一个请求
                req.transaction = buildTransaction("jiujs");
                // The time-stamped tag lets WeChat tell one request from another.
                req.message = msg;
                // 0 为好友，1 为朋友圈
                req.scene = shareType;
                // Only starts the share; the outcome arrives later as a success or failure
                // broadcast.
                adapter.api.sendReq(req);
            }

            private String buildTransaction(String type)
            {
                // For example, type "jiujs" at 1000 ms gives "jiujs1000"; a null type gives just
                // the milliseconds.
                return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
            }

            /**
             * 分享QQ
             *
             * @param shareTitle   分享标题
             * @param shareContent 分享内容
             * @param imageUrl     分享图片url
             * @param shareUrl     分享的链接
             */
            public void shareQQ(String shareTitle, String shareContent, String imageUrl, String shareUrl)
            {
                // The bundle keys are the ones the Tencent SDK reads for a QQ share.
                Bundle bundle = new Bundle();
                // 分享类型
                bundle.putInt("req_type", 1);
                // 分享的标题
                bundle.putString("title", shareTitle);
                // 分享的摘要
                bundle.putString("summary", shareContent);
                // 点击后的跳转URL
                bundle.putString("targetUrl", shareUrl);
                // 分享的图片URL
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("appName", adapter.appName);

                // Starts from the parent activity when there is one, otherwise from baseActivity;
                // either way the result reaches qqShareListener.
                Activity activity = adapter.baseActivity.getParent();
                if (activity == null)
                {
                    adapter.mTencent.shareToQQ(adapter.baseActivity, bundle, adapter.qqShareListener);
                } else
                {
                    adapter.mTencent.shareToQQ(activity, bundle, adapter.qqShareListener);
                }
            }

            /**
             * 分享QQ空间
             *
             * @param shareTitle   分享标题
             * @param shareContent 分享内容
             * @param imageUrl     分享图片url
             * @param shareUrl     分享的链接
             */
            private void shareQQzone(String shareTitle, String shareContent, String imageUrl, String shareUrl)
            {
                // QQ Zone takes images as a list, which here holds only the single image address.
                final ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(imageUrl);
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareTitle);// 标题
                params.putString("summary", shareContent);// 摘要
                params.putString("targetUrl", shareUrl);// 内容地址
                params.putStringArrayList("imageUrl", imageUrls);// 分享的图片, 以ArrayList<String>的类型传入
                params.putInt("cflag", 1);
                // Uses the same choice of launching activity as shareQQ.
                Activity activity = adapter.baseActivity.getParent();
                if (activity == null)
                {
                    adapter.mTencent.shareToQzone(adapter.baseActivity, params, adapter.qqShareListener);
                } else
                {
                    adapter.mTencent.shareToQzone(activity, params, adapter.qqShareListener);
                }
            }


        }

    /**
     * 分享监听
     */
    static class ShareListener implements IUiListener
    {
        /**
         * Passed to Tencent.onActivityResultData; all three callbacks are empty, so forwarded
         * results produce nothing here.
         */
        final ShareDialogAdapter adapter;
        ShareListener(ShareDialogAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        public void onComplete(Object arg0)
        {

        }

        @Override
        public void onError(UiError arg0)
        {

        }

        @Override
        public void onCancel()
        {

        }

    }
}
