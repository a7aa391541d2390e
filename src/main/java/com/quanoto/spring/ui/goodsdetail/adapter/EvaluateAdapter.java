/*
 * Renders comment items in a list, choosing one of three row layouts by the item's class: rated
 * comments with stars and pictures, follow-up comments with a days-after label and pictures, and
 * service replies with text only. getView asks getItemViewType for the kind, inflates the matching
 * layout into a new ViewHolder when no row is recycled, and binds the item on every call. Picture
 * rows get one thumbnail per image, each with a click listener that opens the picture viewer at
 * that thumbnail's index.
 */
package com.quanoto.spring.ui.goodsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.meta.comment.AdditionalComment;
import com.quanoto.meta.comment.CommentItem;
import com.quanoto.meta.comment.ServiceAnswerComment;
import com.quanoto.meta.comment.StarComment;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageItemView;
import com.quanoto.spring.ui.goodsdetail.widget.StarScoreView;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
    /**
     * Package-visible so the two image click listeners can start the viewer with it.
     */
    Context context;
    private LayoutInflater inflater;
    private List<CommentItem> items;

    /**
     * Wraps one thumbnail view set to center-crop, plus that thumbnail's index in the comment's
     * image list, which the click listeners read.
     */
    static class ImageItemHolder {
        private QuanotoImageItemView imageView;
        private int position;

        public ImageItemHolder(Context context) {
            this.imageView = new QuanotoImageItemView(context);
            this.imageView.getmQuanotoImageLayoutView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public QuanotoImageItemView getImageView() {
            return this.imageView;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return this.position;
        }
    }

    /**
     * Which fields are set depends on the layout. Rated rows fill all but afterDaysView, follow-up
     * rows fill content, afterDays and image group, and service rows fill only content. Each
     * binder reads only its own layout's fields.
     */
    class ViewHolder {
        TextView afterDaysView;
        TextView contentView;
        ImageView essenceIcon;
        FlowLayout imageGroup;
        StarScoreView starScoreView;
        TextView timeView;
        TextView userNameView;

        ViewHolder() {
        }
    }

    public EvaluateAdapter(Context context, List<CommentItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    /**
     * Type 8 throws IllegalStateException here and again in bindItem, so an item of an unsupported
     * class fails when its row is built.
     */
    private View createView(int type, ViewHolder holder) {
        View convertView = null;
        switch (type) {
            case 0:
                return inflateStarItem(holder);
            case 1:
                return inflateAdditionalItem(holder);
            case 2:
                return inflateServiceAnswerItem(holder);
            case 8:
                throw new IllegalStateException("Unknown type, please check parameters.");
            default:
                return convertView;
        }
    }

    private View inflateStarItem(ViewHolder holder) {
        View convertView = this.inflater.inflate(R.layout.evaludate_with_star_item, null, false);
        holder.userNameView = (TextView) convertView.findViewById(R.id.user_name_tv);
        holder.timeView = (TextView) convertView.findViewById(R.id.evaluate_time_tv);
        holder.contentView = (TextView) convertView.findViewById(R.id.evaluate_content_tv);
        holder.essenceIcon = (ImageView) convertView.findViewById(R.id.essence_icon);
        holder.imageGroup = (FlowLayout) convertView.findViewById(R.id.eval_image_group);
        holder.imageGroup.setIsCenter(false);
        holder.starScoreView = (StarScoreView) convertView.findViewById(R.id.star_score_view);
        return convertView;
    }

    private void bindStarItem(ViewHolder holder, CommentItem item) {
        StarComment evaluate = (StarComment) item;
        // An empty time hides the time view with INVISIBLE, which keeps its space in the row. The
        // other fields are always set.
        if (TextUtils.isEmpty(evaluate.getTime())) {
            holder.timeView.setVisibility(View.INVISIBLE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(evaluate.getTime());
        }
        holder.userNameView.setText(evaluate.getUserName());
        holder.contentView.setText(evaluate.getContent());
        holder.starScoreView.setLevel(evaluate.getStarLevel());
        // The essence icon shows only for essence status 2.
        holder.essenceIcon.setVisibility(evaluate.getEssenceStatus() == 2 ? View.VISIBLE : View.GONE);
        List<String> picList = evaluate.getImageList();
        // A recycled row may still hold another comment's thumbnails, so they are removed before
        // this comment's images are added. With no images the group is set to GONE.
        if (picList.size() != 0) {
            holder.imageGroup.setVisibility(View.VISIBLE);
            holder.imageGroup.removeAllViews();
            for (int i = 0; i < picList.size(); i++) {
                // Example: three images give thumbnails with positions 0, 1 and 2, each 50dp
                // square. Tapping the second one opens the viewer at index 1.
                ImageItemHolder item2 = new ImageItemHolder(this.context);
                item2.setPosition(i);
                QuanotoImageLoader.displayImage(picList.get(i), item2.getImageView().getmQuanotoImageLayoutView());
                holder.imageGroup.addView(item2.getImageView(), new LinearLayout.LayoutParams(DensityUtils.dipToPx(50.0f), DensityUtils.dipToPx(50.0f)));
                // Each image string is also appended to the group's getTableStrs list.
                holder.imageGroup.getTableStrs().add(picList.get(i));
                item2.getImageView().setOnClickListener(new EvaluateImageClickListener(this, evaluate, item2));
            }
            return;
        }
        holder.imageGroup.setVisibility(View.GONE);
    }

    /**
     * Uses the same type numbers as createView, so a holder is bound only by the binder that
     * matches the layout it was filled from.
     */
    private void bindItem(ViewHolder holder, CommentItem item, int type) {
        switch (type) {
            case 0:
                bindStarItem(holder, item);
                return;
            case 1:
                bindAdditionalItem(holder, item);
                return;
            case 2:
                bindServiceAnswerItem(holder, item);
                return;
            case 8:
                throw new IllegalStateException("Unknown type, please check parameters.");
            default:
                return;
        }
    }

    private View inflateAdditionalItem(ViewHolder holder) {
        View convertView = this.inflater.inflate(R.layout.evaluate_additional_item, null, false);
        holder.contentView = (TextView) convertView.findViewById(R.id.evaluate_content_tv);
        holder.afterDaysView = (TextView) convertView.findViewById(R.id.after_days_tv);
        holder.imageGroup = (FlowLayout) convertView.findViewById(R.id.eval_image_group);
        holder.imageGroup.setIsCenter(false);
        return convertView;
    }

    private void bindAdditionalItem(ViewHolder holder, CommentItem item) {
        AdditionalComment evaluate = (AdditionalComment) item;
        holder.afterDaysView.setText(AdditionalComment.formatAfterDays(evaluate.getDays()));
        holder.contentView.setText(evaluate.getContent());
        List<String> picList = evaluate.getImageList();
        if (picList.size() != 0) {
            holder.imageGroup.setVisibility(View.VISIBLE);
            holder.imageGroup.removeAllViews();
            // Builds thumbnails the same way as bindStarItem, but clicks go to
            // AdditionalImageClickListener with the follow-up comment.
            for (int i = 0; i < picList.size(); i++) {
                ImageItemHolder item2 = new ImageItemHolder(this.context);
                item2.setPosition(i);
                QuanotoImageLoader.displayImage(picList.get(i), item2.getImageView().getmQuanotoImageLayoutView());
                holder.imageGroup.addView(item2.getImageView(), new LinearLayout.LayoutParams(DensityUtils.dipToPx(50.0f), DensityUtils.dipToPx(50.0f)));
                holder.imageGroup.getTableStrs().add(picList.get(i));
                item2.getImageView().setOnClickListener(new AdditionalImageClickListener(this, evaluate, item2));
            }
            return;
        }
        holder.imageGroup.setVisibility(View.GONE);
    }

    private View inflateServiceAnswerItem(ViewHolder holder) {
        View convertView = this.inflater.inflate(R.layout.evaluate_service_answer_item, null, false);
        holder.contentView = (TextView) convertView.findViewById(R.id.service_answer_content);
        return convertView;
    }

    private void bindServiceAnswerItem(ViewHolder holder, CommentItem item) {
        ServiceAnswerComment evaluate = (ServiceAnswerComment) item;
        holder.contentView.setText(evaluate.getContent());
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, and getItem returns null for it.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return (long) position;
    }

    // 0: rated comment, 1: follow-up comment, 2: service reply, 8: unsupported
    @Override
    public int getItemViewType(int position) {
        CommentItem item = this.items.get(position);
        return item instanceof StarComment ? 0 : item instanceof AdditionalComment ? 1 : item instanceof ServiceAnswerComment ? 2 : 8;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        // The list hands back only a recycled view of the same type, so its tagged holder already
        // has this type's fields.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createView(type, holder);
            // The holder is stored as the row's tag, so later calls skip inflating and
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, this.items.get(position), type);
        return convertView;
    }
}
