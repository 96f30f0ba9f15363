package com.wp.common.ui.adapters;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享监听
 */
class ShareDialogAdapter$ShareListener implements IUiListener
    {
        /**
         * Results of the QQ request codes are passed here and dropped; the adapter's own QQ
         * listener shows the messages.
         */
        final ShareDialogAdapter adapter;
        ShareDialogAdapter$ShareListener(ShareDialogAdapter adapter){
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
