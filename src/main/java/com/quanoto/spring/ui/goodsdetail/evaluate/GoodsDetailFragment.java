/*
 * Shows the goods summary for one SpringGoods passed in through the newInstance arguments.
 * onCreateView reads the goods back; bindViews finds the views and inflates either the normal
 * price stub or the timed-activity price stub; bindGoodsData then fills in prices, banner,
 * comments, recommendations, offers and the brand-follow state. For timed activities,
 * CountdownHandler ticks about once a second against countdownMillis and lastTickTime and calls
 * updateCountdown. Following a brand runs through followBrand, FocusBrandCallback and
 * FocusFadeOutListener, while event-bus messages handled in onEventMainThread set the shipping
 * text, retry a follow after login and keep the follow button in step.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.TimeUtils2;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.widget.kaolawidget.HorizontalListView;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoGuaranteeView;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.spring.service.BrandApi2;
import com.quanoto.spring.service.PostageManager;
import com.quanoto.spring.ui.activity.BrandActivity;
import com.quanoto.spring.ui.goodsdetail.widget.StarScoreView;
import com.quanoto.spring.ui.goodsdetail.widget.ZhengdanActivityView;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.LifecycleLogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页的商品信息内容
 */
public class GoodsDetailFragment extends LifecycleLogFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, assigned in onCreateView before anything else. The price stubs,
     * comment views and first-comment views are all looked up from it afterwards.
     */
    private View rootView;
    private QuanotoImageView brandLogoView;
    private TextView brandNameView;

    // 售价、市场价的TextView
    private TextView activityPriceView;
    /**
     * Original price, shown struck through. It comes from whichever price stub was inflated, so it
     * is null until initNormalPrice or initSecondKillPrice has run.
     */
    private TextView activityRawPriceView;

    private TextView appPriceActivityView;

    private TextView zuheSinglePriceView;

    private TextView skuPropertiesView;

    /**
     * Package-private so that FocusFadeOutListener can hide it once the follow animation ends.
     */
    TextView focusBrandView;
    private TextView moreCommentsView;
    private TextView singleActivityView;

    // 拖动提醒条
    private ImageView uptoGraphicDetailIcon;

    // 商品数据
    SpringGoods goods;
    private QuanotoImageView countryIconView;
    private TextView supplierStorageView;
    private TextView goodsTitleView;
    private TextView commentCountView;
    private TextView goodsRateView;
    private TextView noRateView;
    private View brandTitleContainer;

    
    /**
     * Status label of the activity price stub (距开始, 抢购中, 距结束 or the sold-out text). It stays null
     * when the normal price stub is used.
     */
    private TextView activityStartTimeView;

    
    /**
     * Remaining-time text. Like activityStartTimeView, it is only assigned in initSecondKillPrice,
     * so updateCountdown may only run after that path.
     */
    private TextView activityOverTimeView;

    // 活动数据
    private boolean isSecondKill;
    /**
     * Starts as the absolute activity time minus the server offset and becomes the remaining
     * milliseconds after CountdownHandler's first tick. It stays null on the normal price path.
     */
    Long countdownMillis;

    private FlowLayout impressLayout;
    private LinearLayout preferentialLayout;
    private TextView commentRateView;
    private StarScoreView starScoreView;

    // 商品保障
    private QuanotoGuaranteeView guaranteeView;
    /**
     * Package-private. It is filled with the shipping route when a message with mWhat 2 arrives.
     */
    TextView shippingFromView;
    /**
     * Set when a follow tap first had to open the login screen. A later message with mWhat 9
     * retries followBrand once and then clears the flag.
     */
    private boolean isPendingFocus;

    // 图文详情
    private TextView uptoGraphicDetailTextView;
    private TextView gotoGraphicDetailView;

    // 猜你喜欢
    private TextView recommendTitleView;
    private HorizontalListView recommendList;

    /**
     * Host activity, cast in onAttach and cleared in onDetach. The helper listener classes call it
     * through the fragment.
     */
    OnFragmentInteractionListener listener;
    private QuanotoBanner goodsBanner;
    private boolean isDetailBound;

    /**
     * Stores goods as a Serializable argument under spring_goods, the key onCreateView reads back,
     * so the goods stay with the fragment's arguments when the framework recreates it.
     */
    public static GoodsDetailFragment newInstance(SpringGoods goods) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("spring_goods", goods);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs goods to be non-null and rootView to be assigned: it reads goods for the guarantee
     * view and the price branch, and the price init methods search rootView. It must run before
     * bindGoodsData, which uses the price views assigned here.
     */
    private void bindViews(View root) {
        brandLogoView = (QuanotoImageView) root.findViewById(R.id.brand_logo);
        brandNameView = (TextView) root.findViewById(R.id.brand_name);
        countryIconView = (QuanotoImageView) root.findViewById(R.id.country_icon_iv);

        supplierStorageView = (TextView) root.findViewById(R.id.supplier_storage_tv);
        goodsTitleView = (TextView) root.findViewById(R.id.goods_title_tv);
        goodsRateView = (TextView) root.findViewById(R.id.goods_rate_tv);
        noRateView = (TextView) root.findViewById(R.id.no_rate_tv);
        commentCountView = (TextView) root.findViewById(R.id.comment_count);
        focusBrandView = (TextView) root.findViewById(R.id.focus_brand_view);
        // The follow button, brand title, graphic-detail link and comment container all send taps
        // to onClick, which switches on their view ids.
        focusBrandView.setOnClickListener(this);
        goodsBanner = (QuanotoBanner) root.findViewById(R.id.goods_detail_banner);
        moreCommentsView = (TextView) root.findViewById(R.id.goods_detail_more_comments);

        skuPropertiesView = (TextView) root.findViewById(R.id.sku_properties_tv);

        preferentialLayout = (LinearLayout) root.findViewById(R.id.preferential_activities_layout);
        shippingFromView = (TextView) root.findViewById(R.id.shipping_from_tv);

        guaranteeView = (QuanotoGuaranteeView) root.findViewById(R.id.quanoto_guarantee_view);
        guaranteeView.setZhengpinData(goods.getZhengpinUrl());
        guaranteeView.setGoodsId(Long.toString(goods.getGoodsId()));

        commentRateView = (TextView) root.findViewById(R.id.goods_detail_comment_rate);

        uptoGraphicDetailTextView = (TextView) root.findViewById(R.id.upto_graphic_detail_tv);
        uptoGraphicDetailIcon = (ImageView) root.findViewById(R.id.upto_graphic_detail_iv);

        starScoreView = (StarScoreView) root.findViewById(R.id.goods_detail_star_score);

        impressLayout = (FlowLayout) root.findViewById(R.id.goods_detail_impress);

        recommendList = (HorizontalListView) root.findViewById(R.id.recommend_horizontal_lv);
        brandTitleContainer = root.findViewById(R.id.brand_title_container);
        brandTitleContainer.setOnClickListener(this);
        gotoGraphicDetailView = (TextView) root.findViewById(R.id.goto_graphic_detail_tv);
        gotoGraphicDetailView.setOnClickListener(this);

        recommendTitleView = (TextView) root.findViewById(R.id.recommend_title);

        root.findViewById(R.id.goods_detail_comment_container).setOnClickListener(this);

        // init the goods price information.
        if (goods.getTemaiTimeMillis() <= 0 && goods.getTemaiType() == 0){
            initNormalPrice();
        } else {
            initSecondKillPrice();
        }
    }

    /**
     * 更新详细时间
     * @param remainingInMillis
     */
    void updateCountdown(Long remainingInMillis) {
        // Whole seconds by integer division, so 999 ms counts as 0 and already shows the end
        // state.
        Long totalSecondLong = remainingInMillis / 1000;
        if (totalSecondLong <= 0) {
            // With temaiType 0, nothing changes when the count reaches zero.
            if (goods.getTemaiType() != 0) {
                // Activity Ended.
                if (isSecondKill) {
                    activityOverTimeView.setText("");
                    if (goods.getActualStorageStatus() == 0) {
                        activityStartTimeView.setText("已抢完");
                    } else {
                        activityStartTimeView.setText("抢购中 ");
                    }
                    listener.onSecondKillActive();
                    activityOverTimeView.setText("");
                } else {
                    activityStartTimeView.setText("距结束 ");
                    activityOverTimeView.setText("00时00分00秒");
                    listener.onSecondKillEnded();
                }
            }
        } else {
            // Activity left time update.
            int remainingSeconds = (int) (totalSecondLong % 60);
            Long totalMinuteLong = totalSecondLong / 60;
            int remaingingMinutes = (int) (totalMinuteLong % 60);
            int totalHours = (int) (totalMinuteLong / 60);

            String hours = totalHours < 10 ? ("0" + totalHours + "时") : (totalHours + "时");
            String minutes = remaingingMinutes < 10 ? ("0" + remaingingMinutes + "分") : (remaingingMinutes + "分");
            String seconds = remainingSeconds < 10 ? ("0" + remainingSeconds + "秒") : (remainingSeconds + "秒");
            String remainingTime = hours + minutes + seconds;
            // Second-kill goods show no remaining-time text here; their status lives in
            // activityStartTimeView.
            activityOverTimeView.setText(isSecondKill ? "" : remainingTime);
        }
    }

    /**
     * 更新商品数据到UI上面去
     */
    private void bindGoodsData() {
        isDetailBound = false;
        QuanotoImageLoader.displayThumbnail(goods.getBrandLogoUrl(), 40, 40, false, brandLogoView);
        brandNameView.setText(goods.getBrandName());

        activityPriceView.setText(StringUtils.formatDecimal(goods.getCurrentPrice()));
        activityRawPriceView.setText(getString(R.string.unit_of_monkey) + StringUtils.formatDecimal(goods.getOriginalPrice()));
        // ORing in the flag keeps the paint's existing flags and adds strike-through.
        activityRawPriceView.getPaint().setFlags(activityRawPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        // 只有APP减
        if (goods.getIsAppPriceOnlyLabel() == 1){
            appPriceActivityView.setVisibility(View.VISIBLE);
        }
        
        // 单品活动
        if (goods.getAppActivityTitleList() != null && goods.getAppActivityTitleList().size() > 0){
            singleActivityView.setVisibility(View.VISIBLE);
            singleActivityView.setText(goods.getAppActivityTitleList().get(0));
        }
        QuanotoImageLoader.displayThumbnailWithFresco(goods.getFlagUrl(), 30, 30, true, countryIconView);
        supplierStorageView.setText(goods.getSource());
        String goodsNumLabel = goods.getGoodsNumLabel();
        if (!TextUtils.isEmpty(goodsNumLabel)) {
            // A goods-number label is put in front of the title. The check below also hides the
            // original price when this label is present.
            goodsTitleView.setText(goodsNumLabel + goods.getTitle());
        } else {
            goodsTitleView.setText(goods.getTitle());
        }
        
        // The original price is hidden when it equals the current price or when a number label is
        // shown; otherwise it is made visible again.
        if (goods.getCurrentPrice() == goods.getOriginalPrice() || !TextUtils.isEmpty(goodsNumLabel)) {
            activityRawPriceView.setVisibility(View.GONE);
        } else {
            activityRawPriceView.setVisibility(View.VISIBLE);
        }
        
        // 组合装单价处理
        if (!TextUtils.isEmpty(goods.getAveragePriceLable())){
            zuheSinglePriceView.setVisibility(View.VISIBLE);
            zuheSinglePriceView.setText(goods.getAveragePriceLable());
        }
        

        StringBuilder builder = new StringBuilder();
        // Builds the evaluate label followed by the comment count in parentheses, for example
        // label(12).
        builder.append(getString(R.string.user_evaluate_text)).append("(").append(goods.getCommentCount()).append(")");
        commentCountView.setText(builder);
        // 设置邮费的信息
        PostageManager postageManager = new PostageManager();
        // The goods id is passed as a string; this method does not read a result from the call.
        postageManager.fetchPostage("" + goods.getGoodsId());

        goodsRateView.setText(goods.getTaxInfo());
        
        // banner数据
        List<String> bannerUrls = new ArrayList<String>();
        // App images come first, then the regular image list; either list may be null and is then
        // skipped.
        if (goods.getAppImgUrlList() != null) {
            bannerUrls.addAll(goods.getAppImgUrlList());
        }
        if (goods.getImgUrlList() != null) {
            bannerUrls.addAll(goods.getImgUrlList());
        }
        // 超过7张时只显示前6张
        if (bannerUrls.size() > 7){
            bannerUrls = bannerUrls.subList(0, 6);
        }
        
        goodsBanner.setUrlList(bannerUrls);
        // The click listener copies this list each time it opens the preview.
        goodsBanner.setOnDoubleTapListener(new BannerPreviewClickListener(this, bannerUrls));


        // 商品评论数据
        bindCommentStars();

        // 猜你喜欢
        recommendTitleView.setText(goods.getRecommendGoodsLabel());
        // Both listeners are attached even when there are no recommendations. The title and list
        // only become visible with at least one item.
        recommendList.setCanGotoBottomListener(new RecommendBottomListener(this));
        recommendList.setOnItemClickListener(new RecommendItemClickListener(this));
        if (goods.getRecommendGoods() != null && goods.getRecommendGoods().size() != 0) {
            recommendTitleView.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            recommendList.setDisplayCheckAll(false);
            recommendList.setItems(3,goods.getRecommendGoods());
        }

        // 显示正单和优惠券信息
        if (goods.getZhengdanRulesStr() != null && goods.getZhengdanRulesStr().size() > 0){
            ZhengdanActivityView zhengdanView = new ZhengdanActivityView(getActivity(), goods, 0);
            preferentialLayout.addView(zhengdanView);
        }
        if (goods.getCouponStr() != null && goods.getCouponStr().size() > 0){
            ZhengdanActivityView zhengdanView = new ZhengdanActivityView(getActivity(), goods, 1);
            preferentialLayout.addView(zhengdanView);
        }

        // 品牌关注 默认是隐藏的
        if (goods.getIsFocus() == 1) {
            focusBrandView.setVisibility(View.GONE);
            listener.setFocusBarVisibility(View.GONE);
        } else {
            listener.setFocusBarVisibility(View.VISIBLE);
        }
    }

    private void initSecondKillPrice() {
        // Only temaiType 99 and 15 count as second kill; other nonzero types use the end-time
        // label.
        isSecondKill = goods.getTemaiType() == 99 || goods.getTemaiType() == 15;
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.view_stub_activity_price);
        // inflate replaces the stub, so the activity views are looked up from rootView afterwards.
        stub.inflate();
        ImageView activityTypeIcon = (ImageView) rootView.findViewById(R.id.activity_type_icon);
        activityStartTimeView = (TextView) rootView.findViewById(R.id.activity_start_time);
        activityPriceView = (TextView) rootView.findViewById(R.id.activity_price);
        activityRawPriceView = (TextView) rootView.findViewById(R.id.activity_raw_price);
        activityOverTimeView = (TextView) rootView.findViewById(R.id.activity_over_time);
        appPriceActivityView = (TextView) rootView.findViewById(R.id.app_price_activity_tv);
        singleActivityView = (TextView) rootView.findViewById(R.id.single_activity_tv);
        zuheSinglePriceView = (TextView) rootView.findViewById(R.id.zuhezhuang_single_price_tv);

        if (isSecondKill) {
            // A future activity time reads as counting down to the start; zero or less reads as
            // already selling.
            activityStartTimeView.setText(goods.getTemaiTimeMillis() > 0 ? "距开始 " : "抢购中 ");
            activityTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.activity_second_kill));
        }
        if (!isSecondKill) {
            activityStartTimeView.setText("距结束 ");
        }
        // Stores the absolute time, not the remaining time. CountdownHandler's first tick
        // subtracts the whole clock, because lastTickTime starts at 0, and that leaves the same
        // remaining value that the next line draws.
        countdownMillis = goods.getTemaiTimeMillis() - InitializationAppInfo.sDiffTime;
        // Draws the current remaining time right away instead of waiting for the first tick.
        updateCountdown(goods.getTemaiTimeMillis() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime);
        // The first tick comes after TIME_DOWN (1000 ms); the handler keeps rescheduling itself
        // while time remains.
        countdownHandler.sendEmptyMessageDelayed(0, TIME_DOWN);
    }

    private void initNormalPrice() {
        // This path leaves activityStartTimeView and activityOverTimeView null and starts no
        // countdown.
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.view_stub_price);
        stub.inflate();
        activityPriceView = (TextView) rootView.findViewById(R.id.actual_current_price);
        activityRawPriceView = (TextView) rootView.findViewById(R.id.market_price);
        appPriceActivityView = (TextView) rootView.findViewById(R.id.app_price_activity_tv);
        singleActivityView = (TextView) rootView.findViewById(R.id.single_activity_tv);
        zuheSinglePriceView = (TextView) rootView.findViewById(R.id.zuhezhuang_single_price_tv);
    }

    /**
     * 关注品牌
     */
    private void followBrand() {
        // When logged in, sends a one-entry brand list with status 1 for this goods' brand, and
        // the reply goes to FocusBrandCallback. Otherwise it opens login and sets isPendingFocus,
        // so the mWhat 9 message can retry.
        if (UserInfoStore.isLoggedIn(getActivity())) {
            BrandApi2 api = new BrandApi2();
            FocusBrandJson focusBrandJson = new FocusBrandJson();
            FocusBrandJson.BrandListEntity brand = new FocusBrandJson.BrandListEntity();
            brand.setId(goods.getBrandId());
            brand.setStatus(1);

            List<FocusBrandJson.BrandListEntity> brandList = new ArrayList<FocusBrandJson.BrandListEntity>();
            brandList.add(brand);
            focusBrandJson.setBrandList(brandList);

            api.postFocusBrands(focusBrandJson, new FocusBrandCallback(this));
        } else {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(loginIntent);
            isPendingFocus = true;
        }
    }

    /**
     * 显示关注品牌按钮为已关注的状况
     */
    final void showFocusedState() {
        // Called from FocusBrandCallback.onSuccess. It restyles the button as followed, then fades
        // it out; FocusFadeOutListener hides it and broadcasts the followed state when the
        // animation ends.
        focusBrandView.setBackgroundResource(R.drawable.round_corner_black);
        focusBrandView.setText(" 已关注此品牌");
        focusBrandView.setTextColor(getResources().getColor(R.color.white));
        focusBrandView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_white_right), null, null, null);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.focus_brand_fade_out);
        fadeOutAnimation.setAnimationListener(new FocusFadeOutListener(this));
        focusBrandView.startAnimation(fadeOutAnimation);
        // 提示Toast
        ToastUtils.showToastApp("关注成功！");
    }

    /**
     * 绑定第一条评论
     */
    private void bindFirstComment() {
        // Shows the highlighted comment only when goods has one; otherwise its line and container
        // keep the visibility set in the layout.
        if (goods != null && goods.getExcellentComment() != null) {
            rootView.findViewById(R.id.goods_detail_comment_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.first_comment_container).setVisibility(View.VISIBLE);

            TextView firstCommenter = (TextView) rootView.findViewById(R.id.first_commenter);
            TextView firstCommentDate = (TextView) rootView.findViewById(R.id.first_comment_date);
            TextView firstCommentContent = (TextView) rootView.findViewById(R.id.first_comment_content);
            StarScoreView firstCommentStar = (StarScoreView) rootView.findViewById(R.id.first_comment_star_score);

            firstCommenter.setText(goods.getExcellentComment().getAccountShow());
            // The creation time is formatted as year-month-day.
            firstCommentDate.setText(TimeUtils2.formatWithPattern(goods.getExcellentComment().getCreateTime(), "yyyy-MM-dd"));
            firstCommentContent.setText(goods.getExcellentComment().getCommentContent());
            firstCommentStar.setLevel(goods.getExcellentComment().getCommentPoint());
        }
    }

    /**
     * 绑定商品评论星级和数目
     */
    private void bindCommentStars() {
        // A zero or negative count hides the star block. The first comment is only bound when
        // there are comments.
        if (goods.getCommentCount() <= 0) {
            rootView.findViewById(R.id.goods_detail_star_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.goods_detail_star_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.goods_detail_more_comments_line).setVisibility(View.VISIBLE);
            moreCommentsView.setVisibility(View.VISIBLE);

            bindFirstComment();

            if (goods.getCommentCount() != 0) {
                // Share of good comments in percent. Dividing by 20 maps 0–100 onto 0–5 stars: 45
                // good of 50 gives 90 percent and 4.5 stars.
                double scoreRate = goods.getCommentGoodCount() * 100.0F / goods.getCommentCount();
                commentRateView.setText(StringUtils.formatOneDecimal(scoreRate) + "%" + "好评");
                starScoreView.setLevel((float) (scoreRate / 20));
            } else {
                commentRateView.setText("100%");
                starScoreView.setLevel(5);
            }
            
        }
    }

    public void scrollToComments() {
        // Checks listener for null, because onDetach clears it.
        if (listener != null) {
            listener.onScrollToComments();
        }
    }

    public void updatePullHint(boolean pulledDown) {
        // Skipped when the fragment is not added, since getString needs an attached context.
        if (isAdded()) {
            // true shows the pull-down hint back to the goods detail; false shows the pull-up hint
            // to the graphic detail.
            if (pulledDown) {
                uptoGraphicDetailIcon.setImageResource(R.drawable.ic_downto_goods_detail);
                uptoGraphicDetailTextView.setText(getString(R.string.down_pull_goto_goods_detail));
            } else {
                uptoGraphicDetailIcon.setImageResource(R.drawable.ic_upto_graphic_detail);
                uptoGraphicDetailTextView.setText(getString(R.string.up_pull_goto_graphic_detail));
            }
        }
    }

    public HorizontalListView getRecommendList() {
        return recommendList;
    }

    public TextView getFocusBrandView() {
        return focusBrandView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time with a message naming the activity, rather than later
            // when a callback fires.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * 监听控件点击事件接口
     */
    @Override
    public void onClick(View v) {
        // target names the tracked click. It stays null for the follow button and for unknown ids,
        // and the event below is still sent with that null.
        String target = null;
        switch (v.getId()) {
        case R.id.brand_title_container:
            target = "品牌";
            Intent mIntent = new Intent(getActivity(), BrandActivity.class);
            mIntent.putExtra("brand_id", goods.getBrandId());
            getActivity().startActivity(mIntent);
            break;
        case R.id.goto_graphic_detail_tv:
            target = "图文详情";
            listener.onOpenGraphicDetail();
            break;
        case R.id.focus_brand_view:
            followBrand();
            break;
        case R.id.goods_detail_comment_container:
            target = "评价";
            scrollToComments();
            break;
        }

        // Tracking runs only while the session label is the detail-page label set in onResume; the
        // brand id is added only for brand clicks.
        if (SessionState.getSecret().equals("商品详情页") && goods != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("商品", Long.toString(goods.getGoodsId()));
            if ("品牌".equals(target)) {
                params.put("目标品牌", Long.toString(goods.getBrandId()));
            }
            SessionState.trackEventWithParams("商品详情页", target, null, params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        Bundle bundle = getArguments();
        // Without arguments or goods nothing is bound, but the view is still returned and
        // registered.
        if (bundle != null) {
            goods = (SpringGoods) bundle.getSerializable("spring_goods");
        }
        if (goods != null) {
            bindViews(rootView);
            bindGoodsData();
        }
        // Registered after binding, because onEventMainThread reads goods, shippingFromView and
        // focusBrandView. onDestroyView unregisters it.
        HTApplication.getEventBus().registerSticky(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        goodsBanner = null;
        // Removing the pending messages stops CountdownHandler from touching the fragment after it
        // is destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HTApplication.getEventBus().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment no longer holds the activity after detach.
        listener = null;
    }

    /**
     * 监听事件
     * @param message 事件携带的参数信息
     */
    public void onEventMainThread(QuanotoMessage message) {
        // Null messages are ignored, and mWhat values other than 2, 9 and 8 fall through without
        // effect.
        if (message != null) {
            switch (message.mWhat) {
                case 2:
                    // The shipping text becomes the goods' origin, then 至, then the value carried
                    // in mObj.
                    shippingFromView.setText(goods.getShippingFrom() + " 至 " + message.mObj);
                break;
                case 9:
                    if (isPendingFocus) {
                        followBrand();
                        isPendingFocus = false;
                    }
                break;
                case 8:
                    // Only messages for this goods' brand apply. mObj is cast to Long, so senders
                    // must post a Long, as FocusFadeOutListener does.
                    if (goods.getBrandId() == ((Long) message.mObj).longValue()) {
                        switch (message.mArg1) {
                            // mArg1 0 restores the unfollowed button and shows it together with
                            // the focus bar; mArg1 1 hides both, the same as after a successful
                            // follow.
                            case 0:
                                focusBrandView.setBackgroundResource(R.drawable.round_corner_light_black_border);
                                focusBrandView.setText(" 关注此品牌");
                                focusBrandView.setTextColor(getResources().getColor(R.color.text_normal));
                                focusBrandView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_add), null, null, null);
                                focusBrandView.setVisibility(View.VISIBLE);
                                listener.setFocusBarVisibility(View.VISIBLE);
                                break;
                            case 1:
                                focusBrandView.setVisibility(View.GONE);
                                listener.setFocusBarVisibility(View.GONE);
                                break;
                        }
                    }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the label that the tracking checks in onClick, FocusBrandCallback and
        // RecommendItemClickListener compare against.
        SessionState.setSecretValue("商品详情页");
        // Needs goods to be non-null; the referer carries the goods id.
        SessionState.restoreReferer("http://www.shop.example/product/" + goods.getGoodsId() + ".html");
        UserInfoStore.isLoggedIn(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Implemented by the host activity, which onAttach enforces. updateCountdown reports
     * onSecondKillActive or onSecondKillEnded at zero, and RecommendBottomListener forwards
     * onRecommendBottom.
     */
    public interface OnFragmentInteractionListener {
        void onScrollToComments();

        void onOpenGraphicDetail();

        void onSecondKillActive();

        void onSecondKillEnded();

        void onRecommendBottom();

        void setFocusBarVisibility(int visibility);
    }

    /**
     * Delay before the first countdown tick; CountdownHandler times the later ticks.
     */
    private final static int TIME_DOWN = 1000;// 倒计时更新时间

    /**
     * Must start at 0. The first tick's elapsed value is then the whole clock, which turns
     * countdownMillis from an absolute time into a remaining time.
     */
    Long lastTickTime = 0L;
    /**
     * Created with the fragment, so it binds to the looper of the thread that constructs it.
     * onDestroy clears its messages and nulls it.
     */
    Handler countdownHandler = new CountdownHandler(this);
}
