/*
 * Renders the bottom strip of an item: location, description, up to three tag labels, a comment
 * hint and a goods count. setData fills each part from an OneThingSimple and stores the fragment
 * that receives the click callbacks, and each part hides itself when its data is empty. Tag clicks
 * route straight to the tag's jump URL. The goods count either opens a product page or shows a
 * goods list popup, sending tracking events on the way. The enhance-goods flag stops
 * setContentVisibility from showing the view.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.onething.channel.OneThingFragment;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.seeding.idea.SeedingCommentApi;
import app.seeding.location.LocationTextFormatter;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsListPopupWindow;
import com.quanoto.modules.track.TrackUtils;
import router.RouterInitializer;
import router.RouteRequest;

import java.io.Serializable;

public class OneThingBottomView extends LinearLayout {
    private View mGoodsNumWrapView;
    /**
     * When true, requests to show the view through setContentVisibility are dropped, while hiding
     * still applies.
     */
    private boolean mIsEnhanceGoods;
    /**
     * Stays null until setData runs with non-null data. The location, description and comment
     * handlers do nothing while it is null.
     */
    private OneThingFragment mOneThingFragment;
    private FlowHorizontalLayout mOneThingLabelLayout;
    /**
     * Kept across clicks so that a popup still showing from an earlier click is dismissed before a
     * new one opens.
     */
    private GoodsListPopupWindow mProductListPop;
    private String mSkuDataModel;
    private TextView mTvGoodsNum;
    private TextView mVideoDetailBottomEt;
    private TextView mVideoDetailDescTv;
    private TextView mVideoDetailLocationTv;

    static {
        ReportUtil.addClassCallTime(579547749);
    }

    public OneThingBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the cached views below exist before any setter runs.
     */
    private void init() {
        inflate(getContext(), R.layout.one_thing_bottom_view, this);
        setOrientation(LinearLayout.VERTICAL);
        this.mVideoDetailLocationTv = (TextView) findViewById(R.id.pick_up_tips);
        this.mVideoDetailDescTv = (TextView) findViewById(R.id.pick_up_goods_arrow);
        this.mOneThingLabelLayout = (FlowHorizontalLayout) findViewById(R.id.one_thing_labels);
        this.mVideoDetailBottomEt = (TextView) findViewById(R.id.one_thing_comment_hint);
        this.mGoodsNumWrapView = findViewById(R.id.c_address);
        this.mTvGoodsNum = (TextView) findViewById(R.id.c_expect_time);
    }

    public void setEnhanceGoods(boolean enhanceGoods) {
        this.mIsEnhanceGoods = enhanceGoods;
    }

    public void setSkuDataModel(String skuDataModel) {
        this.mSkuDataModel = skuDataModel;
    }

    public void setContentVisibility(int visibility) {
        // A visibility of 0 is View.VISIBLE, so with the flag set a show request returns early,
        // while GONE or INVISIBLE still reach setVisibility.
        if (this.mIsEnhanceGoods && visibility == 0) {
            return;
        }
        setVisibility(visibility);
    }

    public OneThingBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneThingBottomView(Context context) {
        super(context);
        init();
    }

    /**
     * Null data leaves the view and the stored fragment unchanged. The listeners read
     * mOneThingFragment only at click time, so a later call here also redirects clicks from
     * listeners installed earlier.
     */
    public void setData(final OneThingSimple data, OneThingFragment oneThingFragment) {
        if (data == null) {
            return;
        }
        this.mOneThingFragment = oneThingFragment;
        setLocation(data);
        setNameAndDesc(data);
        setLabel(data);
        setCommentHint(data);
        setGoodsNumWrap(data);
    }

    private void onCommentClick(final OneThingSimple oneThingSimple, final View v) {
        // The click is tracked with block "input" even when no fragment is attached.
        TrackUtils.sendAction(getContext(), new UTClickAction().startBuild().buildUTBlock("input").buildUTScm(oneThingSimple.utScm).commit());
        if (this.mOneThingFragment == null) {
            return;
        }
        this.mOneThingFragment.onBottomCommentClick(v, oneThingSimple);
    }

    /**
     * Expects a non-null item. With three goods ids the count shows "3" and the wrapper is
     * visible; an empty list hides the wrapper and leaves its old listener in place.
     */
    public void setGoodsNumWrap(final OneThingSimple oneThingSimple) {
        if (CollectionUtils.isEmpty(oneThingSimple.getGoodsIds())) {
            this.mGoodsNumWrapView.setVisibility(View.GONE);
            return;
        }
        String goodsNum = String.valueOf(oneThingSimple.getGoodsIds().size());
        this.mTvGoodsNum.setText(goodsNum);
        this.mGoodsNumWrapView.setVisibility(View.VISIBLE);
        // The listener is replaced on each call, so a click always uses the most recent item.
        this.mGoodsNumWrapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OneThingBottomView.this.onGoodsNumClick(oneThingSimple, view);
            }
        });
    }

    private void setLocation(final OneThingSimple data) {
        if (data == null) {
            return;
        }
        // The location text is built twice with the same arguments, once to test for emptiness and
        // once to display it.
        if (data.getLocationVo() != null && !StringUtils.isEmpty(LocationTextFormatter.helpers.buildLocationText(data.getLocationVo(), true))) {
            this.mVideoDetailLocationTv.setVisibility(View.VISIBLE);
            this.mVideoDetailLocationTv.setText(LocationTextFormatter.helpers.buildLocationText(data.getLocationVo(), true));
            this.mVideoDetailLocationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    OneThingBottomView.this.onLocationClick(data, v);
                }
            });
            return;
        }
        // A missing location or empty formatted text hides the line.
        this.mVideoDetailLocationTv.setVisibility(View.GONE);
    }

    private void onLocationClick(OneThingSimple data, View v) {
        if (this.mOneThingFragment == null) {
            return;
        }
        this.mOneThingFragment.onLocationClick(data);
    }

    private void onDescClick(OneThingSimple data, View v) {
        if (this.mOneThingFragment == null) {
            return;
        }
        this.mOneThingFragment.onDescClick(data);
    }

    private void setCommentHint(final OneThingSimple data) {
        if (data == null) {
            return;
        }
        // With no comment text on the item, the default hint is shown and also written back into
        // the item, so later reads of the item's comment text get the hint rather than an empty
        // value.
        if (StringUtils.isEmpty(data.getCommentDesc())) {
            String default_hint = SeedingCommentApi.fetchDefaultComment();
            this.mVideoDetailBottomEt.setText(default_hint);
            data.setCommentDesc(default_hint);
        } else {
            this.mVideoDetailBottomEt.setText(data.getCommentDesc());
        }
        this.mVideoDetailBottomEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OneThingBottomView.this.onCommentClick(data, view);
            }
        });
    }

    public void setLabel(final OneThingSimple data) {
        if (data == null) {
            return;
        }
        if (CollectionUtils.isEmpty(data.getArticleLabels())) {
            this.mOneThingLabelLayout.setVisibility(View.GONE);
            return;
        }
        this.mOneThingLabelLayout.setVisibility(View.VISIBLE);
        // Earlier tag views are cleared first, so a view reused for a new item does not keep
        // labels from the old one.
        this.mOneThingLabelLayout.removeAllViews();
        int size = data.getArticleLabels().size();
        // at most three labels are shown
        if (size > 3) {
            size = 3;
        }
        // Null entries among the first three are skipped without pulling in later labels. For
        // example, [tag, null, tag, tag] is capped to three entries, and only two of them are
        // shown.
        for (int i = 0; i < size; i++) {
            if (data.getArticleLabels().get(i) != null) {
                final TagResponse tagResponse = data.getArticleLabels().get(i);
                String tagContent = "# " + data.getArticleLabels().get(i).getName();
                TextView tagTV = new TextView(getContext());
                // A value of -2 is WRAP_CONTENT for both width and height.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
                tagTV.setLayoutParams(layoutParams);
                tagTV.setText(tagContent);
                tagTV.setTextColor(-3676673);
                tagTV.setMaxLines(1);
                tagTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                // Right and bottom padding of 8 dp and 3 dp, converted to pixels, sit between
                // neighbouring tags.
                tagTV.setPadding(0, 0, DensityUtils.dpToPx(8.0f), DensityUtils.dpToPx(3.0f));
                this.mOneThingLabelLayout.addView(tagTV);
                tagTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        OneThingBottomView.this.onTagClick(tagResponse, data, view);
                    }
                });
            }
        }
    }

    private void onTagClick(TagResponse tagResponse, OneThingSimple oneThingSimple, View v) {
        // Navigates to the tag's aggregation URL with a skip action tagged block "tag" and the
        // item's scm.
        RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).url(tagResponse.getAggregationJumpUrl());
        routeRequest.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("tag").buildUTScm(oneThingSimple.getUtScm()).commit());
        routeRequest.start();
    }

    private void onGoodsNumClick(OneThingSimple oneThingSimple, View v) {
        // A popup that is still showing is dismissed first, so at most one list stays open.
        if (this.mProductListPop != null && this.mProductListPop.isShowing()) {
            this.mProductListPop.dismiss();
        }
        // a single product opens its page directly, several open the product list popup
        if (oneThingSimple.getGoodsIds().size() == 1) {
            // A single goods id opens the product page directly with that id and a "bag" skip
            // action. No click event is sent on this path.
            RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).page("productPage");
            routeRequest.putExtra("goods_id", (Serializable) oneThingSimple.getGoodsIds().get(0));
            routeRequest.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTScm(oneThingSimple.getUtScm()).buildUTBlock("bag").builderUTPosition("-").commit());
            routeRequest.start();
            return;
        }
        // Two or more ids build a fresh popup each time. The input carries type 1 and the item's
        // own id rather than the goods id list.
        this.mProductListPop = new GoodsListPopupWindow(getContext());
        GoodsPopupInputModel inputModel = new GoodsPopupInputModel();
        inputModel.setType(1);
        inputModel.setId(oneThingSimple.getId());
        this.mProductListPop.showGoodsList(inputModel, null, this.mOneThingFragment);
        // A "bag" click and a "list" exposure are sent after the popup is requested.
        TrackUtils.sendAction(getContext(), new UTClickAction().startBuild().buildUTScm(oneThingSimple.getUtScm()).buildUTBlock("bag").builderUTPosition("-").commit());
        TrackUtils.sendAction(getContext(), new UTExposureAction().startBuild().buildUTScm(oneThingSimple.getUtScm()).buildUTBlock("list").builderUTPosition("-").commit());
    }

    public void setNameAndDesc(final OneThingSimple data) {
        if (data == null) {
            return;
        }
        if (!StringUtils.isEmpty(data.getDesc())) {
            this.mVideoDetailDescTv.setVisibility(View.VISIBLE);
            // The description is capped at two lines.
            this.mVideoDetailDescTv.setMaxLines(2);
            this.mVideoDetailDescTv.setText(data.getDesc());
        } else {
            this.mVideoDetailDescTv.setVisibility(View.GONE);
        }
        // The listener is set even when the description is hidden, so it takes effect once a later
        // call shows the text.
        this.mVideoDetailDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OneThingBottomView.this.onDescClick(data, view);
            }
        });
    }
}
