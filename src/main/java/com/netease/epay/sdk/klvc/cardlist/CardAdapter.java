/*
 * Backs a ListView of bank cards: each row is inflated once, its views are cached in a ViewHolder
 * kept as the row's tag, and the row is refilled from the CardInfo at its position on every
 * getView call. The list is held by reference and swapped through setData, which does not redraw
 * by itself, so the caller must call notifyDataSetChanged afterwards, as CardListActivity does. A
 * null list counts as empty.
 */
package com.netease.epay.sdk.klvc.cardlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.model.CardInfo;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CardInfo> cards;

    public CardAdapter(Context context, ArrayList<CardInfo> cards) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cards = cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no list or a null entry, the recycled view is handed back unchanged rather than
        // bound.
        CardInfo card = null;
        if (cards != null) {
            card = cards.get(position);
        }
        if (card == null) {
            return convertView;
        }
        ViewHolder holder;
        // Only a fresh row pays for inflation and the findViewById lookups; recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.klpsdk_view_card, null);
            //初始化相关控件
            holder.ivIcon = (NetLoadImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tvBankName);
            holder.tvCardType = (TextView) convertView.findViewById(R.id.tvCardType);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_bank_num);
            //设置tag
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置赋值
        holder.tvBankName.setText(card.bankName);
        holder.ivIcon.defaultRes(card.getIconDefaultRes()).setImageUrl(card.getIconUrl());
        holder.tvCardType.setText(Card.getCardDesFromCardType(card.cardType));
        // A card with no stored tail digits shows a dash placeholder instead of a blank field.
        if (TextUtils.isEmpty(card.cardNoTail)) {
            holder.tvNumber.setText("----");
        } else {
            holder.tvNumber.setText(card.cardNoTail);
        }
        return convertView;
    }


    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, such as the non-selectable ad footer that CardListActivity adds
        // after the last card, yield null instead of throwing.
        if (cards != null && cards.size() > position && position >= 0) {
            return cards.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<CardInfo> cards) {
        this.cards = cards;
    }


    class ViewHolder {
        public NetLoadImageView ivIcon;

        public TextView tvBankName;

        public TextView tvCardType;

        public TextView tvNumber;

    }

}
