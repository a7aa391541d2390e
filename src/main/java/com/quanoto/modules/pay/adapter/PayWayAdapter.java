package com.quanoto.modules.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.pay.event.OnPayWaySelectListener;
import com.quanoto.modules.pay.model.PayWayMapEntity;

import java.util.List;

/**
 * The pay ways of the pay sheet (PayFailView), one row each: icon, name with its extra text or
 * status, and a check mark on the chosen one. The chosen way is kept in payWay / payWayEntity,
 * which the sheet reads when the user pays; zone is the name of the last tapped row, for tracking.
 * Ways that are not available (available != 1) show greyed out and cannot be chosen.
 */
public class PayWayAdapter extends BaseAdapter {

    /** The chosen pay way value; -1 while none is chosen. */
    public int payWay = -1;
    /** The chosen pay way; null while none is chosen. */
    public PayWayMapEntity payWayEntity;
    /** Told when an available way gets chosen. */
    public OnPayWaySelectListener payWaySelectListener;
    /** Told of every tap on a row, chosen or not, before the choice changes. */
    public View.OnClickListener mOnClickListener;
    /** The name of the last tapped row. */
    public String zone = "";

    private final Context mContext;
    private final List<PayWayMapEntity> mItems;

    public PayWayAdapter(Context context, List<PayWayMapEntity> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public PayWayMapEntity getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(mContext);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        bind(holder, getItem(position));
        return convertView;
    }

    private void bind(RowHolder holder, final PayWayMapEntity item) {
        final boolean available = item.getAvailable() == 1;
        holder.name.setText(item.getName());
        String extra = !TextUtils.isEmpty(item.getStatusDesc()) ? item.getStatusDesc() : item.getNameExt();
        holder.extra.setText(extra);
        holder.extra.setVisibility(TextUtils.isEmpty(extra) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.getIconUrl())) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader2.load(new ImageRequest().setUrl(item.getIconUrl()).setSize(holder.iconSize, holder.iconSize).into(holder.icon));
        }
        holder.check.setChecked(available && item.isCheck());
        holder.check.setEnabled(available);
        holder.row.setAlpha(available ? 1f : 0.4f);
        // The listener is set on every bind, so a recycled row always acts for the way it shows.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zone = item.getName();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                if (!available) {
                    return;
                }
                select(item);
            }
        });
    }

    private void select(PayWayMapEntity item) {
        for (PayWayMapEntity entity : mItems) {
            entity.setIsCheck(entity == item);
        }
        payWay = item.getValue();
        payWayEntity = item;
        notifyDataSetChanged();
        if (payWaySelectListener != null) {
            payWaySelectListener.onPayWaySelected();
        }
    }

    private static final class RowHolder {
        final LinearLayout row;
        final QuanotoImageView icon;
        final TextView name;
        final TextView extra;
        final CheckBox check;
        final int iconSize;

        RowHolder(Context context) {
            int padding = dp(context, 15);
            iconSize = dp(context, 24);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            icon = new QuanotoImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.rightMargin = dp(context, 10);
            row.addView(icon, iconParams);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.parseColor("#333333"));
            texts.addView(name);
            extra = new TextView(context);
            extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            extra.setTextColor(Color.parseColor("#999999"));
            texts.addView(extra);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            check = new CheckBox(context);
            // The row takes the taps; the check box only shows the choice.
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
        }

        private static int dp(Context context, float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
