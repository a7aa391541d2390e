/*
 * Feeds one list view with one of three content modes chosen by contentType: the goods detail web
 * page with a parameter table, the comment list, or the FAQ web page. getCount and getItemViewType
 * map the mode to rows and a view type. For comment rows, getItemViewType also stores the row's
 * comment kind in the itemType field, and getView uses that kind to pick a create method and the
 * matching bind method through a shared EvaluateHolder. The comment header builds label tabs whose
 * clicks, via TabClickListener, store selectedTab and notify the OnTabSelectedListener; the
 * highlight is applied the next time the header is bound.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.common.widgets.GraphicDetailWebView;
import com.quanoto.meta.comment.AdditionalComment;
import com.quanoto.meta.comment.CommentItem;
import com.quanoto.meta.comment.CommentPage;
import com.quanoto.meta.comment.StarComment;
import com.quanoto.meta.comment.ServiceAnswerComment;
import com.quanoto.meta.goodsdetail.SkuIndexHolder;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.common.widget.noscrollabslistview.NoScrollListView;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.goodsdetail.widget.StarScoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are not recycled: getView ignores convertView and inflates a new view on every call, so
 * each bind method starts from a freshly inflated layout.
 */
public class GoodsDetailAdapter extends BaseAdapter {

    private SpringGoods goods;
    /**
     * Selects the mode: 1 is the detail page, 2 the comments and 3 the FAQ page; getCount and
     * getItemViewType treat any other value like 1.
     */
    private int contentType = 1;

    /**
     * Set only through setEvaluate; while it is null, comment mode shows a single empty
     * placeholder row.
     */
    private CommentPage commentPage;

    /**
     * Holds the same list object that commentPage.getCommentList() returned when setEvaluate ran;
     * rows after the header index it with position minus one.
     */
    private List<CommentItem> evaluateItems;

    /**
     * Rebuilt by every bindEvaluateHeader call; TabClickListener finds a tab's position by looking
     * the tab up in this list.
     */
    List<TextView> tabViews = new ArrayList<TextView>();

    /**
     * Used to inflate comment rows and thumbnails, and handed to the picture viewer by the image
     * click listeners.
     */
    Context context;
    /**
     * Comment kind of the last position passed to getItemViewType: 20 for the header, 21 for a
     * star comment, 22 for an additional comment, 23 for a service answer, and 8 for an
     * unrecognized item or the empty row. getView reads this field right after calling
     * getItemViewType, so the two calls must stay paired for the same position.
     */
    private int itemType = 20;

    /**
     * TabClickListener calls this without a null check, so it must be set before any label tab can
     * be clicked.
     */
    OnTabSelectedListener tabListener;

    /**
     * Index into tabViews that bindEvaluateHeader highlights; it is kept across rebinds and
     * written by TabClickListener.
     */
    int selectedTab = 0;

