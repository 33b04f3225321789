/*
 * Adapts PayRecordActivity's records list to a ListView of payment orders. Each row shows the
 * order number, goods, amount, status and time, with the amount scaled and prefixed according to
 * the currency type. Failed orders, those with status "0", get a visible retry control wired to
 * RetryPayClickListener for that order and position; other orders hide it. Rows are inflated once
 * and recycled through a PayRecordViewHolder tag.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamevo.zcsdk.model.PayOrder;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;

import java.math.BigDecimal;

class PayRecordAdapter extends BaseAdapter {
    /**
     * rowView and holder are fields reassigned on every getView call, so they only describe the
     * row bound most recently.
     */
    View rowView;
    PayRecordViewHolder holder;
    final PayRecordActivity activity;

    PayRecordAdapter(PayRecordActivity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {
        return activity.records.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            rowView = View.inflate(
                    activity.activity,
                    ResourceIds.getLayoutId(activity.activity, "pay_record_listview"),
                    null
            );
            holder = new PayRecordViewHolder();
            holder.orderNumberText = (TextView) rowView.findViewById(ResourceIds.getViewId(activity.activity, "tv_order_number"));
            holder.statusText = (TextView) rowView.findViewById(ResourceIds.getViewId(activity.activity, "tv_order_status"));
            holder.goodsText = (TextView) rowView.findViewById(ResourceIds.getViewId(activity.activity, "tv_order_good"));
            holder.moneyText = (TextView) rowView.findViewById(ResourceIds.getViewId(activity.activity, "tv_order_money"));
            holder.timeText = (TextView) rowView.findViewById(ResourceIds.getViewId(activity.activity, "tv_order_time"));
            holder.retryText = (TextView) rowView.findViewById(ResourceIds.getViewId(activity.activity, "tv_order_retry"));
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (PayRecordViewHolder) rowView.getTag();
        }
        PayOrder order = activity.records.get(position);
        holder.orderNumberText.setText(ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "googleplay_pay_order")) + order.getOrderNumber());
        holder.goodsText.setText(ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "googleplay_pay_goods")) + order.getGoods());
        // The amount must be an integer string; otherwise parseInt throws NumberFormatException
        // out of getView.
        int amount = Integer.parseInt(order.getAmount());
        int divisor = 1;
        String prefix = "￥";
        // Currency type "1" divides by 10 with the prefix HK$, and "0" divides by 100 with ￥. Any
        // other type, or null, keeps divisor 1 and ￥, so 1234 shows as ￥1234.
        String type = order.getCurrencyType();
        if ("1".equals(type)) {
            divisor = 10;
            prefix = "HK$";
        } else if ("0".equals(type)) {
            divisor = 100;
            prefix = "￥";
        }
        // The remainder is kept as decimals: 1234 with type "0" becomes ￥12.34, with type "1"
        // HK$123.4, and 600 with type "0" ￥6.
        String shown = BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(divisor)).stripTrailingZeros().toPlainString();
        holder.moneyText.setText(new StringBuilder(prefix).append(shown).toString());
        String status = order.getStatus();
        String statusName = ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "googleplay_pay_success"));
        // Only status "0" counts as failed; any other value, including null, is shown as
        // successful.
        if ("0".equals(status)) {
            Logger.logDebug("充值失败订单：" + order.getOrderNumber());
            statusName = ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "googleplay_pay_failure"));
            holder.retryText.setVisibility(View.VISIBLE);
            // The retry view carries the status view as its tag.
            holder.retryText.setTag(holder.statusText);
            holder.retryText.setOnClickListener(new RetryPayClickListener(this, order, position));
        } else {
            statusName = ResourceValues.getString(activity.activity, ResourceIds.getStringId(activity.activity, "googleplay_pay_success"));
            // The retry view is hidden here because a recycled row may still show it from a failed
            // order bound earlier.
            holder.retryText.setVisibility(View.INVISIBLE);
        }
        holder.statusText.setText(statusName);
        holder.timeText.setText(order.getTime());
        return rowView;
    }
}
