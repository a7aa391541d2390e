/*
 * Passes the four dot-jump callbacks of a ContactFeedViewB on to whichever listener jumpListener
 * holds. bindItem gives the view the model and the adapter position, then installs a new bridge on
 * each bind. jumpListener is read only when a dot is tapped, so it can be set or replaced after
 * binding.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.contact.model.ContactListModelB;
import com.quanoto.modules.seeding.idea.widget.ContactFeedViewB;

public class ContactFeedViewHolderB extends BaseViewHolder {

    /**
     * May be null; every bridge method checks it before calling.
     */
    public ViewJumpListener jumpListener;

    public ContactFeedViewHolderB(View itemView) {
        super(itemView);
    }

    public interface ViewJumpListener {
        void onFirstDotClick();

        void onSecondDotClick();

        void onThirdDotClick();

        void onFourthDotClick();
    }

    @Override
    public void bindItem(int position) {
        // Rows of any other item type are skipped. For the casts below to work, item must be a
        // ContactListModelB and itemView a ContactFeedViewB.
        if (item == null || item.getItemType() != -54654654) {
            return;
        }
        ContactListModelB model = (ContactListModelB) item;
        ((ContactFeedViewB) itemView).setData(model, getAdapterPosition());
        ((ContactFeedViewB) itemView).setViewJumpDotListener(new ContactFeedViewB.JumpDotListener() {
            @Override
            public void onFirstDotJump() {
                if (jumpListener != null) {
                    jumpListener.onFirstDotClick(); }
                }

            @Override
            public void onSecondDotJump() {
                if (jumpListener != null) {
                    jumpListener.onSecondDotClick(); }
            }

            @Override
            public void onThirdDotJump() {
                if (jumpListener != null) {
                    jumpListener.onThirdDotClick(); }
                }

            @Override
            public void onFourthDotJump() {
                if (jumpListener != null) {
                    jumpListener.onFourthDotClick(); }
                }
        });
    }
}
