/*
 * Shows one brand's page: a header with logo, banner, intro, coupons and follow state, rows of hot
 * and new goods, a sort and filter bar, a paged goods list and a recommendation footer. onCreate
 * builds the list with its header and footer views and calls loadBrandPage, whose single response
 * fills the header and the first page of goods. Later pages, sorting and filtering go through
 * reloadGoods or loadGoods, which post a JSON search built by buildSearchParams and then replace
 * or extend goodsList. Filter state lives in selectedFilters, isActivity and isSelfSales, shared
 * by the sort bar, the full filter popup and the per-type fast filter popup, and most changes
 * funnel into onFilterApplied. Following and coupon redemption need login and resume through
 * onActivityResult, and follow changes are posted on the app event bus and received back in
 * onEventMainThread.
 */
package com.quanoto.spring.ui.brands;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.AlphaAnimationView;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import app.util.UrlUtils;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.BrandFilterApi;
import com.quanoto.spring.helper.BrandRequest;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.service.CouponApi;
import com.quanoto.spring.service.SearchManager;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.brand.BrandCoupon;
import com.quanoto.spring.model.brand.BrandDetailMeta;
import com.quanoto.spring.model.brand.BrandRecommend;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.spring.model.search.Field;
import com.quanoto.spring.model.search.Filter;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.model.search.SearchSortType;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.search.FieldPopup;
import com.quanoto.spring.ui.search.FilterInfo;
import com.quanoto.spring.ui.search.FilterPopup;
import com.quanoto.spring.ui.search.ConditionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the FilterPopup.Listener itself, so the full filter popup reports confirmed filters
 * through onFilterChanged and asks for live result counts through requestSearchCount.
 */
public class BrandDetailActivity extends BaseActivity implements FilterPopup.Listener
{
    /**
     * Goods currently shown by goodsAdapter; replaced when pageNo is 1 and extended for later
     * pages, and read by updateRecommendVisibility and the filter button to detect empty or short
     * lists.
     */
    List<ListSingleGoods> goodsList;
    /**
     * Page count derived from totalCount in pages of 20, for example 45 goods give 45 / 20 + 1 =
     * 3; it drives the page indicator and caps the number it shows.
     */
    int totalPages;
    int totalCount;
    /**
     * Store counts come from each search result and are sent back in the next full search body by
     * buildSearchParams; reloadGoods resets both to zero.
     */
    int storeCount;
    int noStoreCount;
    int sortType;
    /**
     * Sort direction sent as isDesc; -1 until a sort option supplies a value from the server.
     */
    int sortDesc = -1;
    /**
     * True while more pages may exist; starts true so the first scroll can load, and the
     * recommendation footer is shown only once this turns false.
     */
    boolean hasMore = true;
    /**
     * Sent as isNavigation in full search bodies; set true after the first brand request in
     * onCreate and cleared by every later load.
     */
    private boolean isNavigation;
    long brandId;
    private String refer;
    /**
     * Either "sortType" or "filter", naming the last user change; sent as changeContent with
     * searches.
     */
    private String changeContent;

    BrandDetailMeta brandDetail;
    LinearLayout couponListContainer;
    QuanotoImageView activityBannerImage;
    TextView titleView;
    QuanotoImageView headerImage;
    TextView nameText;
    TextView countryText;
    TextView remindText;
    TextView focusText;
    TextView introText;
    QuanotoImageView logoImage;
    QuanotoImageView productImage;
    CheckBox focusCheckBox;
    DragRefreshListView listView;
    LoadingView loadingView;
    AlphaAnimationView pageNumView;
    View maskView;
    private View rootView;
    View headerFillView;
    View focusContainer;
    ImageView moreDetailIcon;
    View couponsContainerView;
    GoodsAdapter goodsAdapter;
    RecommendView recommendView;

    LinearLayout goodsListContainer;
    LinearLayout sortBarContainer;
    LinearLayout recommendContainer;
    SortBarView sortBarView;
    private FieldPopup fastFilterPopup;
    private FilterPopup filterPopup;

    /**
     * Handler bound to the looper of the thread that creates the activity, used for delayed UI
     * work; onDestroy and each sort or filter click clear all its pending callbacks.
     */
    Handler handler = new Handler();
    /**
     * Gates the scroll listener's title fade and auto-load; sort and filter clicks turn it off for
     * one second so the jump to the sort bar neither restyles the header nor starts a load.
     */
    boolean alphaEnabled;
    /**
     * Shared click handler for the back button, the share button and both parts of the intro
     * toggle, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(final View v)
        {
            switch (v.getId())
            {
                case R.id.brand_detail_back:
                    back();
                    break;
                case R.id.brand_header_more_detail:
                case R.id.brand_header_detail:
                    // expanded when the intro spans more than two lines and is not limited to two
                    if (introText.getLineCount() >= 2 && ((Build.VERSION.SDK_INT > 15 && introText.getMaxLines() > 2) || (Build.VERSION.SDK_INT <= 15 && introText.getLineCount() > 2)))
                    {
                        // getMaxLines exists only from API 16, so API 15 and below judge by line
                        // count instead; this branch collapses the intro to two lines with the
                        // down icon, the other lifts the limit.
                        introText.setMaxLines(2);
                        moreDetailIcon.setImageResource(R.drawable.brand_introduce_down);
                    }
                    else
                    {
                        introText.setMaxLines(Integer.MAX_VALUE);
                        moreDetailIcon.setImageResource(R.drawable.brand_introduce);
                    }
                    break;
                case R.id.brand_detail_share:
                    // Sharing does nothing until loadBrandPage has delivered brandDetail; the
                    // share button is also invisible until then.
                    if (brandDetail != null)
                    {
                        ShareMeta shareMeta = new ShareMeta();
                        shareMeta.title = brandDetail.getName() + "-" + getResources().getString(R.string.quanoto);
                        if (brandDetail != null && StringUtils.isNotBlank(brandDetail.getShareLinkUrl()))
                        {
                            // A non-blank server share link wins; otherwise a fixed brand page
                            // address is built from the brand id.
                            shareMeta.linkUrl = brandDetail.getShareLinkUrl();
                        }
                        else
                        {
                            shareMeta.linkUrl = "http://m.shop.example/brand/" + brandDetail.getId() + ".html";
                        }
                        String shareContent = brandDetail.getShareContent();
                        // With no server share text, the friend, circle and third channel texts
                        // are composed from the brand name and string resources; otherwise the
                        // server text is used, prefixed by the name for the latter two. The third
                        // channel's text also carries the link with share query parameters
                        // appended.
                        if (StringUtils.isBlank(shareContent))
                        {
                            shareMeta.friendDesc = brandDetail.getName() + ":" + getResources().getString(R.string.brand_share_to_friend);
                            shareMeta.circleDesc = brandDetail.getName() + getResources().getString(R.string.brand_share_to_circle);
                            shareMeta.weiboDesc = brandDetail.getName() + "-" + getResources().getString(R.string.brand_share_to_friend) + UrlUtils.appendQuery(shareMeta.linkUrl, "shareTo=wb&shareOs=android") + getResources().getString(R.string.share_sina_at_quanoto);
                        }
                        else
                        {
                            shareMeta.friendDesc = shareContent;
                            shareMeta.circleDesc = brandDetail.getName() + ":" + shareContent;
                            shareMeta.weiboDesc = brandDetail.getName() + "-" + shareContent + UrlUtils.appendQuery(shareMeta.linkUrl, "shareTo=wb&shareOs=android") + getResources().getString(R.string.share_sina_at_quanoto);
                        }
                        shareMeta.type = 3;
                        shareMeta.imageUrl = brandDetail.getLogoUrl();
                        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the dialog opens at the
                        // bottom centre of the root view.
                        new ShareDialog(BrandDetailActivity.this, shareMeta).showAtLocation(rootView, 81, 0, 0);
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * Requests the brand page once for brandId with the refer extra and fills the header, goods
     * rows, sort bar and first goods page from the response. It is called from onCreate and again
     * from the loading view's retry. Each success adds coupon views, goods rows, a recommend view
     * and a sort bar to their containers without clearing them first.
     */
    final void loadBrandPage()
    {
        BrandRequest brandRequest = new BrandRequest();
        String id = String.valueOf(brandId);
        String refer = this.refer;
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public final void onFailure(int first, String second)
            {
                if (ActivityUtils.isActivityAlive(BrandDetailActivity.this))
                {
                    // Negative codes above -90000 carry a server message, shown in a
                    // non-cancelable dialog whose OK button closes the page. Any other code is
                    // handled as a network failure, and the loading view offers a retry that calls
                    // loadBrandPage again.
                    if (first < 0 && first > -90000)
                    {
                        if (ActivityUtils.isActivityAlive(BrandDetailActivity.this))
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BrandDetailActivity.this);
                            builder.setMessage(second);
                            builder.setPositiveButton(getString(R.string.del_order_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    }
                    else
                    {
                        loadingView.showLoading();
                        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                            @Override
                            public final void onRetry()
                            {
                                loadBrandPage();
                            }
                        });
                    }
                }
            }

