/*
 * Caches the child views of one order row so BMyOrderAdapter looks them up once per inflated view;
 * ToolOfOrder receives it to set up the buttons.
 */
package com.norneto.xiuyixiu.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 自定义Holder
 *
 */
public class Holder {

    View item1;
    View item2;

    View award0;// 悬赏金
    View award1;// 平台奖励

    TextView allMoney;// 提交金额
    TextView moneys;// 详细

    TextView orderCode;
    TextView orderStatus;
    TextView devName;
    TextView engineerName;
    TextView secondServiceWay;

    View isMaintenance;

    /**
     * Public, unlike the other fields, so code outside this package can reach the buttons.
     */
    public TextView btn0;
    public TextView btn01;
    public TextView btn1;
    public TextView btn11;
}