    public GoodsDetailAdapter(Context context, SpringGoods goods) {
        super();
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getCount() {
        // Views 1 and 3 show a single web page row. For comments, an empty list gives 2 rows
        // (header plus placeholder), otherwise the header plus one row per comment, e.g. 5 comments give 6 rows. A
        // null page or null list falls through to 1.
        switch (contentType) {
            case 1:
                return 1;
            case 2:
                if (commentPage != null && commentPage.getCommentList() != null) {
                    return commentPage.getCommentList().size() == 0 ? 2 : commentPage.getCommentList().size() + 1;
                }
        }

        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 为评价头部，evaluateItems 可能为空
        switch (contentType) {
            case 1:
                return 1;
            case 2:
                // Besides returning 2 for every comment row, this branch writes the row's comment
                // kind into the itemType field as a side effect.
                if (position == 0)
                    itemType = 20;
                else if (evaluateItems.size() > 0) {
                    // evaluateItems is read only after position 0, and getCount gives a single row
                    // when the page or its list is null, so a null list is never indexed here. An
                    // empty list lands in the else branch, which marks the placeholder row at
                    // position 1 as kind 8.
                    CommentItem item = evaluateItems.get(position - 1);
                    // Any other CommentItem subclass maps to 8, and bindItem rejects that kind by
                    // throwing.
                    if (item instanceof StarComment)
                        itemType = 21;
                    else if (item instanceof AdditionalComment)
                        itemType = 22;
                    else if (item instanceof ServiceAnswerComment)
                        itemType = 23;
                    else itemType = 8;
                } else
                    itemType = 8;
                // Example: for comments [star, additional, service answer], position 3 reads index
                // 2 and sets kind 23, while the returned type is still 2.
                return 2;
            case 3:
                return 3;
        }

        return 1;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Context parentContext = parent.getContext();
        View view = null;
        // Filled only for comment rows after the header when the list is non-empty, and otherwise
        // left null; bindItem runs only under that same condition.
        EvaluateHolder holder = null;
        // This local shadows the itemType field. It holds the mode (1, 2 or 3), while
        // this.itemType, set as a side effect of this same call, holds the comment kind.
        int itemType = getItemViewType(position);
        LayoutInflater inflater = (LayoutInflater) parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (itemType) {
            case 1:
                // The detail and FAQ modes share one layout that holds both the parameter list and
                // the web view.
                view = inflater.inflate(com.quanoto.R.layout.fragment_graphic_detail, null);
                break;
            case 2:
                // With no comment page at all, comment mode shows the empty placeholder layout.
                if (commentPage != null) {
                    if (position == 0) {
                        view = inflater.inflate(com.quanoto.R.layout.evaluate_star_level, null);
                        view.setTag("comment_header");
                    } else if (commentPage.getCommentList() != null && commentPage.getCommentList().size() > 0) {
                        holder = new EvaluateHolder();
                        // createItemView fills only the holder fields its layout contains, so
                        // bindItem below must receive the same kind.
                        view = createItemView(this.itemType, holder);
                    } else {
                        view = LayoutInflater.from(context).inflate(com.quanoto.R.layout.comment_empty_layout, null);
                    }
                } else {
                    view = LayoutInflater.from(context).inflate(com.quanoto.R.layout.comment_empty_layout, null);
                }
                break;
            case 3:
                view = inflater.inflate(com.quanoto.R.layout.fragment_graphic_detail, null);
                break;
        }
        // The second pass binds data into the views inflated by the first pass; the mode value
        // again selects the branch.
        switch (itemType) {
            case 1:
                bindParameterList(parentContext, view);
                // A fixed query string is appended to the detail URL; a null URL passes null,
                // which leaves the web view unloaded.
                bindWebDetail(view,
                        goods.getGoodsDetailUrl() == null ? null : goods.getGoodsDetailUrl() + "?width=1080&imgquality=85&platform=1&version=8&network=wifi&apiVersion=3&appChannel=5&imgtype=webp");
                break;
            case 2:
                if (commentPage != null && commentPage.getCommentList() != null) {
                    if (position == 0) {
                        view = LayoutInflater.from(context).inflate(com.quanoto.R.layout.evaluate_star_level, null);
                        bindEvaluateHeader(view);
                    } else if (commentPage.getCommentList().size() > 0) {
                        // position - 1 skips the header row and matches the index that
                        // getItemViewType used.
                        bindItem(holder, evaluateItems.get(position - 1), this.itemType);
                    }
                }
                break;
            case 3:
                // The FAQ mode hides the parameter list, which the shared layout also holds.
                view.findViewById(R.id.goods_parameter_lv).setVisibility(View.GONE);
                bindWebDetail(view,
                        goods.getFaqUrl() == null ? null : goods.getFaqUrl() + "?width=1080&imgquality=85&platform=1&version=8&network=wifi&apiVersion=3&appChannel=5&imgtype=webp");
                break;
        }
        return view;
    }

    /**
     * Maps a comment kind to its layout; any kind other than 8 or 21 to 23 returns null.
     */
    private View createItemView(int type, EvaluateHolder holder) {
        View view = null;
        switch (type) {
            case 8:
                view = createEmptyView(holder);
                break;
            case 21:
                view = createStarEvaluateView(holder);
                break;
            case 22:
                view = createAdditionalView(holder);
                break;
            case 23:
                view = createServiceAnswerView(holder);
                break;
        }
        return view;
    }

    /**
     * Star comments fill the most holder fields: name, time, content, essence icon, image group
     * and star view.
     */
    private View createStarEvaluateView(EvaluateHolder holder) {
        View view = LayoutInflater.from(context).inflate(com.quanoto.R.layout.evaludate_with_star_item, null, false);
        holder.userNameView = (TextView) view.findViewById(com.quanoto.R.id.user_name_tv);
        holder.timeView = (TextView) view.findViewById(com.quanoto.R.id.evaluate_time_tv);
        holder.contentView = (TextView) view.findViewById(com.quanoto.R.id.evaluate_content_tv);
        holder.essenceIcon = (ImageView) view.findViewById(com.quanoto.R.id.essence_icon);
        holder.imageGroup = (FlowLayout) view.findViewById(com.quanoto.R.id.eval_image_group);
        holder.imageGroup.setIsCenter(false);
        holder.starView = (StarScoreView) view.findViewById(com.quanoto.R.id.star_score_view);
        return view;
    }

    /**
     * Fills only the content, days-after text and image group; the other holder fields stay null,
     * so only bindAdditionalItem may use this holder.
     */
    private View createAdditionalView(EvaluateHolder holder) {
        View view = LayoutInflater.from(context).inflate(com.quanoto.R.layout.evaluate_additional_item, null, false);
        holder.contentView = (TextView) view.findViewById(com.quanoto.R.id.evaluate_content_tv);
        holder.afterDaysView = (TextView) view.findViewById(com.quanoto.R.id.after_days_tv);
        holder.imageGroup = (FlowLayout) view.findViewById(com.quanoto.R.id.eval_image_group);
        return view;
    }

    /**
     * Fills only contentView.
     */
    private View createServiceAnswerView(EvaluateHolder holder) {
        View view = LayoutInflater.from(context).inflate(com.quanoto.R.layout.evaluate_service_answer_item, null, false);
        holder.contentView = (TextView) view.findViewById(com.quanoto.R.id.service_answer_content);
        return view;
    }

    private View createEmptyView(EvaluateHolder holder) {
        return LayoutInflater.from(context).inflate(com.quanoto.R.layout.comment_empty_layout, null, false);
    }

    /**
     * Casts without a check, so it must be called only for rows that getItemViewType marked 22.
     * Each thumbnail gets its position i, so its click listener opens the matching image in the
     * comment's full preview list.
     */
    private void bindAdditionalItem(EvaluateHolder holder, CommentItem item) {
        final AdditionalComment additionalItem = (AdditionalComment) item;
        holder.afterDaysView.setText(AdditionalComment.formatAfterDays(additionalItem.getDays()));
        holder.contentView.setText(additionalItem.getContent());
        List<String> thumbnailList = additionalItem.getImageList();
        // With no images, the whole group is hidden so no empty strip is left in the row.
        if (thumbnailList.size() == 0) {
            holder.imageGroup.setVisibility(View.GONE);
        } else {
            holder.imageGroup.setVisibility(View.VISIBLE);
            holder.imageGroup.removeAllViews();
            for (int i = 0; i < thumbnailList.size(); i++) {
                ThumbnailHolder tHolder = new ThumbnailHolder(context);
                tHolder.setIndex(i);
                // Requests a 50 by 50 thumbnail and sizes its slot to 50 dp square.
                QuanotoImageLoader.displayThumbnail(thumbnailList.get(i), 50, 50, false, tHolder.getImageView());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dipToPx(50), DensityUtils.dipToPx(50));
                holder.imageGroup.addView(tHolder.getImageView(), params);
                // Also records each thumbnail URL in the flow layout's string list, in the same
                // order as its child views.
                holder.imageGroup.getTableStrs().add(thumbnailList.get(i));
                tHolder.getImageView().setOnClickListener(new AdditionalImageClickListener(this, additionalItem, tHolder));
            }

        }
    }

