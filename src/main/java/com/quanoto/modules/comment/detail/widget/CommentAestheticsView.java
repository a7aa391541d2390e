/*
 * Shows one MeiXueView entry as a tappable card. setData fills a page image, a round avatar, a
 * nickname and a text from the model, and keeps the model so a later tap can route to its jump
 * URL. A tap first reports a page-jump event through the builder given by setDotBuilder and then
 * opens that URL with Router. Both setDotBuilder and setData must therefore have been called
 * before the user can tap the card.
 */
package com.quanoto.modules.comment.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.detail.model.MeiXueView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;

import java.util.Map;

/**
 * 评论详情-美学心得View
 */
public class CommentAestheticsView extends RelativeLayout implements View.OnClickListener {

    private QuanotoImageView mAestheticsPageImg;
    private QuanotoImageView mAestheticsUserAvatarIv;
    private TextView mAestheticsNickNameTv;
    private TextView mAestheticsContentTv;

    /**
     * Model from the last setData call. onClick reads its jump URL from here, so it stays null
     * until data has been bound.
     */
    private MeiXueView mMeiXueView;
    /**
     * Statistics builder supplied by setDotBuilder. onClick uses it twice: to send the jump event
     * and to provide the common attributes copied into that event's params.
     */
    public BaseDotBuilder mAestheticsBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(748011767);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public CommentAestheticsView(Context context) {
        this(context, null);
    }

    public CommentAestheticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentAestheticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // view and the returned view is this view itself; the lookups below search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m6, this, true);
        mAestheticsPageImg = (QuanotoImageView) view.findViewById(R.id.f8);
        mAestheticsUserAvatarIv = (QuanotoImageView) view.findViewById(R.id.fb);
        mAestheticsNickNameTv = (TextView) view.findViewById(R.id.f7);
        mAestheticsContentTv = (TextView) view.findViewById(R.id.f6);
        // The whole card is the click target; no child view gets its own listener here.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 美学心得点击埋点
        mAestheticsBaseDotBuilder.pageJumpDot(new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                // The common attributes are copied first, so the zone and Structure keys put after
                // them replace any entries with the same names.
                params.putAll(mAestheticsBaseDotBuilder.getCommAttributeMap());
                params.put("zone", "列表");
                params.put("Structure", "美学心得");
            }
        });
        Router.with(getContext()).url(mMeiXueView.getJumpUrl()).start();
    }

    public void setData(MeiXueView data) {
        mMeiXueView = data;

        // page image
        if (!CollectionUtils.isEmpty(data.getImageList())) {
            // Only the first image of the list is shown, loaded at 100dp square. An empty list
            // skips the load and leaves the image view as it was from any earlier bind.
            ImageLoader.load(new ImageRequest(mAestheticsPageImg, data.getImageList().get(0)), DensityUtils.dpToPx(100), DensityUtils.dpToPx(100));
        }

        // user icon
        ImageRequest imageRequest = new ImageRequest(mAestheticsUserAvatarIv, data.getIconImageUrl());
        // The avatar is loaded on every bind, cropped to a circle at 25dp square.
        imageRequest.setCircle(true);
        ImageLoader.load(imageRequest, DensityUtils.dpToPx(25), DensityUtils.dpToPx(25));

        // nickname
        mAestheticsNickNameTv.setText(data.getNickName());

        // aesthetics content
        mAestheticsContentTv.setText(data.getBeautyConstant());
    }

    public void setDotBuilder(BaseDotBuilder aestheticsBaseDotBuilder){
        mAestheticsBaseDotBuilder = aestheticsBaseDotBuilder;
    }

}
