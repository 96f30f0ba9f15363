/*
 * Base activity declaring the two list queries that both activities here implement.
 */
package com.norneto.xiuyixiu.activity;

import android.view.View.OnClickListener;

import com.wp.common.ui.BaseActivity;

public abstract class XBAWeibaoInterface extends BaseActivity implements
        OnClickListener
{
    public abstract void queryEquipmentType();

    public abstract void queryEquipmentYear();
}