    /**
     * Casts without a check, so only rows marked 21 may come here.
     */
    private void bindEvaluateItem(EvaluateHolder holder, CommentItem item) {
        final StarComment evaluateItem = (StarComment) item;
        if (!TextUtils.isEmpty(evaluateItem.getTime())) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(evaluateItem.getTime());
        } else {
            // INVISIBLE rather than GONE keeps the time slot's space, so the row layout does not
            // shift when the time is blank.
            holder.timeView.setVisibility(View.INVISIBLE);
        }
        holder.userNameView.setText(evaluateItem.getUserName());
        holder.contentView.setText(evaluateItem.getContent());
        holder.starView.setLevel(evaluateItem.getStarLevel());
        holder.essenceIcon.setVisibility(evaluateItem.getEssenceStatus() == 2 ? View.VISIBLE : View.GONE);
        List<String> thumbnailList = evaluateItem.getImageList();
        if (thumbnailList.size() == 0) {
            holder.imageGroup.setVisibility(View.GONE);
        } else {
            holder.imageGroup.setVisibility(View.VISIBLE);
            holder.imageGroup.removeAllViews();
            // Follows the same thumbnail steps as bindAdditionalItem, but clicks go to
            // EvaluateImageClickListener, which reads this star comment's preview list.
            for (int i = 0; i < thumbnailList.size(); i++) {
                Logger.debug("thumbnailList:" + thumbnailList.get(i));
                final ThumbnailHolder tHolder = new ThumbnailHolder(context);
                tHolder.setIndex(i);
                QuanotoImageLoader.displayThumbnail(thumbnailList.get(i), 50, 50, false, tHolder.getImageView());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dipToPx(50), DensityUtils.dipToPx(50));
                holder.imageGroup.addView(tHolder.getImageView(), params);
                holder.imageGroup.getTableStrs().add(thumbnailList.get(i));
                tHolder.getImageView().setOnClickListener(new EvaluateImageClickListener(this, evaluateItem, tHolder));
            }

        }
    }

    private void bindServiceAnswerItem(EvaluateHolder holder, CommentItem item) {
        ServiceAnswerComment serviceItem = (ServiceAnswerComment) item;
        holder.contentView.setText(serviceItem.getContent());
    }

    /**
     * Dispatches on the kind that getItemViewType stored. Kind 8 throws, so a comment of an
     * unrecognized subclass makes getView fail for that row; kinds outside these cases bind
     * nothing.
     */
    private void bindItem(EvaluateHolder holder, CommentItem item, int type) {
        switch (type) {
            case 8:
                throw new IllegalStateException("Unknown type, please check parameters.");
            case 21:
                bindEvaluateItem(holder, item);
                break;
            case 22:
                bindAdditionalItem(holder, item);
                break;
            case 23:
                bindServiceAnswerItem(holder, item);
                break;
        }
    }

    /**
     * The settings are applied even when url is null, leaving the web view configured but blank.
     * Wide viewport with built-in zoom allows pinch zoom, and the on-screen zoom buttons stay
     * hidden.
     */
    private void bindWebDetail(View view, String url) {
        GraphicDetailWebView wv = (GraphicDetailWebView) view.findViewById(com.quanoto.R.id.graphic_detail_wv);
        WebSettings settings = wv.getSettings();
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        if (url == null) {
            return;
        }
        wv.loadUrl(url);
        // The client is set after loadUrl; DetailWebViewClient then stops later link clicks from
        // navigating away.
        wv.setWebViewClient(new DetailWebViewClient(this));
    }

    /**
     * Builds a two-column table for SimpleAdapter: each map's ParameterKey and ParameterValue
     * entries fill parameter_key and parameter_value in parameter_list_item.
     */
    private void bindParameterList(Context context, View view) {
        NoScrollListView lv = (NoScrollListView) view.findViewById(com.quanoto.R.id.goods_parameter_lv);
        lv.setVisibility(View.VISIBLE);

        String[] from = {"ParameterKey", "ParameterValue"};
        int[] to = {com.quanoto.R.id.parameter_key, com.quanoto.R.id.parameter_value};

        List<Map<String, Object>> parameterList = new ArrayList<Map<String, Object>>();
        Map<String, Object> parameters = null;
        // With null goods, the table is set up empty.
        if (goods != null) {
            List<GoodsPropertyList> goodsPropertyLists = goods.getGoodsPropertyList();
            for (int i = 0; i < goodsPropertyLists.size(); i++) {
                if (goodsPropertyLists.get(i).isDisplay != 1) {
                    continue;
                }
                // The index cap counts every property, hidden ones included, so only displayable
                // properties among the first ten positions appear; for example, if positions 0 and
                // 1 are hidden, at most eight rows show.
                if (i >= 10) {
                    break;
                }
                parameters = new HashMap<String, Object>();
                // The key gets a trailing colon, so a name Origin displays as "Origin:".
                parameters.put("ParameterKey", goodsPropertyLists.get(i).propertyNameCn + ":");
                Logger.debug("ParameterKey:" + goodsPropertyLists.get(i).propertyNameCn);

                List<PropertyValues> propertyValueList = goodsPropertyLists.get(i).propertyValues;

                String propertyValues = "";
                // Values are joined with single spaces, so values A, B and C give "A B C". Each
                // displayed property needs at least one value, because the first one is read
                // unconditionally.
                propertyValues = propertyValueList.get(0).getPropertyValue();
                for (int j = 1; j < propertyValueList.size(); j++) {
                    propertyValues = propertyValues + " " + propertyValueList.get(j).getPropertyValue();
                }
                parameters.put("ParameterValue", propertyValues);
                parameterList.add(parameters);
            }
        }

        SimpleAdapter adapter = new SimpleAdapter(context, parameterList, com.quanoto.R.layout.parameter_list_item, from, to);
        lv.setAdapter(adapter);
    }

    /**
     * Fills the comment summary: the impression text, the star score with its percentage, and one
     * tab per entry of commentPage.getLabelList().
     */
    private void bindEvaluateHeader(View view) {
        TextView impression_content = (TextView) view.findViewById(R.id.impression_content);
        TextView impression_label = (TextView) view.findViewById(R.id.impression_label);

        String impression = commentPage.getImpression();
        // The literal text "null" is treated the same as a missing impression, which hides both
        // the label and the content.
        if (impression != null && !impression.equals("null")) {
            impression_content.setVisibility(View.VISIBLE);
            impression_label.setVisibility(View.VISIBLE);
            impression_content.setText(impression);
        } else {
            impression_content.setVisibility(View.GONE);
            impression_label.setVisibility(View.GONE);
        }
        StarScoreView startScoreView = (StarScoreView) view.findViewById(R.id.star_score_view);

        TextView goodCommentRate = (TextView) view.findViewById(R.id.good_comment_rate);
        FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.evaluate_label);
        flowLayout.setIsCenter(false);

        // The grade is a fraction: dividing by 0.2 gives the star level and multiplying by 100
        // gives the percentage, so 0.9 yields level 4.5 and a percentage built from 90.
        if (0 != commentPage.getProductGrade()) {
            Logger.debug("mEvaluate.getmProductGrade():" + commentPage.getProductGrade());
            startScoreView.setLevel((float) (commentPage.getProductGrade() / 0.2));
            goodCommentRate.setText(StringUtils.formatOneDecimal(commentPage.getProductGrade() * 100) + "%好评");
        } else {
            // A zero grade is shown as the full score: five stars and 100%.
            startScoreView.setLevel(5);
            goodCommentRate.setText("100%好评");
        }

        List<SkuIndexHolder> skuIndexHolders = commentPage.getLabelList();
        // tabViews is cleared before rebuilding, so its indexes match this bind's labels; the flow
        // layout comes from a newly inflated header and starts empty.
        tabViews.clear();
        for (int i = 0; i < skuIndexHolders.size(); i++) {
            TextView tabItem = new TextView(context);
            tabViews.add(tabItem);
            if (i == 0) {
                tabItem.setBackgroundResource(R.drawable.round_corner_red_2_border);// 设置单个边框样式
                tabItem.setTextColor(context.getResources().getColor(R.color.title_background));
            } else {
                tabItem.setBackgroundResource(R.drawable.round_corner_grey_2_border);// 设置单个边框样式
                tabItem.setTextColor(context.getResources().getColor(R.color.text_normal));
            }
            tabItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_13px));// 字号大小
            // Each tab shows the key followed by the count in brackets, so a label with key K and
            // size 12 reads "K(12)".
            tabItem.setText(skuIndexHolders.get(i).getKey() + "(" + skuIndexHolders.get(i).getSize() + ")");
            tabItem.setPadding(DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(4), DensityUtils.dpToPxInt(12),
                    DensityUtils.dpToPxInt(4));
            // The listener keeps the tab itself, and the tab's position is found by lookup at
            // click time.
            tabItem.setOnClickListener(new TabClickListener(this, tabItem));
            flowLayout.addView(tabItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        }

        // Every tab is reset, then only selectedTab is highlighted, which overrides the i == 0
        // styling above. With no labels nothing is highlighted; otherwise selectedTab must be below
        // their count, or get throws.
        resetTabStyles();
        if (!tabViews.isEmpty()) {
            tabViews.get(selectedTab).setBackgroundResource(R.drawable.round_corner_red_2_border);
            tabViews.get(selectedTab).setTextColor(context.getResources().getColor(R.color.title_background));
        }
    }

    /**
     * Puts every tab in the unselected grey style; bindEvaluateHeader then restyles the selected
     * tab.
     */
    private void resetTabStyles() {
        for (TextView tab : tabViews) {
            tab.setBackgroundResource(R.drawable.round_corner_grey_2_border);// 设置单个边框样式
            tab.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
    }

    /**
     * Nothing is redrawn here; the new mode appears once the list view queries the adapter again,
     * for example after notifyDataSetChanged.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * commentPage must be non-null because its list is read at once; evaluateItems keeps that same
     * list reference for indexing rows.
     */
    public void setEvaluate(CommentPage commentPage) {
        this.commentPage = commentPage;
        evaluateItems = commentPage.getCommentList();
    }

    public void setTabListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Receives the index of the clicked label tab among the current header's tabs.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Pairs one thumbnail image view with its position in the comment's image list; the view
     * starts with the launcher drawable and center-crop scaling.
     */
    static class ThumbnailHolder {


        private QuanotoImageView imageView;

        private int index;

        public ThumbnailHolder(Context context) {
            imageView = new QuanotoImageView(context);
            imageView.setImageDrawable(context.getResources().getDrawable(com.quanoto.R.drawable.ic_launcher));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public QuanotoImageView getImageView() {
            return imageView;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Holds per-row view references. Which fields are set depends on the create method used, and
     * the matching bind method reads only those fields.
     */
    private class EvaluateHolder {
        ImageView essenceIcon;
        TextView userNameView;
        TextView timeView;
        TextView contentView;
        TextView afterDaysView;
        StarScoreView starView;
        FlowLayout imageGroup;
    }
}