            @Override
            public final void onSuccess(Object data)
            {
                BrandDetailMeta meta = (BrandDetailMeta) data;
                if (ActivityUtils.isActivityAlive(BrandDetailActivity.this))
                {
                    // Success hides the loading view and reveals the share button, which onCreate
                    // made invisible.
                    loadingView.setVisibility(View.GONE);
                    findViewById(R.id.brand_detail_share).setVisibility(View.VISIBLE);
                    if (meta == null)
                    {
                        ToastUtils.show("data is null");
                    }
                    else
                    {
                        // Page tracking attributes are recorded only on the first successful load,
                        // since onCreate resets track to false: isActivity is 1 when a banner
                        // exists and isCoupon is 1 when the coupon list is non-empty.
                        if (!dotBuilder2.track)
                        {
                            dotBuilder2.track = true;
                            dotBuilder2.commAttributeMap.put("isActivity", StringUtils.isBlank(meta.getActivityBanner()) ? "0" : "1");
                            BrandDetailActivity.this.dotBuilder2.commAttributeMap.put("isCoupon", meta.getCouponList() == null || meta.getCouponList().size() == 0 ? "0" : "1");
                            BrandDetailActivity.this.loadJumpCache();
                        }
                        brandDetail = meta;
                        // The banner section starts hidden and is revealed by either a banner or
                        // at least one coupon.
                        findViewById(R.id.brand_header_activity).setVisibility(View.GONE);
                        if (brandDetail != null)
                        {
                            String activityBanner = brandDetail.getActivityBanner();
                            if (StringUtils.isNotBlank(activityBanner))
                            {
                                // The banner fills the screen width and its height keeps the ratio
                                // StringUtils.getImageRatio reads from the banner string; for a
                                // width of 1080 and a ratio of 2.0 the height becomes 540, and the
                                // image is requested at exactly that size.
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activityBannerImage.getLayoutParams();
                                lp.width = DensityUtils.getScreenWidth();
                                lp.height = Math.round(lp.width / StringUtils.getImageRatio(activityBanner));
                                activityBannerImage.setLayoutParams(lp);
                                ImageRequest req = new ImageRequest();
                                req.url = activityBanner;
                                req.imageView = activityBannerImage;
                                ImageLoader.loadWithSize(req, lp.width, lp.height);
                                findViewById(R.id.brand_header_activity).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                activityBannerImage.setVisibility(View.GONE);
                            }
                            List<BrandCoupon> list = brandDetail.getCouponList();
                            if (list != null && list.size() > 0)
                            {
                                // Each coupon view is given the total coupon count, so all of them
                                // are built with the same count.
                                int couponNumber = list.size();
                                Iterator iteur = list.iterator();
                                while (iteur.hasNext())
                                {
                                    final BrandCoupon couponInfo = (BrandCoupon) iteur.next();
                                    CouponItemView couponItem = new CouponItemView(BrandDetailActivity.this, couponNumber);
                                    couponItem.setData(couponInfo);
                                    couponListContainer.addView(couponItem);
                                    couponItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(final View v)
                                        {
                                            // Each tap records a click with the redeem code, then
                                            // redeems at once when logged in; otherwise the code
                                            // waits in pendingRedeemCode and a successful login
                                            // replays it through onActivityResult.
                                            dotBuilder2.attributeMap.put("actionType", "click");
                                            dotBuilder2.attributeMap.put("ID", String.valueOf(brandId));
                                            dotBuilder2.attributeMap.put("nextId", couponInfo.getCouponRedeemCode());
                                            dotBuilder2.attributeMap.put("zone", "优惠券");
                                            dotBuilder2.clickDot("brandPage");
                                            if (LoginUtils.isLogin(getApplicationContext()))
                                            {
                                                redeemCoupon(couponInfo.getCouponRedeemCode());
                                            }
                                            else
                                            {
                                                pendingRedeemCode = couponInfo.getCouponRedeemCode();
                                                startActivityForResult(new Intent(BrandDetailActivity.this, LoginActivity.class), couponLoginRequestCode);
                                            }
                                        }
                                    });
                                }
                                findViewById(R.id.brand_header_activity).setVisibility(View.VISIBLE);
                                couponsContainerView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                couponsContainerView.setVisibility(View.GONE);
                            }
                        }
                        ImageRequest request = new ImageRequest();
                        request.url = brandDetail.getLogoUrl();
                        request.imageView = logoImage;
                        ImageLoader.load(request.setSize(60, 60));
                        ImageRequest request2 = new ImageRequest();
                        request2.url = brandDetail.getZoneStripImgUrl();
                        request2.imageView = headerImage;
                        ImageLoader.load(request2);
                        ImageRequest request3 = new ImageRequest();
                        request3.url = brandDetail.getFlagImage();
                        request3.imageView = productImage;
                        ImageLoader.load(request3.setSize(16, 16));
                        String introduce = brandDetail.getIntroduce();
                        // Newlines become spaces so the collapsed view's two lines are spent on
                        // wrapped text rather than paragraph breaks.
                        if (StringUtils.isNotBlank(introduce) && introduce.contains("\n"))
                        {
                            introduce = introduce.replace("\n", " ");
                        }
                        introText.setText(introduce);
                        // The expand icon appears only when the intro needs more than two lines;
                        // the intro then starts collapsed to two lines, which the header click
                        // handler toggles.
                        if (introText.getLineCount() >= 2 && ((Build.VERSION.SDK_INT > 15 && introText.getMaxLines() > 2) || (Build.VERSION.SDK_INT <= 15 && introText.getLineCount() > 2)))
                        {
                            moreDetailIcon.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            moreDetailIcon.setVisibility(View.GONE);
                        }
                        introText.setMaxLines(2);
                        if (StringUtils.isNotBlank(brandDetail.getName()))
                        {
                            titleView.setText(brandDetail.getName());
                            nameText.setText(brandDetail.getName());
                        }
                        // A getIsFocus value of 1 means the user follows this brand; any other
                        // value shows the not-followed state.
                        if (brandDetail.getIsFocus() == 1)
                        {
                            focusCheckBox.setChecked(true);
                            focusText.setText(getString(R.string.brand_has_focus));
                        }
                        else
                        {
                            focusCheckBox.setChecked(false);
                            focusText.setText(getString(R.string.brand_not_focus));
                        }
                        // Taps on the follow area go to toggleFocus, which also handles the
                        // not-logged-in case.
                        focusContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(final View v)
                            {
                                toggleFocus();
                            }
                        });
                        // The on-sale count is formatted into the resource text and that same
                        // number is then coloured red within it.
                        String remindStr = String.format(getResources().getString(R.string.on_sale_num), brandDetail.getOnlineGoodsCount());
                        remindText.setText(StringUtils.highlight(remindStr, String.valueOf(brandDetail.getOnlineGoodsCount()), getResources().getColor(R.color.text_color_red)));
                        countryText.setText(brandDetail.getProductionPlace());
                        List<ListSingleGoods> hotGoodsList = brandDetail.getHotGoodsList();
                        SearchResult allGoodsList = brandDetail.getAllGoodsList();
                        // A hot or new goods row is added only with at least three goods; the flag
                        // passed after the list is true when that list's total count exceeds 8.
                        if (hotGoodsList != null && hotGoodsList.size() >= 3)
                        {
                            GoodsRowView goodsRowView = new GoodsRowView(BrandDetailActivity.this);
                            goodsRowView.setData(getResources().getString(R.string.hot_sale), String.valueOf(brandId), 2, hotGoodsList, brandDetail.getHotGoodsListTotalCount() > 8, brandDetail.getSridForHotGoods());
                            goodsListContainer.addView(goodsRowView);
                        }
                        hotGoodsList = brandDetail.getNewGoodsList();
                        if (hotGoodsList != null && hotGoodsList.size() >= 3)
                        {
                            GoodsRowView goodsRowView = new GoodsRowView(BrandDetailActivity.this);
                            goodsRowView.setData(getResources().getString(R.string.new_goods), String.valueOf(brandId), 6, hotGoodsList, brandDetail.getNewGoodsListTotalCount() > 8, brandDetail.getSridForNewGoods());
                            goodsListContainer.addView(goodsRowView);
                        }
                        List<BrandRecommend> brandRecommendList = brandDetail.getRecommendList();
                        // A fresh RecommendView goes into the footer at full width and wrapped
                        // height, since -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the brand id
                        // and track parameters are handed to it.
                        recommendView = new RecommendView(BrandDetailActivity.this);
                        RecommendView recommendView = BrandDetailActivity.this.recommendView;
                        recommendView.brandId = brandId;
                        recommendView.extraInfo = null;
                        recommendContainer.addView(recommendView, new LinearLayout.LayoutParams(-1, -2));
                        recommendView.setData(brandRecommendList, trackParams);
                        if (!hasMore)
                        {
                            listView.finishRefresh();
                        }
                        // No goods section means nothing to page: hasMore is cleared so the footer
                        // shows its empty state at once.
                        if (allGoodsList == null)
                        {
                            hasMore = false;
                            updateRecommendVisibility();
                            goodsAdapter.setData(null);
                        }
                        else
                        {
                            // Pages of 20 again: 40 goods give 2 pages, 41 give 3.
                            totalCount = allGoodsList.getTotal();
                            if (totalCount % 20 == 0)
                            {
                                totalPages = totalCount / 20;
                            }
                            else
                            {
                                totalPages = totalCount / 20 + 1;
                            }
                            storeCount = allGoodsList.getStoreCount();
                            noStoreCount = allGoodsList.getNoStoreCount();
                            List<SearchSortType> sortTypeList = allGoodsList.getSortTypeList();
                            // The sort bar is created only when the server returns sort options;
                            // without it the fast filter tags below are skipped too.
                            if (sortTypeList != null && sortTypeList.size() > 0)
                            {
                                sortBarView = new SortBarView(BrandDetailActivity.this);
                                sortBarView.setData(sortTypeList, sortType, sortDesc, sortFilterCallback);
                                sortBarContainer.addView(sortBarView);
                            }
                            goodsList = allGoodsList.getGoodsList();
                            // The first goods page came inside the brand response, so loading
                            // continues from pageNo 2, and the page indicator listener is
                            // installed only when more pages exist.
                            hasMore = allGoodsList.getHasMore() > 0;
                            if (hasMore)
                            {
                                pageNo = 2;
                                setupRefreshListener();
                            }
                            else
                            {
                                listView.finishRefresh();
                            }
                            updateRecommendVisibility();
                            // The adapter is tagged with the brand id, the page type and the
                            // result's srId before it receives the list.
                            GoodsAdapter goodsAdapter = BrandDetailActivity.this.goodsAdapter;
                            String brandId = String.valueOf(BrandDetailActivity.this.brandId);
                            String srId = allGoodsList.getSrId();
                            goodsAdapter.pageId = brandId;
                            goodsAdapter.pageType = "brandPage";
                            goodsAdapter.srId = srId;
                            BrandDetailActivity.this.goodsAdapter.setData(goodsList);
                        }
                        if (brandDetail.getAllGoodsList() != null)
                        {
                            filterList = brandDetail.getAllGoodsList().getFilterList();
                            // A server value of 1 lets promotion logos be used in the sort bar and
                            // the filter popup.
                            shouldUsePromotionLogo = (brandDetail.getAllGoodsList().getShouldUsePromotionLogo() == 1);
                            if (sortBarView != null)
                            {
                                List fastFilterList = new ArrayList();
                                List itemIdList = brandDetail.getAllGoodsList().getFilterList();
                                List idList = brandDetail.getAllGoodsList().getFastFilterList();
                                // Fast filters keep the order of the server's id list; each id
                                // takes the first Filter with that filter type, and ids with no
                                // match are dropped. For ids [3, 7] and filters of types 7, 3, 5
                                // the result is [type 3, type 7].
                                if (itemIdList != null && itemIdList.size() > 0 && idList != null && idList.size() > 0)
                                {
                                    Iterator idIteur = idList.iterator();
                                    while (idIteur.hasNext())
                                    {
                                        int id = (Integer) idIteur.next();
                                        Iterator itemIter = itemIdList.iterator();
                                        while (itemIter.hasNext())
                                        {
                                            Filter curItem = (Filter) itemIter.next();
                                            if (curItem.getFilterType() == id)
                                            {
                                                fastFilterList.add(curItem);
                                                break;
                                            }
                                        }
                                    }
                                }
                                SortBarView bar = sortBarView;
                                bar.isActivity = isActivity;
                                bar.isSelf = isSelfSales;
                                boolean hasFastFilter = fastFilterList.size() > 0;
                                String promotionLogo = PreferenceUtils.getString("appPromotionsOutLogo", "");
                                // The promotion tag needs a non-blank stored logo that is not the
                                // literal text "null" plus the server's promotion flag; with
                                // neither a promotion tag nor fast filters the whole filter bar is
                                // hidden.
                                boolean showPromotion = StringUtils.isNotBlank(promotionLogo) && !promotionLogo.equals("null") && shouldUsePromotionLogo;
                                if (!hasFastFilter && !showPromotion)
                                {
                                    bar.filterBar.setVisibility(View.GONE);
                                }
                                else
                                {
                                    bar.filterBar.setVisibility(View.VISIBLE);
                                    ConditionView promotionTag = null;
                                    // The count starts at fast filters plus one for the self-sale
                                    // tag, which is always added, and grows by one for a promotion
                                    // tag.
                                    int tagCount = fastFilterList.size() + 1;
                                    int tagHeight = DensityUtils.dpToPx(31);
                                    int tagSpacing = DensityUtils.dpToPx(14);
                                    if (showPromotion)
                                    {
                                        tagCount++;
                                        promotionTag = new ConditionView(bar.context);
                                    }
                                    // up to four tags share the screen width, more scroll
                                    int tagWidth;
                                    if (tagCount < 4)
                                    {
                                        // Below four tags the width is split after ten-dp gaps: on
                                        // a 1080 px screen at 30 px per 10 dp, three tags get
                                        // (1080 - 30 * 4) / 3 = 320 px each; four or more get 1080
                                        // / 4 = 270 px.
                                        tagWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * (tagCount + 1)) / tagCount;
                                    }
                                    else
                                    {
                                        tagWidth = DensityUtils.getScreenWidth() / 4;
                                    }
                                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(tagWidth, tagHeight);
                                    tagParams.leftMargin = DensityUtils.dpToPx(10);
                                    tagParams.topMargin = tagSpacing / 2;
                                    // Tags are added in a fixed order, promotion first when
                                    // present, then self-sale, then the fast filters;
                                    // onFilterApplied later walks these children to clear their
                                    // text.
                                    if (promotionTag != null)
                                    {
                                        promotionTag.setLayoutParams(tagParams);
                                        bar.filterLayout.addView(promotionTag);
                                        promotionTag.setPromotion(promotionLogo, bar.isActivity, bar.promotionListener());
                                    }
                                    ConditionView selfTag = new ConditionView(bar.context);
                                    selfTag.setSelfFilter(bar.isSelf, bar.selfListener());
                                    selfTag.setLayoutParams(tagParams);
                                    bar.filterLayout.addView(selfTag);
                                    if (hasFastFilter)
                                    {
                                        for (Filter fastFilter : (List<Filter>) fastFilterList)
                                        {
                                            ConditionView filterTag = new ConditionView(bar.context);
                                            filterTag.setFilter(fastFilter, bar.filterListener(fastFilter));
                                            // Each fast filter tag gets its own layout params with
                                            // the same width, height and margins as the shared
                                            // ones above.
                                            LinearLayout.LayoutParams filterTagParams = new LinearLayout.LayoutParams(tagWidth, tagHeight);
                                            filterTagParams.leftMargin = DensityUtils.dpToPx(10);
                                            filterTagParams.topMargin = tagSpacing / 2;
                                            filterTag.setLayoutParams(filterTagParams);
                                            filterTag.setInitialView(false);
                                            bar.filterLayout.addView(filterTag);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        HttpRequests netRequest = new HttpRequests();
        // BrandRequest.brandPageCallback wraps the callback above, whose onSuccess casts the
        // delivered object to BrandDetailMeta; the request goes to the configured host with the
        // common headers.
        String path = "/api/brand/page/" + id;
        Map<String, String> params = new HashMap<String, String>();
        params.put("refer", refer);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        netRequest.getWithHeaders(ApiConfig.HOST, path, params, RequestHeaders.buildCommonHeaders(), path, brandRequest.brandPageCallback(callback));
    }

    /**
     * Flips the brand's follow state on the server. Without login it opens LoginActivity with
     * 67108864, which is FLAG_ACTIVITY_CLEAR_TOP, under loginRequestCode, and a successful login
     * calls this method again. Before brandDetail has loaded it does nothing.
     */
    final void toggleFocus()
    {
        if (!LoginUtils.isLogin(getApplicationContext()))
        {
            Intent i = new Intent(this, LoginActivity.class);
            i.addFlags(67108864);
            startActivityForResult(i, loginRequestCode);
            return;
        }
        else if (brandDetail != null)
        {
            BrandRequest brandRequest = new BrandRequest();
            FocusBrandJson focusBrandJson = new FocusBrandJson();
            FocusBrandJson.BrandListEntity brandListEntity = new FocusBrandJson.BrandListEntity();
            brandListEntity.setId(brandId);
            // The requested status is the opposite of the current one: 0 becomes 1, and any other
            // value becomes 0.
            final int status = brandDetail.getIsFocus() == 0 ? 1 : 0;
            brandListEntity.setStatus(status);
            List list = new ArrayList();
            list.add(brandListEntity);
            focusBrandJson.setBrandList(list);
            new BrandFocusRequest().focusBrands(focusBrandJson, new RequestCallbacks.RequestCallback2() {
                @Override
                public final void onFailure(int first, String second)
                {
                    // Negative codes above -90000 show the server message; other failures show a
                    // generic network toast, and the follow state on screen stays as it was.
                    if (first < 0 && first > -90000)
                    {
                        ToastUtils.showWithContext(getApplicationContext(), second);
                    }
                    else
                    {
                        ToastUtils.showWithContext(getApplicationContext(), getResources().getString(R.string.no_network_toast));
                    }
                }

                @Override
                public final void onSuccess(Object data)
                {
                    // A message with what 8, the brand id and the new status is posted on the app
                    // event bus after the local state is updated; this activity also receives it
                    // in onEventMainThread.
                    QuanotoMessage msg = new QuanotoMessage();
                    msg.mWhat = 8;
                    msg.mObj = brandId;
                    // The UI follows the status sent with this request.
                    if (status == 1)
                    {
                        msg.mArg1 = 1;
                        brandDetail.setIsFocus(1);
                        focusCheckBox.setChecked(true);
                        focusText.setText(getString(R.string.brand_has_focus));
                        ToastUtils.showWithContext(getApplicationContext(), getResources().getString(R.string.brand_focus_success));
                        int count = brandDetail.getFocusCount() + 1;
                        brandDetail.setFocusCount(count);
                        // The analytics event is sent only when the current page is the name
                        // onResume sets for this activity.
                        if (TrackUtils.getCurrentPage().equals("品牌介绍页"))
                        {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("品牌", Long.toString(brandId));
                            TrackUtils.trackEvent("品牌介绍页", "关注", null, map);
                        }
                    }
                    else
                    {
                        msg.mArg1 = 0;
                        brandDetail.setIsFocus(0);
                        // Unfollowing lowers the follower count by one but never below zero: 1
                        // becomes 0 and 0 stays 0.
                        int count = brandDetail.getFocusCount() - 1;
                        if (count <= 0)
                        {
                            count = 0;
                        }
                        brandDetail.setFocusCount(count);
                        focusCheckBox.setChecked(false);
                        focusText.setText(getString(R.string.brand_not_focus));
                        if (TrackUtils.getCurrentPage().equals("品牌介绍页"))
                        {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("品牌", Long.toString(brandId));
                            TrackUtils.trackEvent("品牌介绍页", "取消关注", null, map);
                        }
                    }
                    HTApplication.getEventBus().post(msg);
                }
            });
            // The click is tracked as soon as the request is sent, before its outcome is known,
            // with the zone naming the requested direction.
            dotBuilder2.attributeMap.put("actionType", "点击");
            dotBuilder2.attributeMap.put("ID", String.valueOf(brandId));
            dotBuilder2.attributeMap.put("zone", status == 1 ? "关注" : "取消关注");
            dotBuilder2.clickDot("brandPage");
        }
    }

    /**
     * Receives the sort bar's callbacks. Each handler closes whichever popup would conflict, and
     * the sort and filter paths jump the list to the sort bar, pausing header styling and
     * auto-load for a second through alphaEnabled.
     */
    SortBarView.OnSortFilterListener sortFilterCallback = new SortBarView.OnSortFilterListener() {

        @Override
        public void onFilterClick()
        {
            dotBuilder2.attributeMap.put("actionType", "点击");
            dotBuilder2.attributeMap.put("ID", String.valueOf(brandId));
            dotBuilder2.attributeMap.put("Structure", "筛选");
            dotBuilder2.attributeMap.put("zone", "列表");
            dotBuilder2.clickDot("BrandPage");
            // A second tap on the filter button while its popup is open just closes it.
            if (BrandDetailActivity.this.filterPopup != null && BrandDetailActivity.this.filterPopup.isShowing())
            {
                if (BrandDetailActivity.this.filterPopup != null && BrandDetailActivity.this.filterPopup.isShowing())
                {
                    BrandDetailActivity.this.filterPopup.dismiss();
                    return;
                }
            }
            else
            {
                if (BrandDetailActivity.this.fastFilterPopup != null && BrandDetailActivity.this.fastFilterPopup.isShowing())
                {
                    BrandDetailActivity.this.fastFilterPopup.dismiss();
                }
                // The popup is offset below the sort row, not counting the filter bar: a bar
                // measuring 300 px with a 120 px filter bar gives offY 180.
                int offY = BrandDetailActivity.this.sortBarView.getMeasuredHeight() - BrandDetailActivity.this.sortBarView.getFilterHeight();
                int recommendMinHeight = DensityUtils.getScreenHeight() - DensityUtils.dpToPx(55) - offY;
                // With fewer than four goods the footer is stretched to the screen height less 55
                // dp and offY, so the list is tall enough to scroll the sort bar to the top under
                // the popup; the dismiss listener sets the minimum back to 0.
                if (goodsList == null || goodsList.size() < 4)
                {
                    recommendView.setMinimumHeight(recommendMinHeight);
                }
                handler.removeCallbacksAndMessages(null);
                alphaEnabled = false;
                if (sortBarContainer != null && sortBarContainer.getParent() != null)
                {
                    listView.setSelection(listView.getPositionForView(sortBarContainer));
                }
                // The header is forced to its fully scrolled look, title opaque and mask at
                // #80000000, since the list has jumped past it.
                titleView.setAlpha(1f);
                maskView.setBackgroundColor(Color.parseColor("#80000000"));
                // A new popup is built on each open and seeded with the server filter list, the
                // current selections, both flags and totalCount; list scrolling stays off until it
                // is dismissed.
                BrandDetailActivity.this.filterPopup = new FilterPopup(BrandDetailActivity.this, false, false, BrandDetailActivity.this.shouldUsePromotionLogo, BrandDetailActivity.this);
                BrandDetailActivity.this.filterPopup.setup(3, BrandDetailActivity.this.trackParams);
                BrandDetailActivity.this.filterPopup.setFilters(filterList, selectedFilters, isActivity, isSelfSales);
                BrandDetailActivity.this.filterPopup.setCount(totalCount);
                BrandDetailActivity.this.filterPopup.showAsDropDown(maskView, 0, offY);
                listView.setCanScroll(false);

                BrandDetailActivity.this.filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss()
                    {
                        if (recommendView != null)
                        {
                            recommendView.setMinimumHeight(0);
                        }
                        // On dismiss the filter button shows as active when any filter or flag is
                        // set.
                        sortBarView.setFilterState((selectedFilters != null && selectedFilters.size() > 0) || isActivity || isSelfSales, false);
                        listView.setCanScroll(true);
                    }
                });
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        alphaEnabled = true;
                    }

                }, 1000L);
                // Marks the filter button active and open while the popup shows.
                sortBarView.setFilterState(true, true);
            }
        }

        @Override
        public void onFastFilterClick(Filter filter)
        {
            // Opening a fast filter always closes the full filter popup first.
            if (filterPopup != null && filterPopup.isShowing())
            {
                filterPopup.dismiss();
            }
            if (filter != null)
            {
                // Tapping the type already shown closes the popup; tapping another type while it
                // is open reuses the same popup for the new type. A new FieldPopup is built only
                // when none is showing.
                if (BrandDetailActivity.this.fastFilterPopup != null && BrandDetailActivity.this.fastFilterPopup.isShowing())
                {
                    if (filter.getFilterType() == BrandDetailActivity.this.fastFilterPopup.shownFilterType)
                    {
                        BrandDetailActivity.this.fastFilterPopup.dismiss();
                        return;
                    }
                }
                else
                {
                    BrandDetailActivity.this.fastFilterPopup = new FieldPopup(BrandDetailActivity.this, new FieldPopup.Listener() {
                        @Override
                        public final void onFieldsSelected(int filterType, List<Field> fieldList)
                        {
                            // Merges one fast filter result into selectedFilters; field names are
                            // joined only to test for an empty choice. An existing entry of the
                            // same type takes the new fields, or is removed when nothing is
                            // chosen, and the loop exits right after the removal so the list is
                            // not iterated past the change. A new entry is added only for a
                            // non-empty choice.
                            if (selectedFilters == null)
                            {
                                selectedFilters = new ArrayList<FilterInfo>();
                            }
                            String fieldNames = "";
                            if (fieldList != null && fieldList.size() > 0)
                            {
                                for (Field i : fieldList)
                                {
                                    fieldNames += i.getName() + ",";
                                }
                                fieldNames = fieldNames.substring(0, fieldNames.length() - 1);
                            }
                            boolean isExist = false;
                            if (selectedFilters.size() > 0)
                            {
                                for (FilterInfo i : selectedFilters)
                                {
                                    if (i.filterType == filterType)
                                    {
                                        isExist = true;
                                        if (StringUtils.isNotBlank(fieldNames))
                                        {
                                            i.fieldList = fieldList;
                                        }
                                        else
                                        {
                                            selectedFilters.remove(i);
                                        }
                                        break;
                                    }
                                }
                            }
                            if (!isExist && StringUtils.isNotBlank(fieldNames))
                            {
                                FilterInfo filterInfo = new FilterInfo();
                                filterInfo.fieldList = fieldList;
                                filterInfo.filterType = filterType;
                                selectedFilters.add(filterInfo);
                            }
                            // Each fast filter change reloads goods through onFilterApplied with
                            // the current flags.
                            onFilterApplied(selectedFilters, isActivity, isSelfSales);
                        }

                        @Override
                        public final void onScrollTop()
                        {
                        }
                    });
                }
                if (sortBarContainer != null && sortBarContainer.getParent() != null)
                {
                    listView.setSelection(listView.getPositionForView(sortBarContainer));
                }

                int filterType = filter.getFilterType();
                List<Field> filterFields = null;
                // Fields already chosen for this type are handed to the popup so it opens with
                // them preselected; null when the type has no saved selection.
                if (selectedFilters != null && selectedFilters.size() > 0)
                {
                    for (FilterInfo info : selectedFilters)
                    {
                        if (info.filterType == filterType)
                        {
                            filterFields = info.fieldList;
                            break;
                        }
                    }
                }
                BrandDetailActivity.this.fastFilterPopup.setData(filterType, filter.getFieldList(), filterFields, filter.isMultiChoose());
                BrandDetailActivity.this.fastFilterPopup.showAsDropDown(sortBarContainer);
                if (sortBarView != null)
                {
                    // The sort bar highlights the open type until the popup is dismissed, which
                    // resets it to -1.
                    sortBarView.setSelectedType(filterType);
                }
                BrandDetailActivity.this.fastFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss()
                    {
                        if (sortBarView != null)
                        {
                            sortBarView.setSelectedType(-1);
                        }
                    }

                });
            }

        }

        @Override
        public void onSortClick(SearchSortType detail)
        {
            handler.removeCallbacksAndMessages(null);
            alphaEnabled = false;
            if (sortBarContainer != null && sortBarContainer.getParent() != null)
            {
                listView.setSelection(listView.getPositionForView(sortBarContainer));
            }

            if (BrandDetailActivity.this.fastFilterPopup != null && BrandDetailActivity.this.fastFilterPopup.isShowing())
            {
                BrandDetailActivity.this.fastFilterPopup.dismiss();
            }
            titleView.setAlpha(1f);
            maskView.setBackgroundColor(Color.parseColor("#80000000"));
            if (BrandDetailActivity.this.filterPopup != null && BrandDetailActivity.this.filterPopup.isShowing())
            {
                BrandDetailActivity.this.filterPopup.dismiss();
            }

            // changeContent is set to "sortType" even when detail is null, but goods reload only
            // for a real sort option, taking its type and direction.
            changeContent = "sortType";
            if (detail != null)
            {
                sortType = detail.getSortType();
                sortDesc = detail.getDesc();
                BrandDetailActivity.this.reloadGoods();
            }
            handler.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    alphaEnabled = true;
                }

            }, 1000L);
        }

        @Override
        public void onActivityChecked(boolean isActivity)
        {
            // The activity and self-sale toggles close the fast filter popup and reapply filters
            // with the new flag and the other flag as stored.
            if (fastFilterPopup != null && fastFilterPopup.isShowing())
            {
                fastFilterPopup.dismiss();
            }
            onFilterApplied(selectedFilters, isActivity, isSelfSales);
        }

        @Override
        public void onSelfChecked(boolean isSelf)
        {
            if (fastFilterPopup != null && fastFilterPopup.isShowing())
            {
                fastFilterPopup.dismiss();
            }
            onFilterApplied(selectedFilters, isActivity, isSelf);
        }
    };
    /**
     * Set while a goods page request is in flight; loadGoods refuses to start another, and the
     * scroll listener skips auto-load.
     */
    boolean isLoading;
    /**
     * Request codes passed to LoginActivity; onActivityResult uses them to replay a follow toggle
     * or a coupon redemption.
     */
    private final int loginRequestCode = 666;
    private final int couponLoginRequestCode = 888;
    /**
     * Redeem code waiting on login; saved under "redeem_code" in onSaveInstanceState and restored
     * in onCreate so it survives recreation.
     */
    String pendingRedeemCode;
    boolean isActivity = false;
    boolean isSelfSales = false;
    int pageNo = 1;
    /**
     * Chosen filters by type; the fast filter merge keeps at most one FilterInfo per type, and it
     * is null until the first choice.
     */
    private List<FilterInfo> selectedFilters;
    boolean shouldUsePromotionLogo = false;    //不使用出海logo角标
    List<Filter> filterList;
    /**
     * Track parameters holding the brand id, built in onCreate and passed to the adapter, the
     * recommend view and the filter popup.
     */
    Map<String, String> trackParams;
    /**
     * Index one past the last visible list row, header views included, updated on every scroll.
     */
    int lastVisibleIndex;
    boolean isDragging;
    /**
     * Alias of the inherited dotBuilder, set in onCreate and used for all page and click tracking
     * here.
     */
    BaseDotBuilder dotBuilder2;

    /**
     * Builds the JSON search body as a string, or returns null if building throws. The first entry
     * of filterTypeList is always type 0 with the brand id, so brand 42 plus a type 5 filter with
     * fields a and b gives [{type:0,id:["42"]},{type:5,id:[a,b]}]. isCount selects the body for
     * count queries, which omits sortType and sends zero store counts.
     */
    private String buildSearchParams(List<FilterInfo> filters, boolean isActivity, boolean isSelfSale, boolean isCount)
    {
        String search = null;
        try
        {
            org.json.JSONObject object = new org.json.JSONObject();
            org.json.JSONArray filterTypeList = new org.json.JSONArray();
            org.json.JSONObject filter = new org.json.JSONObject();
            filter.put("type", 0);
            org.json.JSONArray ids = new org.json.JSONArray();
            ids.put(String.valueOf(brandId));
            filter.put("id", ids);
            filterTypeList.put(filter);
            if (filters != null && filters.size() > 0)
            {
                for (int i = 0; i < filters.size(); i++)
                {
                    filter = new org.json.JSONObject();
                    FilterInfo filterInfo = filters.get(i);
                    // Type 2 sends price ranges instead of field ids; other types with no fields
                    // are skipped entirely.
                    if (filterInfo.filterType == 2)
                    {	//2 价格
                        filter.put("type", filterInfo.filterType);
                        filter.put("priceRanges", filterInfo.getPriceRanges());
                    }
                    else
                    {
                        if (filterInfo.fieldList != null && filterInfo.fieldList.size() > 0)
                        {
                            filter.put("type", filterInfo.filterType);
                            ids = new org.json.JSONArray();
                            for (int j = 0; j < filterInfo.fieldList.size(); j++)
                            {
                                ids.put(filterInfo.fieldList.get(j).getId());
                            }
                            filter.put("id", ids);
                        }
                        else
                        {
                            continue;
                        }
                    }
                    filterTypeList.put(filter);
                }
            }
            object.put("filterTypeList", filterTypeList);
            // Full searches send sort, store counts and isNavigation, adding changeContent only
            // when isNavigation is false; count searches always send changeContent with zeros for
            // the rest.
            if (!isCount)
            {
                org.json.JSONObject sortType = new org.json.JSONObject();
                sortType.put("type", this.sortType);
                sortType.put("isDesc", this.sortDesc);
                object.put("sortType", sortType);
                object.put("noStoreCount", noStoreCount);
                object.put("storeCount", storeCount);
                object.put("isNavigation", isNavigation ? 1 : 0);
                if (!isNavigation)
                {
                    object.put("changeContent", changeContent);
                }
            }
            else
            {
                object.put("noStoreCount", 0);
                object.put("storeCount", 0);
                object.put("isNavigation", 0);
                object.put("changeContent", changeContent);
            }
            // Both flags go as JSON booleans, and source is always 0.
            object.put("isActivity", isActivity);
            object.put("isSelfSales", isSelfSale);
            object.put("source", 0);
            search = object.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return search;
    }

    /**
     * Installs the page indicator on the list. After the list's onScroll callback, a 50 ms delay
     * lets lastVisibleIndex settle before the page number shows, and the idle scroll state hides
     * it again once isDragging is set. loadGoods removes the refresh listener while loading, and
     * both its callbacks call this method again.
     */
    final void setupRefreshListener()
    {
        listView.setOnActionUpListener(new DragRefreshListView.OnActionUpListener() {
            @Override
            public void onActionUp()
            {
                isDragging = true;
            }

            @Override
            public final void onScroll(final int paramInt)
            {
                isDragging = false;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        if (totalPages > 1)
                        {
                            int realPosition = lastVisibleIndex - listView.getHeaderViewsCount();
                            if (realPosition > 0)
                            {
                                // Rows are counted in tens for the indicator: the 25th goods row
                                // gives (25 - 1) / 10 + 1 = 3, capped at totalPages.
                                int pageNow = (realPosition - 1) / 10 + 1;
                                if (pageNow > totalPages)
                                {
                                    pageNow = totalPages;
                                }
                                pageNumView.setPage(pageNow, totalPages);
                                pageNumView.show();
                            }
                        }
                    }
                }, 50L);
            }
        });
    }

    /**
     * Fetches the next goods page of 10 for the current sort and filters. Does nothing before the
     * brand page has loaded, while another load runs, or when hasMore is false. Page 1 replaces
     * goodsList and later pages append; pageNo then advances by one.
     */
    final void loadGoods()
    {
        if (brandDetail == null || isLoading)
        {
            return;
        }
        isNavigation = false;
        if (hasMore)
        {
            isLoading = true;
            // The refresh listener is removed for the duration of the request and restored by
            // setupRefreshListener in both callbacks.
            listView.setOnRefreshListener(null);
            Map<String, String> data = new HashMap<String, String>();
            data.put("search", buildSearchParams(selectedFilters, isActivity, isSelfSales, false));
            data.put("pageNo", String.valueOf(pageNo));
            data.put("pageSize", "10");
            SearchManager.searchGoods(data, new ResponseCallbacks.ResultCallback() {

                @Override
                public final void onFailure(int code, String message)
                {
                    // Failure keeps pageNo, so the next scroll asks for the same page again.
                    if (ActivityUtils.isActivityAlive(BrandDetailActivity.this))
                    {
                        setupRefreshListener();
                        isLoading = false;
                        listView.finishLoad(false);
                        ToastUtils.show(message);
                    }
                }

                @Override
                public final void onSuccess(Object data)
                {
                    SearchResult result = (SearchResult) data;
                    if (ActivityUtils.isActivityAlive(BrandDetailActivity.this))
                    {
                        setupRefreshListener();
                        isLoading = false;
                        // totalCount is reset first so a null result gives zero pages.
                        totalCount = 0;
                        if (result != null)
                        {
                            // Only a hasMore value of 1 keeps paging open; while more remain the
                            // footer stays hidden, otherwise it shows with its empty or end state.
                            hasMore = result.getHasMore() == 1;
                            totalCount = result.getTotal();
                            if (sortBarView != null)
                            {
                                sortBarView.setData(result.getSortTypeList(), sortType, sortDesc, sortFilterCallback);
                            }
                            if (pageNo == 1)
                            {
                                goodsList = result.getGoodsList();
                            }
                            else if (result.getGoodsList() != null && result.getGoodsList().size() > 0)
                            {
                                goodsList.addAll(result.getGoodsList());
                            }
                            goodsAdapter.setData(goodsList);
                            pageNo++;
                            if (!hasMore)
                            {
                                listView.finishRefresh();
                                updateRecommendVisibility();
                            }
                            else
                            {
                                listView.finishLoad(false);
                                recommendView.setVisibility(View.GONE);
                            }
                            storeCount = result.getStoreCount();
                            noStoreCount = result.getNoStoreCount();
                        }
                        else
                        {
                            goodsList = null;
                            goodsAdapter.setData(null);
                            listView.finishRefresh();
                            hasMore = false;
                            updateRecommendVisibility();
                        }
                        // Pages are recomputed in twenties after every successful response, null
                        // results included.
                        if (totalCount % 20 == 0)
                        {
                            totalPages = totalCount / 20;
                        }
                        else
                        {
                            totalPages = totalCount / 20 + 1;
                        }
                    }
                }
            });

        }
    }

    /**
     * Starts the list over from page 1 with store counts cleared, used after each sort or filter
     * change; loadGoods still refuses while a request is in flight.
     */
    private void reloadGoods()
    {
        hasMore = true;
        pageNo = 1;
        storeCount = 0;
        noStoreCount = 0;
        isNavigation = false;
        loadGoods();
    }

    /**
     * Shows the recommendation footer only when no pages remain. With no goods it shows the empty
     * view and hides the divider and bottom tip; with goods but no recommendations it shows the
     * bottom tip. Before loadBrandPage creates the footer this does nothing.
     */
    final void updateRecommendVisibility()
    {
        if (recommendView != null)
        {
            if (!hasMore)
            {
                recommendView.setVisibility(View.VISIBLE);
                RecommendView recommend = BrandDetailActivity.this.recommendView;
                boolean isEmpty = goodsList == null || goodsList.size() == 0;
                recommend.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                if (isEmpty)
                {
                    recommend.findViewById(R.id.brand_recommend_line2).setVisibility(View.GONE);
                    if (recommend.bottomTipView != null)
                    {
                        recommend.bottomTipView.setVisibility(View.GONE);
                    }
                }
                else if (recommend.bottomTipView != null && (recommend.recommendList == null || recommend.recommendList.size() == 0))
                {
                    recommend.bottomTipView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                recommendView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * FilterPopup callbacks: a confirmed selection is applied as a new search, while a pending
     * selection only asks for a count.
     */
    @Override
    public final void onFilterChanged(List<FilterInfo> filters, boolean isActivity, boolean isSelf)
    {
        onFilterApplied(filters, isActivity, isSelf);
    }

    @Override
    public final void requestSearchCount(List<FilterInfo> filters, boolean isActivity, boolean isSelfSale)
    {
        fetchFilteredCount(filters, isActivity, isSelfSale);
    }

    /**
     * Makes the given filters and flags current and reloads goods from page 1. The sort bar's
     * flags are updated only when they change, the filter button is active when anything is
     * selected, and every tag's text is cleared before selected field names are written back
     * joined by commas, so fields Red and Blue show as "Red,Blue". It dereferences sortBarView, so
     * the sort bar must already exist.
     */
    public final void onFilterApplied(List<FilterInfo> filters, boolean isActivity, boolean isSelf)
    {
        this.selectedFilters = filters;
        if (this.isActivity != isActivity)
        {
            sortBarView.setIsActivity(isActivity);
            this.isActivity = isActivity;
        }
        if (this.isSelfSales != isSelf)
        {
            this.isSelfSales = isSelf;
            sortBarView.setIsSelf(isSelf);
        }
        sortBarView.setFilterState((filters != null && filters.size() > 0) || this.isActivity || this.isSelfSales, false);
        SortBarView bar = sortBarView;
        int childCount = bar.filterLayout.getChildCount();
        // Clears every tag's text before the current selections are written back. A child that is
        // not a ConditionView throws ClassCastException, which is caught for that child alone.
        for (int i = 0; i < childCount; i++)
        {
            try
            {
                ((ConditionView) bar.filterLayout.getChildAt(i)).setText(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (this.selectedFilters != null && this.selectedFilters.size() > 0)
        {
            for (FilterInfo info : this.selectedFilters)
            {
                String fields = "";
                if (info.fieldList != null && info.fieldList.size() > 0)
                {
                    for (Field i : info.fieldList)
                    {
                        fields += i.getName() + ",";
                    }
                    fields = fields.substring(0, fields.length() - 1);
                }
                if (StringUtils.isNotBlank(fields))
                {
                    sortBarView.setFilterText(info.filterType, fields);
                }
            }
        }
        this.changeContent = "filter";
        this.isNavigation = false;
        reloadGoods();
    }

    /**
     * Asks the server how many goods match a pending filter selection, using the count form of the
     * search body, and shows the number in the filter popup if one exists; a failure leaves the
     * popup's count as it was.
     */
    public final void fetchFilteredCount(List<FilterInfo> filters, boolean isActivity, boolean isSelfSale)
    {
        Map<String, String> data = new HashMap<String, String>();
        data.put("search", buildSearchParams(filters, isActivity, isSelfSale, true));
        BrandFilterApi.getSearchCount(data, new ResponseCallbacks.ResultCallback() {

            @Override
            public void onFailure(int code, String message)
            {
                new StringBuilder("code=").append(code).append(",msg=").append(message);
            }

            @Override
            public void onSuccess(Object object)
            {
                Integer i = (Integer) object;
                if (BrandDetailActivity.this.filterPopup != null)
                {
                    BrandDetailActivity.this.filterPopup.setCount(i.intValue());
                }
            }

        });
    }

    /**
     * Redeems one coupon code for the logged-in user and reports the result as a toast; a blank
     * code is only logged. Negative failure codes show the server message, other codes the
     * no-network text.
     */
    final void redeemCoupon(String code)
    {
        if (StringUtils.isBlank(code))
        {
            Log.e("DebugLog", "brand coupon is null");
        }
        else
        {
            ExchangeCouponJson couponJson = new ExchangeCouponJson();
            couponJson.setRedeemCode(code);
            new CouponApi().exchangeCoupon(couponJson, null, RequestHeaders.buildCommonHeaders(), new ResponseCallbacks.ResultCallback() {

                @Override
                public final void onFailure(int code, String errorMessage)
                {
                    if (code < 0)
                    {
                        ToastUtils.show(errorMessage);
                    }
                    else
                    {
                        ToastUtils.show(getResources().getString(R.string.no_network_label));
                    }
                }

                @Override
                public final void onSuccess(Object data)
                {
                    ToastUtils.show(getResources().getString(R.string.brand_coupon_success));
                }

            });
        }
    }

    /**
     * Page name and next page id used by the base activity for tracking; the id is the brand id.
     */
    @Override
    public final String getPageName()
    {
        return "brandPage";
    }

    @Override
    public final String getNextPageId()
    {
        return String.valueOf(brandId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK; a cancelled login drops the pending action.
        if (resultCode == -1)
        {
            switch (requestCode)
            {
                case loginRequestCode:
                    toggleFocus();
                    break;
                case couponLoginRequestCode:
                    redeemCoupon(pendingRedeemCode);
                    break;
            }
        }
    }

    /**
     * Back closes at most one thing per press: the full filter popup first, then the fast filter
     * popup, and only with neither showing does it finish the activity.
     */
    private void back()
    {
        if (this.filterPopup != null && this.filterPopup.isShowing())
        {
            this.filterPopup.dismiss();
        }
        else if (this.fastFilterPopup != null && this.fastFilterPopup.isShowing())
        {
            this.fastFilterPopup.dismiss();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        back();
    }

    /**
     * Builds the views before any data arrives: the header image and fill view sized from the
     * screen width, the inflated header plus the goods rows and sort bar containers as list
     * headers, and the recommendation container as footer. It then installs the scroll listener,
     * starts loadBrandPage and registers for event bus messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // Tracking starts off so the first successful brand load records page attributes once.
        dotBuilder2 = dotBuilder;
        dotBuilder2.track = false;
        if (savedInstanceState != null)
        {
            pendingRedeemCode = savedInstanceState.getString("redeem_code");
        }
        Intent intent = getIntent();
        if (intent != null)
        {
            // A missing brand_id extra gives 0.
            brandId = intent.getLongExtra("brand_id", 0L);
            refer = intent.getStringExtra("refer");
            trackParams = new HashMap<String, String>();
            trackParams.put("品牌", String.valueOf(brandId));
            dotBuilder2.commAttributeMap.put("ID", String.valueOf(brandId));
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Holds the screen width; the header image is that wide and half as tall, for example 1080
        // by 540.
        int actionBarSize = DensityUtils.getScreenWidth();
        headerImage = (QuanotoImageView) findViewById(R.id.brand_detail_header_image);
        loadingView = (LoadingView) findViewById(R.id.brand_detail_loading);
        pageNumView = (AlphaAnimationView) findViewById(R.id.brand_detail_page_num);
        ViewGroup.LayoutParams headerImageParams = headerImage.getLayoutParams();
        headerImageParams.height = actionBarSize / 2;
        headerImageParams.width = actionBarSize;
        headerImage.setLayoutParams(headerImageParams);
        listView = (DragRefreshListView) findViewById(R.id.brand_detail_list_view);
        titleView = (TextView) findViewById(R.id.brand_detail_title);
        titleView.setAlpha(0);
        maskView = findViewById(R.id.brand_detail_header);
        rootView = findViewById(R.id.brand_detail_main);
        findViewById(R.id.brand_detail_back).setOnClickListener(clickListener);
        findViewById(R.id.brand_detail_share).setOnClickListener(clickListener);
        findViewById(R.id.brand_detail_share).setVisibility(View.INVISIBLE);
        View header = inflater.inflate(R.layout.brand_detail_header, null);
        listView.addHeaderView(header);
        headerFillView = header.findViewById(R.id.brand_header_fill);
        ViewGroup.LayoutParams headerFillViewParams = headerFillView.getLayoutParams();
        // The fill view is half the screen width less 55 dp tall, and its top in window
        // coordinates tells the scroll listener how far the header has scrolled.
        headerFillViewParams.height = actionBarSize / 2 - DensityUtils.dpToPx(55);
        headerFillViewParams.width = actionBarSize;
        headerFillView.setLayoutParams(headerFillViewParams);
        logoImage = (QuanotoImageView) header.findViewById(R.id.brand_header_logo);
        focusCheckBox = (CheckBox) header.findViewById(R.id.brand_header_focus);
        focusContainer = header.findViewById(R.id.brand_header_right_container);
        focusText = (TextView) header.findViewById(R.id.brand_header_focus_text);
        remindText = (TextView) header.findViewById(R.id.brand_header_remind);
        nameText = (TextView) header.findViewById(R.id.brand_header_name);
        countryText = (TextView) header.findViewById(R.id.brand_header_country);
        introText = (TextView) header.findViewById(R.id.brand_header_detail);
        moreDetailIcon = (ImageView) header.findViewById(R.id.brand_header_more_detail);
        productImage = (QuanotoImageView) header.findViewById(R.id.brand_header_product);
        activityBannerImage = (QuanotoImageView) header.findViewById(R.id.brand_header_activity_image);
        couponsContainerView = header.findViewById(R.id.brand_header_coupons);
        couponListContainer = (LinearLayout) header.findViewById(R.id.brand_header_coupon_list);
        couponListContainer.setMinimumWidth(DensityUtils.getScreenWidth());
        moreDetailIcon.setOnClickListener(clickListener);
        introText.setOnClickListener(clickListener);
        goodsListContainer = new LinearLayout(this);
        goodsListContainer.setOrientation(LinearLayout.VERTICAL);
        recommendContainer = new LinearLayout(this);
        sortBarContainer = new LinearLayout(this);
        // Header order is the brand header, goods rows, then sort bar; the sort bar's list
        // position is what sort and filter clicks scroll to.
        listView.addHeaderView(goodsListContainer);
        listView.addHeaderView(sortBarContainer);
        listView.addFooterView(recommendContainer);
        goodsAdapter = new GoodsAdapter(this, null);
        // The adapter starts empty and is filled by loadBrandPage and loadGoods.
        goodsAdapter.trackEvent("品牌介绍页", "商品区域2", null, trackParams);
        listView.setAdapter(goodsAdapter);
        alphaEnabled = true;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Hides the page number 60 ms after scrolling stops, but only once the list has
                // reported an action up through setupRefreshListener.
                if (scrollState == SCROLL_STATE_IDLE && isDragging)
                {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run()
                        {
                            pageNumView.hide();
                        }
                    }, 60);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // lastVisibleIndex is one past the last visible row, so it equals totalItemCount
                // exactly when the list's last row is on screen.
                BrandDetailActivity.this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
                if (recommendView != null && recommendView.getVisibility() == View.VISIBLE)
                {
                    if (BrandDetailActivity.this.lastVisibleIndex == totalItemCount)
                    {
                        // measure how long each recommended item stays on screen
                        RecommendView recommend = recommendView;
                        int[] itemLocation = new int[2];
                        if (recommend.firstItemView != null)
                        {
                            recommend.firstItemView.getLocationOnScreen(itemLocation);
                            // For the first and second items, a top edge below visibleBottom ends
                            // the exposure: the time since first seen is reported in milliseconds
                            // and the timer resets to 0; otherwise a zero timer starts counting.
                            if (itemLocation[1] > recommend.visibleBottom)
                            {
                                if (recommend.firstShowTime > 0L)
                                {
                                    recommend.trackExposure(1, System.currentTimeMillis() - recommend.firstShowTime, recommend.firstItemView.getTag());
                                    recommend.firstShowTime = 0L;
                                }
                            }
                            else if (recommend.firstShowTime == 0L)
                            {
                                recommend.firstShowTime = System.currentTimeMillis();
                            }
                        }
                        if (recommend.secondItemView != null)
                        {
                            recommend.secondItemView.getLocationOnScreen(itemLocation);
                            if (itemLocation[1] > recommend.visibleBottom)
                            {
                                if (recommend.secondShowTime > 0L)
                                {
                                    recommend.trackExposure(2, System.currentTimeMillis() - recommend.secondShowTime, recommend.secondItemView.getTag());
                                    recommend.secondShowTime = 0L;
                                }
                            }
                            else if (recommend.secondShowTime == 0L)
                            {
                                recommend.secondShowTime = System.currentTimeMillis();
                            }
                        }
                        if (recommend.thirdItemView != null)
                        {
                            recommend.thirdItemView.getLocationOnScreen(itemLocation);
                            // The third item counts as visible only with its top between 0 and
                            // visibleBottom, so scrolling it off the top also ends its exposure.
                            if (itemLocation[1] <= recommend.visibleBottom && itemLocation[1] >= 0)
                            {
                                if (recommend.thirdShowTime == 0L)
                                {
                                    recommend.thirdShowTime = System.currentTimeMillis();
                                }
                            }
                            else if (recommend.thirdShowTime > 0L)
                            {
                                recommend.trackExposure(3, System.currentTimeMillis() - recommend.thirdShowTime, recommend.thirdItemView.getTag());
                                recommend.thirdShowTime = 0L;
                            }
                        }
                    }
                }
                if (alphaEnabled)
                {
                    // Auto-load starts when the last visible row is within three rows of the list
                    // end: with 30 rows, 20 first visible and 8 visible, 28 >= 27 triggers
                    // loadGoods.
                    if (!isLoading && hasMore)
                    {
                        int lastHasContentItemIndex = totalItemCount - 3;
                        if (lastHasContentItemIndex <= BrandDetailActivity.this.lastVisibleIndex)
                        {
                            listView.setFootViewPadding(0);
                            loadGoods();
                        }
                    }
                    try
                    {
                        // Once the first row has scrolled away the title is opaque and the mask at
                        // #80000000; at the top, the fill view's window position sets the fade.
                        if (firstVisibleItem > 0)
                        {
                            titleView.setAlpha(1f);
                            maskView.setBackgroundColor(Color.parseColor("#80000000"));
                        }
                        else
                        {
                            int[] location = new int[2];
                            headerFillView.getLocationInWindow(location);
                            if (location[1] < 0)
                            {
                                float fullAlphaTop = DensityUtils.dpToPx(50);
                                if (location[1] + fullAlphaTop < 0)
                                {
                                    titleView.setAlpha(1f);
                                    maskView.setBackgroundColor(Color.parseColor("#80000000"));
                                }
                                else
                                {
                                    // The fade runs over the first 50 dp of scroll: with 50 dp at
                                    // 100 px and the fill view at -25 px, alpha is 0.25, and 0.25
                                    // * 128 = 32 is hex 20, giving #20000000. A single hex digit
                                    // gets a leading 0, so 6 becomes 06, and full scroll
                                    // approaches the #80 used elsewhere.
                                    float alphaF = -(float) location[1] / fullAlphaTop;
                                    titleView.setAlpha(alphaF);
                                    String alphaText = Integer.toHexString((int) (alphaF * 128f));
                                    if (StringUtils.isNotBlank(alphaText) && alphaText.length() == 1)
                                    {
                                        alphaText = "0" + alphaText;
                                    }
                                    maskView.setBackgroundColor(Color.parseColor("#" + alphaText + "000000"));
                                }
                            }
                            else
                            {
                                // While the fill view is still at or below the window top, the
                                // title is hidden and the mask transparent.
                                titleView.setAlpha(0);
                                maskView.setBackgroundColor(Color.parseColor("#00000000"));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        // isNavigation is set only after the first brand request has been issued.
        loadBrandPage();
        isNavigation = true;
        HTApplication.getEventBus().register(this);
        ActivityUtils.init(this);
    }

    /**
     * Unregisters from the event bus and clears pending handler callbacks so delayed runnables do
     * not touch views after destruction.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
        pageNumView.cancelHide();
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Event bus callback on the main thread. For message 8 about this brand, a status of 1 or 0
     * sets the follow state and its label; other statuses and other brands are ignored, and the
     * follower count is not touched here.
     */
    public void onEventMainThread(QuanotoMessage msg)
    {
        if (msg != null)
        {
            switch (msg.mWhat)
            {
                case 8:
                    if (this.brandDetail != null && this.brandId == ((Long) msg.mObj).longValue())
                    {
                        switch (msg.mArg1)
                        {
                            case 1:
                                this.brandDetail.setIsFocus(1);
                                this.focusCheckBox.setChecked(true);
                                this.focusText.setText(this.getString(R.string.brand_has_focus));
                                break;
                            case 0:
                                this.brandDetail.setIsFocus(0);
                                this.focusCheckBox.setChecked(false);
                                this.focusText.setText(this.getString(R.string.brand_not_focus));
                                break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // toggleFocus compares against this page name before sending its analytics events.
        TrackUtils.setCurrentPage("品牌介绍页");
    }

    /**
     * Only a non-blank pending redeem code is saved.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        if (outState != null)
        {
            if (StringUtils.isNotBlank(pendingRedeemCode))
            {
                outState.putString("redeem_code", pendingRedeemCode);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
