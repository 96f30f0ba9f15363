package com.wp.common.ui.adapters;

public class ShareDialogAdapter$DialogBean
{

    /**
     * 项目名称资源id
     */
    public int name;

    /**
     * 项目图标资源id
     */
    public int icon;

    /**
     * Held only to tie the bean to its adapter; the shown code never reads it.
     */
    final ShareDialogAdapter adapter;

    public ShareDialogAdapter$DialogBean(ShareDialogAdapter adapter)
    {
        this.adapter = adapter;
    }
}
