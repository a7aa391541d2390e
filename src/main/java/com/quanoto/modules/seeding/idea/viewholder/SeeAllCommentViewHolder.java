/*
 * Renders the "see all comments" link under the highlighted comments, styled by build-floor state,
 * and sends taps to the host context when it implements CommentNavigator.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import app.util.ColorDrawables;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.model.comment.CommentNumItem;

/**
 * 精彩评论“查看全部评论”跳转
 */
public class SeeAllCommentViewHolder extends BaseViewHolder implements View.OnClickListener {

    public static final int viewType = -2131493577;
    public TextView seeAllText;
    /**
     * Captured in the constructor so a normal bind can restore the color that a build-floor bind
     * replaced on a reused holder.
     */
    private final ColorStateList defaultTextColors;

    public SeeAllCommentViewHolder(View itemView) {
        super(itemView);

        seeAllText = (TextView) itemView.findViewById(R.id.jb);
        defaultTextColors = seeAllText.getTextColors();
        seeAllText.setOnClickListener(this);
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != viewType) {
            return;
        }

        CommentNumItem item = (CommentNumItem) this.item;

        // Build-floor mode shows a fixed text with a right icon; otherwise the icon is cleared and
        // the count is formatted into the text.
        if (item.isBuildFloor()) {
            seeAllText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    context.getResources().getDrawable(R.drawable.see_all_comment_view_holder_img_1), null);
            seeAllText.setTextColor(ColorDrawables.getColorRes(R.color.nx));
            seeAllText.setText(context.getString(R.string.see_all_comment_view_holder_text_1));
        } else {
            seeAllText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            seeAllText.setTextColor(defaultTextColors);
            seeAllText.setText(context.getString(R.string.see_all_comment_view_holder_text_2, item.getNum()));
        }
    }

    @Override
    public void onClick(View view) {
        // All optional arguments are null and both flags are false; taps do nothing when the host
        // is not a CommentNavigator.
        if (context instanceof CommentNavigator) {
            ((CommentNavigator) context).jumpToComment(view, null, null, null, false, false);
        }
    }

}
