/*
 * Fills the top "basic info" block of a logistics service card from a
 * LogisticsServiceCardBaseInfo: rounded card background, title icon, highlighted title, tag image,
 * link arrow, star rating, a row of extra function icons and a list of subtitles in several
 * styles. initView binds the inflated layout's views, and setData relies on those fields. setData
 * stores the JS manager and package data, then runs the four section handlers in a fixed order.
 * The title's maximum width is a dp budget reduced for the icons, rating and tag that share its
 * row. Click listeners read mJsManager when clicked, so a null manager turns those clicks into
 * no-ops.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.component.PhoneCallDialog;
import com.taobao.cainiao.logistic.hybrid.JsEventManager;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardBaseInfo;
import com.taobao.cainiao.logistic.js.entity.LogisticsSubTitleData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceBaseInfoSubTitleCardView;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceBaseInfoSubTitleTeamView;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTemplateBaseLayout;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import app.util.DensityUtils;
import com.taobao.cainiao.util.RoundBitmapTransformation;
import com.taobao.cainiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticDetailBaseInfoTemplate extends LogisticDetailTemplateBaseLayout {
    /**
     * Caps how many extraFunctionButtonList entries handlerSubIconList renders; the title width
     * budget in handlerBaseInfo counts at most two of them.
     */
    private final int MAX_ICON_COUNT = 3;//最大显示icon的个数

    private LinearLayout mTitleLayout;

    private ImageView mIconImage;

    private TextView mTitleTv;

    private LinearLayout mStarLayout;

    private RatingBar mRatingBar;

    private TextView mRatingTextVie;

    private LinearLayout mSubIconLayout;

    private FrameLayout mSubTitleListLayout;

    private LinearLayout mSubTitleSingleLayout;

    private LinearLayout mSubTitleListContentLayout;

    private ImageView mCardBackgroundImage;

    private ImageView mSubTitleListBgImage;

    private ImageView mTagImage;

    private ImageView mLinkArrowImage;

    /**
     * Replaced on every setData call; all click listeners in this view read it at click time
     * rather than capturing it.
     */
    private LogisticDetailJsManager mJsManager;
    /**
     * Package data handed to the feedback dialog when an extra icon with action type 104 is
     * clicked.
     */
    LogisticsPackageDO mBagDatas;

    public LogisticDetailBaseInfoTemplate(Context context) {
        this(context, null);
    }

    public LogisticDetailBaseInfoTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailBaseInfoTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext comes from the base layout and is used for dp-to-px conversion and for creating
        // child views.
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        // Layout whose view ids initView looks up; the casts there must match the view types
        // declared in it.
        return R.layout.cn_detail_logistic_basic_info_top_layout;
    }

    @Override
    public void initView() {
        // Each cast assumes the layout's view type for that id; changing a view's type in the
        // layout makes this throw ClassCastException.
        mCardBackgroundImage = (ImageView)findViewById(R.id.basic_info_card_bg_image);
        mIconImage = (ImageView)findViewById(R.id.basic_info_icon_img);
        mTagImage = (ImageView)findViewById(R.id.basic_info_tag_image);
        mLinkArrowImage = (ImageView)findViewById(R.id.basic_info_link_arrow);
        mTitleTv = (TextView)findViewById(R.id.basic_info_title_tv);
        mTitleLayout = (LinearLayout)findViewById(R.id.basic_info_title_layout);
        mSubIconLayout = (LinearLayout)findViewById(R.id.basic_info_sub_icon_layout);
        mStarLayout = (LinearLayout)findViewById(R.id.basic_info_star_layout);
        mRatingBar = (RatingBar)findViewById(R.id.basic_info_star_rating_bar);
        mRatingTextVie = (TextView)findViewById(R.id.basic_info_star_rating_tv);
        mSubTitleSingleLayout = (LinearLayout)findViewById(R.id.basic_into_sub_title_view_single_layout);
        mSubTitleListLayout = (FrameLayout)findViewById(R.id.basic_info_sub_title_view_list_layout);
        mSubTitleListContentLayout = (LinearLayout)findViewById(R.id.basic_info_sub_title_view_list_content_layout);
        mSubTitleListBgImage = (ImageView)findViewById(R.id.basic_info_sub_title_list_decoration_img);
    }

    /**
     * data must be non-null, since every handler dereferences it directly. Sections are filled
     * independently, but handlerBaseInfo also reads starTag, extraFunctionButtonList and
     * subTitleList to size and position the title.
     */
    public void setData(LogisticsServiceCardBaseInfo data, LogisticsPackageDO lpdo, LogisticDetailJsManager jsManager) {
        mJsManager = jsManager;
        mBagDatas = lpdo;
        handlerBaseInfo(data);
        handlerStarTag(data);
        handlerSubIconList(data);
        handlerSubTitleList(data);
    }

    /**
     * 处理基本信息
     */
    private void handlerBaseInfo(final LogisticsServiceCardBaseInfo baseInfoData) {
        // The background is shown only with a URL; corner value 24 is applied to the top corners
        // only.
        if (!TextUtils.isEmpty(baseInfoData.cardBackgroundUrl)) {
            mCardBackgroundImage.setVisibility(VISIBLE);
            LogisticDetailUIUtil.setImageWithRadiusByUrl(mCardBackgroundImage, baseInfoData.cardBackgroundUrl, 24, RoundBitmapTransformation.CornerType.TOP, 0);
        } else {
            mCardBackgroundImage.setVisibility(GONE);
        }
        // Without an icon URL there is no else branch, so the icon view keeps whatever image and
        // listener it had before.
        if (baseInfoData.iconImage != null && !TextUtils.isEmpty(baseInfoData.iconImage.imageUrl)) {//设置标题前的icon
            LogisticLog.e("logistic_detail_tag", "baseInfo trying to draw too large:" + baseInfoData.iconImage.imageUrl);
            LogisticDetailUIUtil.setImageByUrl(mIconImage, baseInfoData.iconImage.imageUrl, false, 0);
            mIconImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the event mark through the degrade/open-URL path; an empty eventMark
                    // or missing manager makes the click do nothing.
                    if (null != mJsManager && !TextUtils.isEmpty(baseInfoData.iconImage.eventMark)) {
                        mJsManager.packageButtonClickDegradeOpenUrl(baseInfoData.iconImage.eventMark, false, false);
                    }
                }
            });
        }
        // Width budget in dp for the title. Example: three extra buttons (counted as two), a star
        // rating and a tag give 300 - 40 - 120 - 20 = 120 dp.
        int maxWidth = 300;//默认title的长度，单位dp
        if (baseInfoData.titleLabel != null) {//设置标题颜色和高亮
            setHighLight(mTitleTv, baseInfoData.titleLabel.text, baseInfoData.titleLabel.highlightText);
            mTitleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mJsManager && !TextUtils.isEmpty(baseInfoData.titleLabel.eventMark)) {
                        mJsManager.packageButtonClickDegradeOpenUrl(baseInfoData.titleLabel.eventMark, false, false);
                    }
                }
            });
            //没有子标题时
            if (baseInfoData.subTitleList == null || baseInfoData.subTitleList.size() < 1) {
                //增加title上端的距离
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams)mTitleLayout.getLayoutParams();
                // Only when there are no subtitles does the title get a 10 dp top margin to
                // replace the space they would take.
                titleLayoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
            }
            //设置标题最大长度
            if (baseInfoData.extraFunctionButtonList != null && baseInfoData.extraFunctionButtonList.size() > 0) {
                // Every extra button over two still counts as two here, so at most 40 dp is taken
                // from the title.
                int iconCount = Math.min(baseInfoData.extraFunctionButtonList.size(), 2);//最多按两个计算
                //有多少个icon就缩小多少宽度
                maxWidth -= iconCount * 20;
            }
            //有评分时为评分留出位置
            if (baseInfoData.starTag != null && !TextUtils.isEmpty(baseInfoData.starTag.titleValue)) {
                // Same condition under which handlerStarTag shows the rating, so the 120 dp
                // reserve matches a visible rating.
                maxWidth -= 120;
            }
        }
        //如果有tag显示tag
        if (baseInfoData.tagList != null && baseInfoData.tagList.size() > 0) {
            // Only the first tag's icon is shown; with an empty icon URL the tag view is visible
            // but gets no new image.
            mTagImage.setVisibility(VISIBLE);
            String tagUrl = baseInfoData.tagList.get(0).iconUrl;
            if (!TextUtils.isEmpty(tagUrl)) {
                LogisticLog.e("logistic_detail_tag", "baseInfo trying to draw too large:" + tagUrl);
                LogisticDetailUIUtil.setImageByUrl(mTagImage, tagUrl, false, 0);
            }
            //tag会占用标题的位置，这里从标题宽度中减去
            maxWidth -= 20;
        } else {
            mTagImage.setVisibility(GONE);
        }
        //是否显示链接箭头
        mLinkArrowImage.setVisibility(baseInfoData.showLinkArrow ? VISIBLE : GONE);
        //设置标题最大长度
        if (baseInfoData.titleLabel != null) {
            // Converted to pixels last so every deduction above is included; without a title label
            // the max width is not changed.
            mTitleTv.setMaxWidth(DensityUtils.dip2px(mContext, maxWidth));
        }
    }

    /**
     * 处理简单评分
     */
    private void handlerStarTag(final LogisticsServiceCardBaseInfo baseInfoData) {
        // The rating block is shown whenever titleValue is non-empty, even if it later fails to
        // parse.
        if (baseInfoData.starTag != null && !TextUtils.isEmpty(baseInfoData.starTag.titleValue)) {
            mStarLayout.setVisibility(VISIBLE);
            float ratingF = 0f;
            try {
                // Parsing and re-formatting normalizes the text. Example: "4.66666" formats to
                // "4.66666", which is longer than 6 characters and is cut to "4.6"; "4.5" stays as
                // is.
                String itemRating = String.valueOf(Float.parseFloat(baseInfoData.starTag.titleValue));
                if (!TextUtils.isEmpty(itemRating) && itemRating.length() > 6) {
                    itemRating = itemRating.substring(0, 3);//过长时只取前三位
                }
                ratingF = Float.parseFloat(itemRating);
            } catch (Exception e) {}
            // Any parse failure leaves ratingF at 0, so the bar shows no stars and no error is
            // reported.
            mRatingBar.setRating(ratingF);
            // The label shows starTag.title; the numeric titleValue only drives the bar.
            mRatingTextVie.setText(baseInfoData.starTag.title);
            mStarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mJsManager && !TextUtils.isEmpty(baseInfoData.starTag.eventMark)) {
                        // Unlike the other clicks here, the rating uses packageButtonClick rather
                        // than the degrade/open-URL variant.
                        mJsManager.packageButtonClick(baseInfoData.starTag.eventMark);
                    }
                }
            });
        } else {
            mStarLayout.setVisibility(GONE);
        }
    }

    /**
     * 处理下面的补充icon
     */
    private void handlerSubIconList(final LogisticsServiceCardBaseInfo baseInfoData) {
        // A null or empty list leaves any previously added icons in place, because clearing
        // happens only inside this branch.
        if (baseInfoData.extraFunctionButtonList != null && baseInfoData.extraFunctionButtonList.size() != 0) {
            int iconCount = baseInfoData.extraFunctionButtonList.size();
            if (iconCount > MAX_ICON_COUNT) {
                iconCount = MAX_ICON_COUNT;
            }
            // Clearing before adding keeps repeated setData calls from stacking duplicate icons.
            mSubIconLayout.removeAllViews();
            for (int i = 0; i < iconCount; i++) {
                final LogisticsButtonData subIconData = baseInfoData.extraFunctionButtonList.get(i);
                TextView iconTv = new TextView(mContext);
                iconTv.setText(subIconData.text);//设置文字
                // The image arrives asynchronously and appears above the text once it is loaded.
                loadTextViewImage(iconTv,subIconData.imageUrl);
                iconTv.setTextColor(Color.parseColor("#999999"));
                iconTv.setTextSize(10);
                iconTv.setGravity(Gravity.CENTER);
                iconTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action types are compared as strings: "100" opens a phone call dialog
                        // with desc, "104" opens the feedback dialog with mBagDatas, and anything
                        // else opens eventMark. A non-null manager is required even for the two
                        // dialog cases.
                        if (null != mJsManager && (!TextUtils.isEmpty(subIconData.eventMark) || !TextUtils.isEmpty(subIconData.actionType))) {
                            if(String.valueOf(100).equals(subIconData.actionType)){
                                PhoneCallDialog dialog = new PhoneCallDialog(getContext(),subIconData.desc);
                                dialog.show();
                            }else if(String.valueOf(104).equals(subIconData.actionType)){
                                JsEventManager.showFeedBackDialog(mContext,mBagDatas,null);
                            }else{
                                mJsManager.packageButtonClickDegradeOpenUrl(subIconData.eventMark, false, false);
                            }
                        }
                    }
                });
                // Each icon is 38 dp tall, as wide as its content, and spaced 15 dp from the
                // previous one.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 38));
                layoutParams.leftMargin = DensityUtils.dip2px(getContext(),15);
                mSubIconLayout.addView(iconTv, layoutParams);
            }
        }
    }

    /*
     * 加载图片并设置为TextView上方的图标
     */
    private void loadTextViewImage(final TextView textView, String imageUrl) {
        // Only exceptions thrown while starting the load are caught here; failures reported later
        // go to onFailed and are ignored, leaving a text-only icon.
        try {
            ImageLoaderSupport.getInstance().loadImage(imageUrl, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String tag, final Bitmap bitmap) {
                    // The callback may arrive off the main thread, so the view update is posted to
                    // the UI thread.
                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                                // setCompoundDrawables uses the drawable's own bounds, so a 20 dp
                                // square is set first; without bounds nothing would be drawn.
                                drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 20), DensityUtils.dip2px(mContext, 20));
                                textView.setCompoundDrawables(null, drawable, null, null);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable exception) {
                    //不做处理
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            LogisticLog.e("DEBUG", "set goods icon failed.");
        }
    }

    /**
     * 处理子标题列表
     */
    private void handlerSubTitleList(final LogisticsServiceCardBaseInfo baseInfoData) {
        // An empty or null list hides the whole subtitle area.
        if (baseInfoData.subTitleList != null && baseInfoData.subTitleList.size() != 0) {
            mSubTitleListLayout.setVisibility(VISIBLE);
            // Both containers are cleared so a new setData replaces the earlier subtitles instead
            // of adding to them.
            mSubTitleSingleLayout.removeAllViews();
            mSubTitleListContentLayout.removeAllViews();
            //按样式类型遍历显示子标题
            ArrayList<LogisticsSubTitleData> subTitleDatas = baseInfoData.subTitleList;
            int len = subTitleDatas.size();
            for (int i = 0; i < len; i++) {
                LogisticsSubTitleData subTitleData = subTitleDatas.get(i);
                // A missing or non-numeric styleType, like types other than 1, 2 and 3, adds no view.
                int type;
                try {
                    type = Integer.parseInt(subTitleData.styleType);
                } catch (NumberFormatException e) {
                    type = 0;
                }
                switch (type) {
                    // Team style: the item at index 0 goes into the single-line container, and
                    // later items are indented 37 dp in the list container.
                    case 2:{//团队样式的view
                        ServiceBaseInfoSubTitleTeamView subTitleTeamView = new ServiceBaseInfoSubTitleTeamView(mContext);
                        subTitleTeamView.setData(subTitleData,mJsManager);
                        if (i == 0) {
                            mSubTitleSingleLayout.addView(subTitleTeamView);
                        } else {
                            LinearLayout.LayoutParams cartViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            cartViewLayoutParams.setMargins(DensityUtils.dip2px(mContext, 37), 0, 0, 0);
                            mSubTitleListContentLayout.addView(subTitleTeamView, cartViewLayoutParams);
                        }
                        break;}
                    case 1:{//样式一的TextView
                        TextView subTitleStyleTextView = new TextView(mContext);
                        //赋值样式
                        subTitleStyleTextView.setTextColor(Color.parseColor("#999999"));
                        subTitleStyleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        // Style 1 requires subTitleData.title to be non-null, since it is
                        // dereferenced here.
                        setHighLight(subTitleStyleTextView, subTitleData.title.text, subTitleData.title.highlightText);
                        //单个或非首项时最多显示六行，否则只显示一行
                        int maxLineCount = (len == 1 || i != 0) ? 6 : 1;
                        subTitleStyleTextView.setMaxLines(maxLineCount);
                        subTitleStyleTextView.setEllipsize(TextUtils.TruncateAt.END);
                        if (i == 0) {
                            mSubTitleSingleLayout.addView(subTitleStyleTextView);
                        } else {
                            // Indented list items are capped at 300 dp wide, with a 37 dp left
                            // indent and 6 dp between them.
                            subTitleStyleTextView.setMaxWidth(DensityUtils.dip2px(mContext, 300));
                            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textViewLayoutParams.setMargins(DensityUtils.dip2px(mContext, 37), 0, 0, DensityUtils.dip2px(mContext, 6));
                            mSubTitleListContentLayout.addView(subTitleStyleTextView, textViewLayoutParams);
                        }
                        break;}
                    case 3:{//样式二的Card View
                        // Card style always goes into the list container, whatever its index, with
                        // default layout params.
                        ServiceBaseInfoSubTitleCardView subTitleCardView = new ServiceBaseInfoSubTitleCardView(mContext);
                        subTitleCardView.setData(subTitleData, mJsManager);
                        mSubTitleListContentLayout.addView(subTitleCardView);
                        break;}
                }
            }
            //如果显示延伸箭头就显示
            if (baseInfoData.showPathArrow && len > 0) {
                // Only the last item decides the decoration's bottom margin: 30 dp if it has a
                // titleValue, otherwise 8 dp.
                boolean isLastValue = subTitleDatas.get(len - 1) != null && !TextUtils.isEmpty(subTitleDatas.get(len - 1).titleValue);//最后一项是否带值
                // Reuses the image's existing params when present; this cast assumes they are
                // FrameLayout params.
                FrameLayout.LayoutParams bgLayoutParams = (mSubTitleListBgImage.getLayoutParams() == null ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) : (FrameLayout.LayoutParams)mSubTitleListBgImage.getLayoutParams());
                bgLayoutParams.bottomMargin = DensityUtils.dip2px(mContext, isLastValue ? 30 : 8);
                mSubTitleListBgImage.setLayoutParams(bgLayoutParams);
                mSubTitleListBgImage.setVisibility(VISIBLE);
            } else {
                mSubTitleListBgImage.setVisibility(GONE);
            }
        } else {
            mSubTitleListLayout.setVisibility(GONE);
        }
    }

    /**
     * 高亮处理
     */
    private void setHighLight(TextView textView, String showText, String highLightString) {
        // A null view or empty text leaves the view's current text unchanged.
        if (textView != null && !TextUtils.isEmpty(showText)) {
            // A null highlight becomes "", so StringUtil.highLight always gets a list with exactly
            // one entry.
            if (highLightString == null) {
                highLightString = "";
            }
            List<String> highlightList = new ArrayList<>();
            highlightList.add(highLightString);
            textView.setText(StringUtil.highLight(showText,
                highlightList, getContext().getResources().getColor(R.color.iy)));
        }
    }
}
