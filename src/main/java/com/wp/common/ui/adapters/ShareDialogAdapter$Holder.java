package com.wp.common.ui.adapters;

import android.widget.TextView;

class ShareDialogAdapter$Holder
{
    /**
     * Kept to tie the holder to its adapter; only name and icon are read.
     */
    final ShareDialogAdapter adapter;
    ShareDialogAdapter$Holder(ShareDialogAdapter adapter){
        this.adapter = adapter;
    }
    TextView name;
    TextView icon;
}
