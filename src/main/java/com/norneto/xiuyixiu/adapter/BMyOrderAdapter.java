/*
 * Binds order records to rows of the order list screen: each row is inflated once, its child views
 * are cached in a Holder stored as the view tag, and that Holder is reused on later calls. For
 * each position it builds the device name, engineer, service type and amount texts from a
 * DbXBOrderBean and toggles the warranty and award markers. Status styling and button setup are
 * handed to ToolOfOrder. Tapping a row's item2 area opens XBBOrderDetailActivity with the bean.
 * Binding also writes back to the bean, setting its name and allMoney.
 */
package com.norneto.xiuyixiu.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfOrder;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBBOrderDetailActivity;
import com.norneto.xiuyixiu.activity.XBBOrderListActivity;

import java.math.BigDecimal;

/**
 * 我的订单列表
 */
@SuppressWarnings("unchecked")
public class BMyOrderAdapter extends SimpleAdapter {

    /**
     * One ToolOfOrder per adapter, used for the instance call initButtons; status text uses a
     * static call instead.
     */
    private ToolOfOrder toolOfOrder = new ToolOfOrder();
    /**
     * The hosting activity as the concrete list screen type, passed to initButtons on each bind.
     */
    private XBBOrderListActivity myordersActivity;

    /**
     * Colour values resolved once in the constructor and passed to getOrderStatusDesc on every
     * bind.
     */
    private int textGray = 0;
    private int textRed = 0;

