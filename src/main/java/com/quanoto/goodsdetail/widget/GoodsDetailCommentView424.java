/*
 * A goods detail section that summarizes reviews. It has a title row with the comment label and
 * positive-rate text, a flow of tag chips, and a horizontal list of comment cards that ends with a
 * more card. setData stores the goods detail, SKU model and Q&A flag. The click handlers read
 * these later when they route to the product comment page, so the title row does nothing until
 * setData has supplied a goods detail. Title clicks and tag clicks build the same route request
 * and differ only in tag name, tag type and tracking position.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text2.TextSizeSpan;
import app.ui.corner.ListItem;

import com.quanoto.R;
import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.CommentTag;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.item.holder.CommentItemHolder424;
import com.quanoto.goodsdetail.widget.item.holder.CommentMoreHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;
import router.RouteRequest;

import app.util2.ListUtils;

import dc.CommentItem2;

import res.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailCommentView424 extends LinearLayout {
    private GoodsDetail mGoodsDetail;
    private SkuDataModel mSkuDataModel;
    private boolean mShowQuestion;

    private TextView mCommentCount;
    private TextView mCommentGradeTv;
    private RecyclerView mCommentRecyclerView;
    private FlowHorizontalLayout mLabelLayout;
    private BrickAdapter mAdapter;
    private View mCommentTitleLayout;

    public GoodsDetailCommentView424(Context context) {
        this(context, null);
    }

    public GoodsDetailCommentView424(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public GoodsDetailCommentView424(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView();
    }

    /**
     * Builds the section once per instance. It wires up the list's touch handling, the title click
     * and the title exposure, none of which setData sets again.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.adz, this);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        mCommentTitleLayout = findViewById(R.id.bc7);
        mCommentCount = (TextView) findViewById(R.id.bar);
        mCommentGradeTv = (TextView) findViewById(R.id.bav);
        mCommentRecyclerView = (RecyclerView) findViewById(R.id.bao);
        mLabelLayout = (FlowHorizontalLayout) findViewById(R.id.bb4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mCommentRecyclerView.setLayoutManager(layoutManager);
        // The list gets 10 by 10 spacing and has nested scrolling turned off, so a scrolling
        // parent does not take the list's scroll.
        mCommentRecyclerView.addItemDecoration(new SpacingItemDecoration(10, 10));
        mCommentRecyclerView.setNestedScrollingEnabled(false);
        // While a finger is down or moving on the list, the parent is asked not to intercept
        // touches. On ACTION_UP the parent may intercept again. Returning false lets the list
        // handle every event itself.
        mCommentRecyclerView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            ViewParent parent = mCommentRecyclerView.getParent();
            if (parent == null) {
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        });
        // Tapping the title row opens the comment page with the 全部 tag and tag type 100, tracked
        // under evaluation/evaluation. It returns early until setData has stored a goods detail.
        mCommentTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsDetail == null) {
                    return;
                }
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild()
                                .buildUTBlock("evaluation")
                                .builderUTPosition("evaluation")
                                .commit());
                RouteRequest request = RouterInitializer.createRouter(getContext()).withDestination("productCommentPage")
                        .withSerializable("goodsId", String.valueOf(mGoodsDetail.goodsId))
                        .withSerializable("open_comment_type", 0)
                        .withSerializable("main_id", "")
                        .withSerializable("tag_name", "全部")
                        .withSerializable("tag_type", 100)
                        .withSerializable("show_qa", mShowQuestion)
                        .withSerializable("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildUTBlock("evaluation")
                                        .builderUTPosition("evaluation")
                                        .commit());
                // packSkuModel returns a flag and a payload. If the flag is true, the payload goes
                // under the zip key, otherwise under the plain key, so the page gets exactly one
                // of the two.
                Pair pair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
                if ((Boolean) pair.first) {
                    request.withSerializable("intent_arg_sku_string_zip", (Serializable) pair.second);
                } else {
                    request.withSerializable("intent_arg_sku_string", (Serializable) pair.second);
                }
                request.start();
            }
        });
        // Sets up exposure tracking for the title row once, at construction.
        UTTrackHelper.exposeSimple(mCommentTitleLayout, "evaluation", "evaluation", null);
    }

    /**
     * The grade text is empty when productgrade is exactly 0. Otherwise productgrade is treated as
     * a fraction: it is multiplied by 100, passed through formatOneDecimal and followed by %. So a
     * grade of 0.95 is shown from the value 95.
     */
    private void setTitleView(TextView commentCount, TextView commentGradeTv, GoodsDetailComment goodsDetailComment) {
        commentCount.setText(goodsDetailComment.commentLabel);
        commentGradeTv.setText(Float.compare(goodsDetailComment.productgrade, 0) == 0 ? "" : "好评" + " " + StringHelper.formatOneDecimal(goodsDetailComment.productgrade * 100) + "%");
    }

    /**
     * Counts up to 99999 are printed as they are. Larger counts are divided by 10000 with integer
     * division and shown with 万+, so 123456 gives 12万+. setData calls this only for counts of 0 or
     * more.
     */
    public static String getCommentTagCount(int count) {
        if (count <= 99999) {
            return "" + count;
        }
        int quotient = count / 10000;
        return quotient + "万" + "+";
    }

    /**
     * Same rule as the combo section: GONE sets the height to 0, and any other value restores
     * wrap-content. initView sets the params this depends on.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (visibility == GONE) {
            lp.height = 0;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(lp);
    }

    /**
     * A null goodsDetail hides the whole section and leaves the stored fields unchanged. A null
     * comment block keeps the section visible but hides the list and the tags. In that case the
     * title texts are not touched and keep what an earlier call set.
     */
    public void setData(GoodsDetail goodsDetail, GoodsDetailComment goodsDetailComment
            , SkuDataModel skuDataModel, boolean showQuestion) {
        if (goodsDetail == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mGoodsDetail = goodsDetail;
            mSkuDataModel = skuDataModel;
            mShowQuestion = showQuestion;
            // The grade text is set to red on every call, before the title is filled.
            int red = Color.RED;
            mCommentGradeTv.setTextColor(red);
            if (goodsDetailComment == null) {
                mCommentRecyclerView.setVisibility(View.GONE);
                mLabelLayout.setVisibility(GONE);
            } else {
                setTitleView(mCommentCount, mCommentGradeTv, goodsDetailComment);
                if (ListUtils.isNotEmpty(goodsDetailComment.cmtTagList)) {
                    // The chips are rebuilt from scratch on each call with a non-empty tag list.
                    // An empty tag list hides the layout without removing the old chips.
                    mLabelLayout.removeAllViews();
                    for (int i = 0; i < goodsDetailComment.cmtTagList.size(); i++) {
                        TextView textView = new TextView(getContext());
                        final CommentTag commentTag = goodsDetailComment.cmtTagList.get(i);
                        textView.setTag(commentTag.isNegative);
                        // Each chip is a pill with a fixed pale background, color r7 text at 13dp,
                        // and padding scaled by DensityUtils.scaleInt.
                        textView.setBackground(new RoundRectDrawable(DensityUtils.scaleInt(100), 0xfffff6f6, 0, 0));
                        textView.setTextColor(getContext().getResources().getColor(R.color.r7));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        int count = commentTag.count;
                        String countStr;
                        // A negative count shows empty parentheses after the name, while 0 shows
                        // (0).
                        if (count >= 0) {
                            countStr = getCommentTagCount(count);
                        } else {
                            countStr = "";
                        }
                        textView.setPadding(DensityUtils.scaleInt(8), DensityUtils.scaleInt(3), DensityUtils.scaleInt(8), DensityUtils.scaleInt(3));
                        // Chip ids are the index plus 200, so the first chip gets 200 and the
                        // third gets 202.
                        textView.setId(i + 200);
                        textView.setGravity(Gravity.CENTER);
                        String textName = commentTag.name + "(" + countStr + ")";
                        // For the 是正品 tag, a leading space is added and then replaced by a 16 by
                        // 17 dp image span. The rest of the text is sized 13 by TextSizeSpan.
                        if ("是正品".equals(commentTag.name)) {
                            SpannableString spannableString = new SpannableString(" " + textName);
                            Drawable drawable = ResourceUtils.getDrawable(getContext(), R.drawable.aje);
                            drawable.setBounds(0, 0, DensityUtils.dpToPx(16.0F), DensityUtils.dpToPx(17.0F));
                            spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new TextSizeSpan(13), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);
                        } else {
                            textView.setText(textName);
                        }
                        // This one map holds the 1-based position and the shown text, count
                        // included. It feeds this chip's click, skip and exposure tracking, so all
                        // three report the same values.
                        Map<String, String> map = new HashMap<>();
                        map.put("position", String.valueOf(i + 1));
                        map.put("name", textName);
                        // A chip click opens the comment page filtered to this tag's name and
                        // type. It reads mGoodsDetail, mShowQuestion and mSkuDataModel when
                        // clicked, so it uses the latest setData. The SKU payload goes under one
                        // of two keys, the same way as for the title row.
                        textView.setOnClickListener(v -> {
                            TrackHelper.trackAction(getContext(),
                                    new UTClickAction().startBuild()
                                            .buildUTBlock("evaluation")
                                            .builderUTPosition("tag")
                                            .buildUTKeys(map)
                                            .commit());
                            RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).withDestination("productCommentPage")
                                    .withSerializable("goodsId", String.valueOf(mGoodsDetail.goodsId))
                                    .withSerializable("open_comment_type", 0)
                                    .withSerializable("main_id", "")
                                    .withSerializable("tag_name", commentTag.name)
                                    .withSerializable("tag_type", commentTag.tagType)
                                    .withSerializable("show_qa", mShowQuestion)
                                    .withSerializable("com_quanoto_modules_track_skip_action",
                                            new SkipAction().startBuild()
                                                    .buildUTBlock("evaluation")
                                                    .builderUTPosition("tag")
                                                    .buildUTKeys(map)
                                                    .commit());
                            Pair pair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
                            if ((Boolean) pair.first) {
                                routeRequest.withSerializable("intent_arg_sku_string_zip", (Serializable) pair.second);
                            } else {
                                routeRequest.withSerializable("intent_arg_sku_string", (Serializable) pair.second);
                            }
                            routeRequest.start();
                        });
                        mLabelLayout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        // Exposure tracking is set up for each chip, using the same map as its
                        // click.
                        UTTrackHelper.exposeWithMap(textView, "evaluation", "tag", null, map);
                    }
                    mLabelLayout.setVisibility(View.VISIBLE);
                } else {
                    mLabelLayout.setVisibility(View.GONE);
                }
                // Each comment becomes a type 1 card, and one type 2 more card is added at the
                // end, so n comments give n+1 items. Every item carries the goods detail, the Q&A
                // flag and the SKU model.
                List<GoodsComment> tempComments = goodsDetailComment.commentList;
                List<CommentItem2> commentItemList = new ArrayList<>();
                if (ListUtils.isNotEmpty(tempComments)) {
                    mCommentRecyclerView.setVisibility(View.VISIBLE);
                    for (GoodsComment comment : tempComments) {
                        CommentItem2 item = new CommentItem2();
                        item.comment = comment;
                        item.goodsDetail = goodsDetail;
                        item.enabled = showQuestion;
                        item.skuData = skuDataModel;
                        // 1: comment card
                        item.itemType = 1;
                        commentItemList.add(item);
                    }
                    CommentItem2 more = new CommentItem2();
                    more.goodsDetail = goodsDetail;
                    more.enabled = showQuestion;
                    more.skuData = skuDataModel;
                    // 2: trailing "more" card
                    more.itemType = 2;
                    commentItemList.add(more);
                    // The adapter is created once, with both holder classes registered, and later
                    // calls replace its items. An empty comment list hides the list, and the
                    // adapter keeps its previous items.
                    if (mAdapter == null) {
                        mAdapter = new BrickAdapter(new ArrayList<ListItem>(commentItemList),
                                new DefaultViewHolderRegistry()
                                        .register(CommentItemHolder424.class)
                                        .register(CommentMoreHolder.class)
                        );
                        mCommentRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.replaceItems(commentItemList);
                    }
                } else {
                    mCommentRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
