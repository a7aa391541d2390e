/*
 * Turns each view-model item into a row by its comment type, which also serves as the list's view
 * type: getView switches on it, reuses the recycled view when it is of the right class or builds
 * one, and binds the item to it. Comment rows are filled by bindComment, which subclasses
 * override, and taps on a picture, the share button or the show-more row go to the item, action
 * and page listeners, each of which may be unset. The item list is kept as given and read on every
 * call, so the adapter always reflects its current contents.
 */
package app.modules.biz.comment.detail.adapter.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.model.CommentCommunityModel;
import com.quanoto.modules.comment.detail.model.CommentExtendItem;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.CommentListItem;
import com.quanoto.modules.comment.detail.model.CommentTryActivityReportView;
import com.quanoto.modules.comment.detail.model.MeiXueView;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.comment.detail.widget.CommentAestheticsView;
import com.quanoto.modules.comment.detail.widget.CommentCommunityView;
import com.quanoto.modules.comment.detail.widget.TrialReportView;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

import app.util.DensityUtils;

/**
 * The comment list's rows over the view model's items: a comment (author, sku line, text, its pictures and
 * video cover, a share button), the "show more" row, the aesthetics note card, the trial report card and the
 * community article card (handed this adapter, the goods and the sku string). A banner row carries no content
 * and shows nothing. Positions handed to the listeners are positions in the item list.
 */
public class CommentDetailAdapter extends BaseAdapter {
    /**
     * The count covers every type from 0 through TYPE_EXTEND; getItemViewType folds any other type
     * into 0.
     */
    private static final int VIEW_TYPES = CommentListItem.TYPE_EXTEND + 1;

    protected final Activity mActivity;
    protected final List<CommentListItem> mItems;
    protected final CommentItemListener mItemListener;
    protected final CommentGoods mGoods;
    protected final String mSkuString;
    /**
     * Both listeners are optional and set after construction; a tap finds and uses whichever one
     * is set at that moment.
     */
    private CommentPageListener mPageListener;
    private CommentActionListener mActionListener;

    public CommentDetailAdapter(Activity activity, List<CommentListItem> items, CommentItemListener itemListener,
                                CommentGoods goods, String skuString) {
        mActivity = activity;
        mItems = items;
        mItemListener = itemListener;
        mGoods = goods;
        mSkuString = skuString;
    }

    public void setPageListener(CommentPageListener pageListener) {
        mPageListener = pageListener;
    }

    public void setActionListener(CommentActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * True while the list ends with the "show more" row: the comments behind it load only when it is tapped.
     */
    public boolean isAutoCommentPending() {
        // Only the last item is checked, so a show-more row anywhere else does not count, and an
        // empty list gives false.
        return !mItems.isEmpty() && mItems.get(mItems.size() - 1) instanceof CommentExtendItem;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // this one.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        int type = mItems.get(position).getCommentType();
        // A type of 0 or less, or above TYPE_EXTEND, becomes 0, so the list never receives a view
        // type outside 0 to VIEW_TYPES - 1, which BaseAdapter requires.
        return type > 0 && type < VIEW_TYPES ? type : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentListItem item = mItems.get(position);
        switch (getItemViewType(position)) {
            case CommentListItem.TYPE_COMMENT:
                // The list hands back only views of the same view type, so a non-null view here
                // was inflated from comment_list_item; inflating with the parent but without
                // attaching gives it the parent's layout params.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(mActivity).inflate(R.layout.comment_list_item, parent, false);
                // The cast requires every item of comment type to be a GoodsComment.
                bindComment(row, position, (GoodsComment) item);
                return row;
            case CommentListItem.TYPE_EXTEND:
                TextView extend = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
                extend.setGravity(Gravity.CENTER);
                extend.setPadding(0, DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12));
                extend.setText(((CommentExtendItem) item).getText());
                // The listener is read at tap time, so one set after binding is still used.
                extend.setOnClickListener(v -> {
                    if (mPageListener != null) {
                        mPageListener.onExtendClick();
                    }
                });
                return extend;
            case CommentListItem.TYPE_MEIXUE:
                CommentAestheticsView aesthetics = convertView instanceof CommentAestheticsView
                        ? (CommentAestheticsView) convertView : new CommentAestheticsView(mActivity);
                aesthetics.setData((MeiXueView) item);
                return aesthetics;
            case CommentListItem.TYPE_TRIAL_REPORT:
                TrialReportView report = convertView instanceof TrialReportView
                        ? (TrialReportView) convertView : new TrialReportView(mActivity);
                report.setData((CommentTryActivityReportView) item);
                return report;
            case CommentListItem.TYPE_COMMUNITY:
                CommentCommunityView community = convertView instanceof CommentCommunityView
                        ? (CommentCommunityView) convertView : new CommentCommunityView(mActivity);
                // The community card is handed this adapter as well as the goods and the sku
                // string.
                community.setData((CommentCommunityModel) item, this, mGoods, mSkuString);
                return community;
            default:
                // Banner rows and unknown types land here as view type 0, so any recycled view is
                // an earlier blank view and is reused as is.
                return convertView != null ? convertView : new View(mActivity);
        }
    }

    /**
     * Fills a comment row. Subclasses add their own parts to it.
     */
    protected void bindComment(View row, final int position, GoodsComment comment) {
        ((TextView) row.findViewById(R.id.comment_list_item_name)).setText(comment.getNicknameQuanoto());
        TextView sku = row.findViewById(R.id.comment_list_item_sku);
        sku.setText(comment.getmSkuPropertyValue());
        // An empty sku line is hidden so it takes no space in the row.
        sku.setVisibility(TextUtils.isEmpty(comment.getmSkuPropertyValue()) ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.comment_list_item_content)).setText(comment.findCommentContent());
        LinearLayout images = row.findViewById(R.id.comment_list_item_images);
        // Rows are recycled, so the previous comment's thumbnails are removed before this
        // comment's are added.
        images.removeAllViews();
        // The video goes first, so its cover is the leftmost thumbnail; a video with no original
        // url adds nothing. A video and three images give four thumbnails, the cover at index 0.
        if (comment.videoInfo != null && comment.videoInfo.getOriginalUrl() != null) {
            addPicture(images, position, new PicVideoType(comment.videoInfo.getCoverUrl(), comment.videoInfo.getOriginalUrl()));
        }
        if (comment.getImgUrls() != null) {
            for (String url : comment.getImgUrls()) {
                // Plain pictures carry null as their second value, which keeps them apart from the
                // video entry.
                addPicture(images, position, new PicVideoType(url, null));
            }
        }
        // With no video and no images the strip is hidden.
        images.setVisibility(images.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        // The position is captured at bind time and the listener is looked up only when the button
        // is tapped.
        row.findViewById(R.id.comment_list_item_share).setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.shareComment(position);
            }
        });
    }

    private void addPicture(LinearLayout images, final int position, final PicVideoType picVideoType) {
        // Each thumbnail is an 80dp square with a 5dp gap to its right, and the image is loaded at
        // that same size.
        int size = DensityUtils.dp2px(80);
        QuanotoImageView picture = new QuanotoImageView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(5);
        images.addView(picture, params);
        ImageLoader.load(new ImageRequest(picture, picVideoType.getPic()), size, size);
        picture.setOnClickListener(v -> {
            if (mItemListener != null) {
                // The listener gets the list position along with the entry, so it can tell which
                // comment was tapped and whether the tap was on the video or a picture.
                mItemListener.onImageClick(position, picVideoType);
            }
        });
    }
}
