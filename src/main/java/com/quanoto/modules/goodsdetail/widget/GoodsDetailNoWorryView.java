/*
 * Renders a horizontal strip of service tags for the goods: a page icon on the left, then the tags
 * in a one-line flow layout that ends in an arrow image. setData hides the strip when there are no
 * items. Otherwise it tracks an appearance event, loads the icons and rebuilds the tags. It also
 * sets a click listener that opens NoWorryDialog at the bottom of the root view and tracks a
 * click. Both tracking events carry the same zone, id and scm values.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.utils.DimenUtils;

import java.util.List;

/**
 * 详情页省心购View
 */
public class GoodsDetailNoWorryView extends LinearLayout {
    private QuanotoImageView mIconIv;
    private FlowOneLineEllipsisLayout mTagLayout;

    public GoodsDetailNoWorryView(Context context) {
        this(context, null);
    }

    public GoodsDetailNoWorryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailNoWorryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.x0, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.dp2px(40f));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DimenUtils.dp2px(15.0f), 0, DimenUtils.dp2px(15.0f), 0);
        setBackgroundColor(ColorUtils.parseColor("#1AFF0000", R.color.pl));
        mIconIv = (QuanotoImageView) findViewById(R.id.g0);
        mTagLayout = (FlowOneLineEllipsisLayout) findViewById(R.id.bu7);
    }

    public void setData(final GoodsDetail goodsDetail) {
        // Hides the strip when the goods, its info or its item list is null or empty. Nothing is
        // tracked in that case.
        if (goodsDetail == null
                || goodsDetail.goodsNoWorryInfo == null
                || CollectionUtils.isEmpty(goodsDetail.goodsNoWorryInfo.goodsNoWorryItemInfoList)) {
            setVisibility(GONE);
            return;
        }
        // Appearance is tracked on every setData call that passes the checks, so repeated binds
        // send repeated events. The scm value falls back to an empty string when goodsDetailScm is
        // null.
        TrackUtils.track(getContext(), new ResponseAction().
                startBuild().
                buildActionType("省心购出现").
                buildZone("特色服务").
                buildID(String.valueOf(goodsDetail.getGoodsId())).
                buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.noWorryBuyScm : "").
                commit());

        setVisibility(VISIBLE);
        final GoodsNoWorryInfo goodsNoWorryInfo = goodsDetail.goodsNoWorryInfo;
        ImageRequest iconRequest = new ImageRequest();
        iconRequest.mImgUrl = goodsNoWorryInfo.pageIcon;
        // The target view is set on the request returned by resize, and that request is the one
        // passed to ImageLoader.
        ImageRequest sizedIconRequest = iconRequest.resize(45, 15);
        sizedIconRequest.mImageView = mIconIv;
        ImageLoader.load(sizedIconRequest);
        List<GoodsNoWorryInfo.GoodsNoWorryItemInfo> goodsNoWorryItemInfoList = goodsNoWorryInfo.goodsNoWorryItemInfoList;
        // Clearing first keeps repeated setData calls from appending a second set of tags.
        mTagLayout.removeAllViews();
        for (int i = 0; i < goodsNoWorryItemInfoList.size(); i++) {
            GoodsNoWorryInfo.GoodsNoWorryItemInfo goodsNoWorryItemInfo = goodsNoWorryItemInfoList.get(i);
            // Null entries are skipped. For example, three entries with one null give two tags.
            if (goodsNoWorryItemInfo != null) {
                // Because the parent is null, the attach flag has no effect. The inflated root
                // itself is returned and cast to LinearLayout, and it holds one icon and one
                // title.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.vj, null, true);
                QuanotoImageView imageView = (QuanotoImageView) linearLayout.findViewById(R.id.g0);
                TextView textView = (TextView) linearLayout.findViewById(R.id.b5);
                ImageRequest itemIconRequest = new ImageRequest();
                itemIconRequest.mImgUrl = goodsNoWorryItemInfo.icon;
                // Each tag icon is requested at 14 by 14, against 45 by 15 for the page icon.
                ImageRequest sizedItemIconRequest = itemIconRequest.resize(14, 14);
                sizedItemIconRequest.mImageView = imageView;
                ImageLoader.load(sizedItemIconRequest);
                textView.setText(goodsNoWorryItemInfo.title);
                mTagLayout.addView(linearLayout);
            }
        }
        // The trailing arrow is 14 dp tall with a wrap-content width, and FIT_END draws it against
        // the end of its bounds.
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(14.0f)));
        imageView.setImageResource(R.drawable.azr);
        imageView.setScaleType(ImageView.ScaleType.FIT_END);
        mTagLayout.addLastView(imageView);
        mTagLayout.setLandscapeSpacing(DimenUtils.dp2px(12.0f));
        // Each click builds a new dialog from the info captured by this setData call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoWorryDialog noWorryDialog = new NoWorryDialog(getContext(), goodsNoWorryInfo);
                noWorryDialog.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                TrackUtils.track(getContext(), new ClickAction().
                        startBuild().
                        buildActionType("省心购点击").
                        buildZone("特色服务").
                        buildID(String.valueOf(goodsDetail.getGoodsId())).
                        buildScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.noWorryBuyScm : "").
                        commit());
            }
        });
    }
}