    public BMyOrderAdapter(BaseActivity activity) {
        super(activity, null, null, null);
        // Because of this cast the adapter can only be built with an XBBOrderListActivity; any
        // other BaseActivity throws ClassCastException here.
        myordersActivity = (XBBOrderListActivity) activity;

        textGray = resouce.getColor(R.color.btn_gray);
        textRed = resouce.getColor(R.color.font_red);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        // A recycled view is reused only if its tag is a Holder with item1 filled; otherwise a new
        // row is inflated and its views are looked up once.
        if (convertView == null || holder == null || holder.item1 == null) {

            holder = new Holder();
            convertView = inflater.inflate(R.layout.bmyorder_list_item, null);

            holder.item1 = convertView.findViewById(R.id.item1);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.isMaintenance = convertView.findViewById(R.id.isMaintenance);

            holder.award0 = convertView.findViewById(R.id.award0);
            holder.award1 = convertView.findViewById(R.id.award1);
            holder.orderCode = (TextView) convertView.findViewById(R.id.orderCode);
            holder.devName = (TextView) convertView.findViewById(R.id.devName);
            holder.engineerName = (TextView) convertView.findViewById(R.id.engineerName);
            holder.secondServiceWay = (TextView) convertView.findViewById(R.id.secondServiceWay);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            holder.moneys = (TextView) convertView.findViewById(R.id.moneys);
            holder.allMoney = (TextView) convertView.findViewById(R.id.labelSubJe);
            holder.btn0 = (TextView) convertView.findViewById(R.id.btn0);
            holder.btn01 = (TextView) convertView.findViewById(R.id.btn01);
            holder.btn1 = (TextView) convertView.findViewById(R.id.btn1);
            holder.btn11 = (TextView) convertView.findViewById(R.id.btn11);

            convertView.setTag(holder);
        }
        // The result of getItem is cast to DbXBOrderBean, so the adapter's data must hold only
        // these beans.
        final DbXBOrderBean item = (DbXBOrderBean) getItem(position);
        // Category, record and brand names are joined with no separator, and the result is stored
        // on the bean before it goes into the detail intent.
        String name = item.getCategoryIDName() + item.getRecordIDName() + item.getBrandNameName();
        item.setName(name);

        // A new listener is set on each bind so it captures this position's bean, not the bean the
        // recycled view showed before.
        holder.item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, XBBOrderDetailActivity.class);
                intent.putExtra("INTENT_DATA", item);
                activity.startActivity(intent);
            }
        });

        // The warranty marker shows only for the exact string "1"; null or any other value hides
        // it.
        if ("1".equals(item.getIsMaintenance())) {// 保内单
            holder.isMaintenance.setVisibility(View.VISIBLE);
        } else {
            holder.isMaintenance.setVisibility(View.GONE);
        }

        holder.orderCode.setText(item.getOrderCode());
        holder.devName.setText(name);

        String engineerName = item.getEngineerName();
        // A null or empty engineer name is shown as unassigned (待分配).
        if (TextUtils.isEmpty(engineerName)) {
            engineerName = "待分配";
        }
        holder.engineerName.setText(engineerName);

        // Builds a fee summary of service fee, parts fee, repair fee, reward and discount; parts
        // and repair fees default to "0.0".
        StringBuilder sb = new StringBuilder();
        String fuWuFei = "服务费:¥" + ToolOfString.getNumberString(item.getFirstFlatMoney());
        sb.append(fuWuFei);
        String peiJianFei = "0.0";
        String weiXiuFei = "0.0";

        // The second service way takes priority. "1" puts secondFlatMoney into the parts fee, "2"
        // puts it into the repair fee, and any other non-empty code is shown as is with both fees
        // left at "0.0". Only when it is empty is the first service way mapped ("1" on-site, "2"
        // phone support). If both are empty the label is 待定. For example, second way "2" with
        // secondFlatMoney 30 gives label 手动维修, a repair fee formatted from 30 and a parts fee of
        // 0.0.
        String serviceType = item.getSecondServiceWay();
        if (!TextUtils.isEmpty(serviceType)) {
            if ("1".equals(serviceType)) {
                peiJianFei = ToolOfString.getNumberString(item.getSecondFlatMoney());
                serviceType = "更换配件";
            } else if ("2".equals(serviceType)) {
                weiXiuFei = ToolOfString.getNumberString(item.getSecondFlatMoney());
                serviceType = "手动维修";
            }
        } else {
            serviceType = item.getFirstServiceWay();
            if (!TextUtils.isEmpty(serviceType)) {
                if ("1".equals(serviceType)) {
                    serviceType = "上门服务";
                } else if ("2".equals(serviceType)) {
                    serviceType = "电话支持";
                }
            } else {
                serviceType = "待定";
            }
        }
        holder.secondServiceWay.setText(serviceType);
        sb.append(" 配件费:¥" + peiJianFei).append(" 维修费:¥" + weiXiuFei);

        BigDecimal fee0 = item.getFirstFlatMoney();
        if (null == fee0) {
            fee0 = BigDecimal.valueOf(0);
        }

        BigDecimal fee1 = item.getSecondFlatMoney();
        if (null == fee1) {
            fee1 = BigDecimal.valueOf(0);
        }

        // Null amounts are treated as zero before formatting and comparing.
        BigDecimal placeMoney = item.getOfferRewardMoney();
        if (null == placeMoney) {
            placeMoney = BigDecimal.valueOf(0);
        }
        sb.append(" 悬赏金:¥" + ToolOfString.getNumberString(placeMoney));
        // award0 is shown only for a reward strictly above zero; zero or a negative amount hides
        // it.
        if (BigDecimal.valueOf(0).compareTo(placeMoney) < 0) {
            holder.award0.setVisibility(View.VISIBLE);
        } else {
            holder.award0.setVisibility(View.GONE);
        }

        BigDecimal favorableMoney = item.getFavorableMoney();
        if (null == favorableMoney) {
            favorableMoney = BigDecimal.valueOf(0);
        }
        sb.append(" 优惠:¥" + ToolOfString.getNumberString(favorableMoney));

        BigDecimal placeMoney1 = item.getTerraceAwardMoney();
        if (null == placeMoney1) {
            placeMoney1 = BigDecimal.valueOf(0);
        }
        // The platform award marker award1 follows the same strictly-positive rule.
        if (BigDecimal.valueOf(0).compareTo(placeMoney1) < 0) {
            holder.award1.setVisibility(View.VISIBLE);
        } else {
            holder.award1.setVisibility(View.GONE);
        }

        holder.moneys.setText(sb.toString());
        // The summary text is filled in, but the view is hidden on every bind.
        holder.moneys.setVisibility(View.GONE);

        BigDecimal hosPayMoney = item.getHosPayMoney();
        if (null == hosPayMoney) {
            hosPayMoney = BigDecimal.valueOf(0);
        }
        // The shown total is hosPayMoney alone, or zero when null, and the same value is stored as
        // the bean's allMoney.
        holder.allMoney.setText(ToolOfString.getNumberString(hosPayMoney));

        item.setAllMoney(hosPayMoney);
        // ToolOfOrder sets the status text and colour from the order status, using the gray and
        // red values read in the constructor.
        ToolOfOrder.getOrderStatusDesc(item.getOrderStatus(), holder.orderStatus, textGray,
                textRed);

        DbXBOrderBean engneerOrder = item.getEngneerOrder();
        // Button setup is delegated with the holder, this bean and the bean's engineer order.
        BMyOrderAdapter.this.toolOfOrder.initButtons(myordersActivity, holder, item, engneerOrder);

        // item1 is hidden only on the first row; both branches set it because a recycled view may
        // carry either state.
        if (position == 0) {
            holder.item1.setVisibility(View.GONE);
        } else {
            holder.item1.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
