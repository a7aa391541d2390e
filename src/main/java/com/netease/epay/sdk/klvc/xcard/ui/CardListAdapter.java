/*
 * Backs a list of bank cards in which a single row, chosen by lastChecked, shows a check mark.
 * getView turns each Card into a one-line label through getCardInfoDesp and reuses recycled rows
 * through ViewHolder tags. setCards swaps the list reference, so the caller must notify the
 * adapter afterwards for the list to redraw. getCount and getItem treat a null list as empty.
 */
package com.netease.epay.sdk.klvc.xcard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.klvc.R;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {

    private ArrayList<Card> cards;
    /**
     * Position of the row that shows the check mark; it starts at 0, so the first card is checked
     * until a caller changes it.
     */
    public int lastChecked = 0;
    private LayoutInflater inflater;

    public CardListAdapter(Context context,
                           ArrayList<Card> list) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.cards = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Card card = null;
        if (cards != null)
            card = cards.get(position);

        // When the card at this position is null, convertView is passed back as received and
        // nothing is bound.
        if (card != null) {
            ViewHolder holder;
            // A null convertView means no row is being recycled, so the layout is inflated once
            // and its views are cached in a holder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.klpsdk_forget_item_bank_card, null);
                holder.tvCard = (TextView) convertView
                        .findViewById(R.id.tv_item_cards_card_info);
                holder.ivChecked = (ImageView) convertView
                        .findViewById(R.id.iv_item_cards_checked);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String cardString = getCardInfoDesp(card);

            holder.tvCard.setText(cardString);

            // Each row either shows or hides the icon, so a recycled row never keeps the check
            // mark from its earlier position.
            if (this.lastChecked == position)
                holder.ivChecked.setVisibility(View.VISIBLE);
            else
                holder.ivChecked.setVisibility(View.GONE);

        }
        return convertView;
    }

    class ViewHolder {
        public TextView tvCard;
        public ImageView ivChecked;
    }

    /** Shows this list instead (kept by reference, as the constructor's). */
    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range or negative positions return null instead of throwing.
        return cards != null && cards.size() > position && position >= 0 ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across list changes.
        return position;
    }

    public String getCardInfoDesp(Card card) {
        String cardString = "";
        if (card != null) {
            // For a bank name "X" and tail "1234", this gives "X", then the type description, then
            // " (尾号1234)"; a null card gives "".
            cardString = card.bankName + " " + Card.getCardDesFromCardType(card.cardType) + " (尾号" + card.cardNoTail + ")";
        }
        return cardString;
    }
}
