/*
 * Renders the goods detail review section: a title row showing the review label and positive rate,
 * a wrapping row of tappable review tags, and a horizontal list of review cards followed by one
 * extra entry. setData stores the goods, SKU data and show-question flag that the click handlers
 * read later, then fills each part or hides it when its data is absent. The title row and every
 * tag open the same review page through Router, differing only in tag name, tag type and tracking
 * data. Both attach the SKU model packed by GoodsDetailUtils under one of two extra keys. Hiding
 * the whole view also collapses its height to zero.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.CommentTag;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.item.holder.CommentItemHolder;
import com.quanoto.goodsdetail.widget.item.holder.CommentMoreHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import dc.CommentItem2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCommentView extends LinearLayout {
    private View mCommentTitleLayout;
    private TextView mCommentGradeTv;
    private TextView mCommentCount;
    private RecyclerView mCommentRecyclerView;
    private FlowHorizontalLayout mLabelLayout;
    private GoodsDetail mGoodsDetail;
    /**
     * Built on the first setData call that has comments, then reused through replaceItems.
     */
    private MultiTypeAdapter mAdapter;
    private SkuDataModel mSkuDataModel;
    /**
     * Forwarded as show_qa to the review page and as enabled on every list entry.
     */
    private boolean mShowQuestion;

    public GoodsDetailCommentView(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor path, so all child views and the title click listener exist
     * before setData runs.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_comment_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mCommentTitleLayout = findViewById(GoodsDetailResources.IdRes.comment_title_layout);
        mCommentCount = findViewById(GoodsDetailResources.IdRes.comment_count);
        mCommentGradeTv = findViewById(GoodsDetailResources.IdRes.comment_grade_tv);
        mCommentRecyclerView = findViewById(GoodsDetailResources.IdRes.comment_container_rv);
        mLabelLayout = findViewById(GoodsDetailResources.IdRes.comment_label_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCommentRecyclerView.setLayoutManager(linearLayoutManager);
        mCommentRecyclerView.addItemDecoration(new GoodsDetailItemDecoration(15));
        mCommentTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                // Logs the click first. The route then uses tag_name 全部 and tag_type 100, which
                // the title sends in place of a specific tag.
                ClickTracker.trackClick(view);
                RouterBuilder routeBuilder = Router.with(getContext()).toPage("productCommentPage")
                        .putExtra("goodsId", String.valueOf(mGoodsDetail.goodsId))
                        .putExtra("open_comment_type", 0).putExtra("main_id", "").putExtra("tag_name", "全部").putExtra("tag_type", 100)
                        .putExtra("show_qa", mShowQuestion).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId))
                        .buildNextType("productCommentPage").buildZone("评价").buildPosition("小伙伴们说").buildUTBlock("evaluation").builderUTPosition("-").commit());
                // packSkuModel returns a Pair whose first element is a Boolean that picks the
                // extra key: true stores the second element under the zipped key, false under the
                // plain key.
                Pair pair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
                if ((Boolean) pair.first) {
                    routeBuilder.putExtra("intent_arg_sku_string_zip", (Serializable) pair.second);
                } else {
                    routeBuilder.putExtra("intent_arg_sku_string", (Serializable) pair.second);
                }

                routeBuilder.start();
            }
        });
        ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
        // The view must be created with a BaseActivity context, because this cast throws
        // ClassCastException otherwise; the comment RecyclerView is handed to ExposureTracker
        // together with that activity.
        ExposureTracker.attach((BaseActivity) getContext(),mCommentRecyclerView);
    }

    public void setData(GoodsDetail goodsDetail, GoodsDetailComment comment, SkuDataModel skuDataModel, boolean showQuestion) {
        // Only a null goods hides the view. A null comment keeps the title row visible but hides
        // the tags and the list, and leaves the title texts unchanged.
        if (goodsDetail == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mGoodsDetail = goodsDetail;
            mSkuDataModel = skuDataModel;
            mShowQuestion = showQuestion;
            // Set before the null-comment check, so the grade text color follows the factory-goods
            // flag either way.
            boolean isFactoryGoods = goodsDetail.isFactoryGoods();
            mCommentGradeTv.setTextColor(isFactoryGoods ? ColorUtils.getColor(GoodsDetailResources.ColorRes.factory_goods_text_color) : ColorUtils.getColor(GoodsDetailResources.ColorRes.normal_goods_text_color));


            if (comment == null) {
                mCommentRecyclerView.setVisibility(GONE);
                mLabelLayout.setVisibility(GONE);
            } else {
                setTitleView(mCommentCount, mCommentGradeTv, comment);
                if (CollectionUtils.isNotEmpty(comment.getCmtTagList())) {
                    // Old tags are removed first, so repeated setData calls rebuild the tags
                    // rather than adding more.
                    mLabelLayout.removeAllViews();
                    for (int i = 0; i < comment.getCmtTagList().size(); i++) {
                        TextView textView = new TextView(getContext());
                        CommentTag commentTag = comment.getCmtTagList().get(i);
                        // Each tag view stores its tag's negative flag as a Boolean, and view ids
                        // run 200, 201 and so on by index.
                        textView.setTag(commentTag.isNegative());
                        Drawable background = new RoundRectDrawable(DensityUtils.dpToPx(100), 0xfffff6f6, 0, 0);
                        textView.setBackground(background);
                        textView.setTextColor(getContext().getResources().getColor(GoodsDetailResources.ColorRes.text_color_black));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                        String commentCount = "";
                        // A negative count leaves the count text empty, so a tag named X with
                        // count -1 shows X().
                        if (commentTag.getCount() >= 0) {
                            commentCount = getCommentTagCount(commentTag.getCount());
                        }
                        textView.setText(commentTag.getName() + "(" + commentCount + ")");
                        textView.setPadding(DensityUtils.dpToPx(8), DensityUtils.dpToPx(3), DensityUtils.dpToPx(8), DensityUtils.dpToPx(3));
                        textView.setId(200 + i);
                        textView.setGravity(Gravity.CENTER);
                        textView.setOnClickListener(v -> onCommentTagClick(commentTag, v));
                        mLabelLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    }
                    mLabelLayout.setVisibility(VISIBLE);
                    // One appearance event is sent each time the tag row is filled, not one per
                    // tag.
                    TrackUtils.track(getContext(),
                            new ResponseAction().startBuild().buildID(String.valueOf(goodsDetail.goodsId)).buildNextType("productCommentPage").buildZone("评价")
                                    .buildStructure("评价标签").buildActionType("出现").commit());
                } else {
                    mLabelLayout.setVisibility(GONE);
                }
                //评论及更多数据
                List<GoodsComment> commentList = comment.getCommentList();
                List dataList = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(commentList)) {
                    mCommentRecyclerView.setVisibility(VISIBLE);
                    // Each comment becomes an itemType 1 entry, then one itemType 2 entry with no
                    // comment is appended, so 3 comments give 4 entries. Both holder classes are
                    // registered so the adapter can bind both kinds.
                    for (GoodsComment item : commentList) {
                        CommentItem2 entry = new CommentItem2();
                        entry.comment = item;
                        entry.goodsDetail = goodsDetail;
                        entry.enabled = showQuestion;
                        entry.skuData = skuDataModel;
                        entry.itemType = 1;
                        dataList.add(entry);
                    }
                    CommentItem2 entry = new CommentItem2();
                    entry.goodsDetail = goodsDetail;
                    entry.enabled = showQuestion;
                    entry.skuData = skuDataModel;
                    entry.itemType = 2;
                    dataList.add(entry);

                    if (mAdapter == null) {
                        MultiTypeAdapter adapter = new MultiTypeAdapter(dataList, new HolderTypeRegistry().register(CommentItemHolder.class)
                                .register(CommentMoreHolder.class));
                        mAdapter = adapter;
                        mCommentRecyclerView.setAdapter(adapter);
                    } else {
                        mAdapter.replaceItems(dataList);
                    }
                } else {
                    // A null or empty comment list hides only the card list; the tags may still
                    // show.
                    mCommentRecyclerView.setVisibility(GONE);
                }
            }
        }

    }

    /**
     * Same route as the title click, but scoped to the tapped tag's name and type, with the tag
     * name sent as tracking content.
     */
    private void onCommentTagClick(CommentTag commentTag, View v) {
        RouterBuilder routeBuilder = Router.with(getContext()).toPage("productCommentPage").putExtra("goodsId", String.valueOf(mGoodsDetail.goodsId)).putExtra("open_comment_type", 0)
                .putExtra("main_id", "").putExtra("tag_name", commentTag.getName()).putExtra("tag_type", commentTag.getTagType()).putExtra("show_qa", mShowQuestion)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(mGoodsDetail.goodsId)).
                        buildNextType("productCommentPage").buildZone("评价").buildStructure("评价标签").buildContent(commentTag.getName())
                        .buildUTBlock("evaluation").builderUTPosition("-").commit());
        Pair pair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
        if ((Boolean) pair.first) {
            routeBuilder.putExtra("intent_arg_sku_string_zip", (Serializable) pair.second);
        } else {
            routeBuilder.putExtra("intent_arg_sku_string", (Serializable) pair.second);
        }

        routeBuilder.start();
    }

    /**
     * The grade is a fraction: 0.0 gives empty text, and 0.95, for example, is multiplied to about
     * 95 before StringUtils.formatNumber formats it after '好评 '.
     */
    private void setTitleView(TextView titleCount, TextView titleGrade, GoodsDetailComment comment) {
        titleCount.setText(comment.getCommentLabel());
        titleGrade.setText(comment.getProductgrade() == 0.0f ? "" : "好评 " + StringUtils.formatNumber(comment.getProductgrade() * 100) + "%");
    }

    /**
     * Counts up to 99999 print as they are; larger counts use integer division by 10000 plus 万+,
     * so 100000 gives 10万+ and 123456 gives 12万+, with the remainder dropped.
     */
    public static String getCommentTagCount(int tagCount) {
        if (tagCount <= 99999) {
            return String.valueOf(tagCount);
        } else {
            return tagCount / 10000 + "万+";
        }
    }

    /**
     * Same collapse rule as elsewhere: a GONE view gets height 0 so it leaves no blank space, and
     * any other state restores wrap_content on the params set in initView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams lp =getLayoutParams();
        if(visibility == GONE){
            lp.height = 0;
        }else{
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }
}
