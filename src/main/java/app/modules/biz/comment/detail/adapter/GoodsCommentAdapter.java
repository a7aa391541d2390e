/*
 * Adds the order switch to the shared comment rows: the base row is filled first, then the switch
 * on that row is shown or hidden. A tap only reports the chosen order through sortListener and
 * never changes mCommentBO.sortType itself, so the switch shows the new order only after the
 * caller changes that value and the rows are bound again. mCommentBO must be non-null, since each
 * comment row reads it.
 */
package app.modules.biz.comment.detail.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.CommentListItem;
import com.quanoto.modules.comment.detail.vm.CommentListVM;

import java.util.List;

import app.modules.biz.comment.detail.adapter.base.CommentDetailAdapter;
import app.modules.biz.comment.detail.adapter.base.CommentItemListener;
import app.modules.biz.comment.detail.adapter.base.OnSortChangeListener;

/**
 * The goods page's comment list. When the answer offers sorting by time (commentBO.sortByTime), the first
 * comment row carries the order switch (default / newest first); choosing the other order tells sortListener.
 */
public class GoodsCommentAdapter extends CommentDetailAdapter {
    /**
     * These are the values compared with mCommentBO.sortType and passed to sortListener.
     */
    public static final int SORT_DEFAULT = 0;
    public static final int SORT_BY_TIME = 1;

    public OnSortChangeListener sortListener;
    private final CommentListVM.CommentBO mCommentBO;

    public GoodsCommentAdapter(Activity activity, List<CommentListItem> items, CommentItemListener itemListener,
                               CommentGoods goods, String skuString, CommentListVM.CommentBO commentBO) {
        super(activity, items, itemListener, goods, skuString);
        mCommentBO = commentBO;
    }

    @Override
    protected void bindComment(View row, int position, GoodsComment comment) {
        super.bindComment(row, position, comment);
        View sortBar = row.findViewById(R.id.comment_list_item_sort_bar);
        // Recycled rows may still show a bar from an earlier bind, so every other row hides it
        // here. When no item is a comment, firstCommentPosition gives -1 and no position matches.
        if (!mCommentBO.sortByTime || position != firstCommentPosition()) {
            sortBar.setVisibility(View.GONE);
            return;
        }
        sortBar.setVisibility(View.VISIBLE);
        bindSortOption((TextView) row.findViewById(R.id.comment_list_item_sort_default), SORT_DEFAULT);
        bindSortOption((TextView) row.findViewById(R.id.comment_list_item_sort_time), SORT_BY_TIME);
    }

    private void bindSortOption(TextView option, final int sortType) {
        // Selection is set again on every bind; with sortType 1, the newest-first option is
        // selected and the default one is not.
        option.setSelected(mCommentBO.sortType == sortType);
        option.setOnClickListener(v -> {
            // Tapping the order already in force does nothing, and a tap with no listener set is
            // dropped.
            if (mCommentBO.sortType != sortType && sortListener != null) {
                sortListener.onSortChanged(sortType);
            }
        });
    }

    private int firstCommentPosition() {
        // Scans from the start on each bind: a non-comment item followed by two comments gives 1.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getCommentType() == CommentListItem.TYPE_COMMENT) {
                return i;
            }
        }
        return -1;
    }
}
