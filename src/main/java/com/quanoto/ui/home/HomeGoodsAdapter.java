/*
 * Feeds a list whose rows mix banners, a notice, flash-sale blocks, activity and theme blocks,
 * titles, descriptions, spacers and goods. getItemViewType maps each HomeItem's class, and for
 * some classes a style number, to one of 16 view types. getView then sends the row to the bind
 * method for that type. Each bind method reuses the recycled view when one is given, or builds a
 * new one, and then pushes the item's data into it. Clicks go to listener objects built with this
 * adapter and the clicked data, and mode decides whether top banner clicks are wired at all.
 */
package com.quanoto.ui.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import app.util.DensityUtils;
import com.quanoto.common.widgets.banner.Banner;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.Goods;
import com.quanoto.meta.home.ActivityDescriptionItem;
import com.quanoto.meta.home.HomeActivityItem;
import com.quanoto.meta.home.HomeGlobalSaleItem;
import com.quanoto.meta.home.HomeGoodsItem;
import com.quanoto.meta.home.HomeItem;
import com.quanoto.meta.home.HomeMiddleBannerItem;
import com.quanoto.meta.home.HomeNoticeItem;
import com.quanoto.meta.home.HomeRecommendItem;
import com.quanoto.meta.home.HomeSecondKillItem;
import com.quanoto.meta.home.HomeSpaceItem;
import com.quanoto.meta.home.HomeThemePavilionItem;
import com.quanoto.meta.home.HomeTitleItem;
import com.quanoto.meta.home.HomeTopBannerItem;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.ui.home.widget.HomeActivityStyleFive;
import com.quanoto.ui.home.widget.HomeActivityStyleOne;
import com.quanoto.ui.home.widget.HomeActivityStyleThree;
import com.quanoto.ui.home.widget.HomeGlobalSaleStyle;
import com.quanoto.ui.home.widget.HomeThemePavilionStyleEight;
import com.quanoto.ui.home.widget.HomeThemePavilionStyleSix;
import com.quanoto.ui.home.widget.HomeThemePavilionStyleTen;
import com.quanoto.ui.home.widget.NoticeView2;
import com.quanoto.ui.home.widget.SecondKillNextView;
import com.quanoto.ui.home.widget.SecondKillRunningView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGoodsAdapter extends BaseAdapter {

    /**
     * The only place the mode is read is bindBanner, and in ACTIVITY_PAGE that method leaves the
     * top banner without a click listener.
     */
    public static enum Mode {
        HOME_PAGE, ACTIVITY_PAGE
    }

    Context context;
    /**
     * Package-visible and defaults to HOME_PAGE. It is read on each bindBanner call, so it affects
     * banners bound after it changes.
     */
    Mode mode = Mode.HOME_PAGE;
    private LayoutInflater inflater;
    private List<HomeItem> items;
    private int priceTextSize;
    private int titleTextSize;
    /**
     * Appended after the discount number in the goods discount badge.
     */
    private String discountText;
    /**
     * Format string applied to both the guide and market prices in bindGoods. The sizing of the
     * guide price depends on where the dot falls in its output.
     */
    private String moneyFormat;
    private String inlandPriceLabel;

    /**
     * Reads the discount text, money format, inland price label and two text sizes once, so
     * bindGoods does not look up resources for every goods row. The items list is kept as the
     * given reference.
     */
    public HomeGoodsAdapter(Context context, List<HomeItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;

        discountText = this.context.getResources().getString(R.string.discount);
        moneyFormat = this.context.getResources().getString(R.string.money_format);
        inlandPriceLabel = this.context.getString(R.string.inland_reference_price);
        // Pixel sizes used for the guide price. The larger one is for the whole-number part, and
        // the smaller one for the leading character and for the dot and fraction.
        titleTextSize = this.context.getResources().getDimensionPixelSize(R.dimen.text_size_22sp);
        priceTextSize = this.context.getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
    }

    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged for the list to
     * redraw with the new items.
     */
    public void setItems(List<HomeItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Gives zero rows while no list is set, so getItemViewType and getView, which index items
        // directly, are not called in that state.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (items != null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so a row's id changes whenever items are inserted
        // or removed before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each type and requires every value from
        // getItemViewType to lie between 0 and 15. Adding a new type means raising this count.
        return 16;
    }

    /**
     * The first matching instanceof branch wins, so order matters if one item class extends
     * another. A known class whose style number is not listed falls back to the spacer type 12.
     */
    @Override
    public int getItemViewType(int position) {
        HomeItem homeItem = items.get(position);
        // An item type without a matching view is shown as an empty spacer row
        int viewType = 12;

        if (homeItem instanceof HomeTopBannerItem) {
            viewType = 0;

        } else if (homeItem instanceof HomeNoticeItem) {
            viewType = 15;

        } else if (homeItem instanceof HomeSecondKillItem) {
            HomeSecondKillItem secondKillItem = (HomeSecondKillItem) homeItem;
            // Flash-sale type 1 uses the running view (type 2) and type 2 uses the next-round view
            // (type 3).
            switch (secondKillItem.getSecondKillType()) {
                case 1:
                    viewType = 2;
                    break;
                case 2:
                    viewType = 3;
                    break;
            }
        } else if (homeItem instanceof HomeActivityItem) {
            HomeActivityItem activityItem = (HomeActivityItem) homeItem;
            // Activity styles 1, 3 and 5 map to types 4, 5 and 6. For example, style 3 gives type
            // 5, which getView binds with HomeActivityStyleThree.
            switch (activityItem.getActivityStyle()) {
                case 1:
                    viewType = 4;
                    break;
                case 3:
                    viewType = 5;
                    break;
                case 5:
                    viewType = 6;
                    break;
            }
        } else if (homeItem instanceof HomeThemePavilionItem) {
            HomeThemePavilionItem themePavilionItem = (HomeThemePavilionItem) homeItem;
            // Theme styles 6, 8 and 10 map to types 8, 9 and 10, each bound by its own pavilion
            // view class.
            switch (themePavilionItem.getThemeStyle()) {
                case 6:
                    viewType = 8;
                    break;
                case 8:
                    viewType = 9;
                    break;
                case 10:
                    viewType = 10;
                    break;
            }
        } else if (homeItem instanceof HomeGlobalSaleItem) {
            viewType = 7;

        } else if (homeItem instanceof HomeTitleItem) {
            viewType = 11;

        } else if (homeItem instanceof HomeRecommendItem) {
            viewType = 4;
        } else if (homeItem instanceof HomeGoodsItem) {
            viewType = 14;

        } else if (homeItem instanceof ActivityDescriptionItem) {
            viewType = 13;
        } else if (homeItem instanceof HomeMiddleBannerItem) {
            viewType = 1;
        } else if(homeItem instanceof HomeSpaceItem) {
            viewType = 12;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is derived again from the same item, so the view chosen here matches the
        // recycle pool ListView drew convertView from. Every value getItemViewType can return has
        // its own case below.
        int viewType = getItemViewType(position);
        HomeItem homeItem = items.get(position);
        switch (viewType) {
            case 0:
                convertView = bindTopBanner(position, convertView, parent, (HomeTopBannerItem) homeItem);
                break;
            case 15:
                convertView = bindNotice(position, convertView, parent, (HomeNoticeItem) homeItem);
                break;
            case 2:
                convertView = bindSecondKillStyleOne(position, convertView, parent, (HomeSecondKillItem) homeItem);
                break;
            case 3:
                convertView = bindSecondKillStyleTwo(position, convertView, parent, (HomeSecondKillItem) homeItem);
                break;
            case 4:
                convertView = bindActivityStyleOne(position, convertView, parent, (HomeActivityItem) homeItem);
                break;
            case 5:
                convertView = bindActivityStyleThree(position, convertView, parent, (HomeActivityItem) homeItem);
                break;
            case 6:
                convertView = bindActivityStyleFive(position, convertView, parent, (HomeActivityItem) homeItem);
                break;
            case 8:
                convertView = bindThemePavilionStyleSix(position, convertView, parent, (HomeThemePavilionItem) homeItem);
                break;
            case 9:
                convertView = bindThemePavilionStyleEight(position, convertView, parent, (HomeThemePavilionItem) homeItem);
                break;
            case 10:
                convertView = bindThemePavilionStyleTen(position, convertView, parent, (HomeThemePavilionItem) homeItem);
                break;
            case 7:
                convertView = bindGlobalSale(position, convertView, parent, (HomeGlobalSaleItem) homeItem);
                break;
            case 11:
                convertView = bindTitle(convertView, parent, (HomeTitleItem) homeItem);
                break;
            case 14:
                convertView = bindGoodsItem(position, convertView, parent, (HomeGoodsItem) homeItem);
                break;
            case 13:
                convertView = bindActivityDescription(convertView, parent, (ActivityDescriptionItem) homeItem);
                break;
            case 1:
                convertView = bindMiddleBannerItem(position, convertView, parent, (HomeMiddleBannerItem) homeItem);
                break;
            case 12:
                convertView = createSpaceView(convertView, parent);
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    private View createSpaceView(View convertView, ViewGroup parent){
        // A spacer carries no data, so a recycled spacer view is returned unchanged.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.home_space_item, parent, false);
        }
        return convertView;
    }

    /**
     * Like most custom-view binders here, it stores the view as its own tag when creating it. The
     * cast in the else branch relies on ListView passing back only views of the same view type.
     */
    private View bindTopBanner(int position, View convertView, ViewGroup parent, HomeTopBannerItem item) {
        Banner topBanner = null;

        if (convertView == null) {
            topBanner = createTopBanner(parent);
            topBanner.setTag(topBanner);
            convertView = topBanner;
        } else {
            topBanner = (Banner) convertView.getTag();
        }
        // Runs for both new and recycled banners, so the URL list always belongs to the item now
        // shown.
        bindBanner(position, topBanner, item);

        return convertView;
    }

    private View bindMiddleBannerItem(int position, View convertView, ViewGroup parent, HomeMiddleBannerItem item) {
        QuanotoImageView middleBanner = null;

        if (convertView == null) {
            middleBanner = createMiddleBanner(parent);
            middleBanner.setTag(middleBanner);
            convertView = middleBanner;
        } else {
            middleBanner = (QuanotoImageView) convertView.getTag();
        }
        // The image and the click target are set on every bind, not only when the view is created,
        // so a recycled banner shows the current advertisement.
        bindMiddleBanner(position, middleBanner, item);

        return convertView;
    }

    private View bindNotice(int position, View convertView, ViewGroup parent, HomeNoticeItem item) {
        NoticeView2 noticeView = null;

        if (convertView == null) {
            noticeView = new NoticeView2(context, null);
            noticeView.setTag(noticeView);
            convertView = noticeView;
        } else {
            noticeView = (NoticeView2) convertView.getTag();
        }
        // A new listener is attached on every bind, so a recycled notice view reports clicks for
        // the item now shown rather than the one it was built for.
        noticeView.setOnNoticeClickListener(new NoticeClickListener(this, item));
        noticeView.setNoticeData(item);

        return convertView;
    }

    /**
     * Binds flash-sale type 1 rows. The view is created with the context only and gets its item
     * through the setter on every bind.
     */
    private View bindSecondKillStyleOne(int position, View convertView, ViewGroup parent, HomeSecondKillItem item) {
        SecondKillRunningView secondKillOne = null;

        if (convertView == null) {
            secondKillOne = new SecondKillRunningView(context);
            secondKillOne.setTag(secondKillOne);
            convertView = secondKillOne;
        } else {
            secondKillOne = (SecondKillRunningView) convertView.getTag();
        }
        secondKillOne.setSecondKillItem(item);

        return convertView;
    }

    /**
     * Follows the same reuse pattern as the type 1 binder, using the next-round view.
     */
    private View bindSecondKillStyleTwo(int position, View convertView, ViewGroup parent, HomeSecondKillItem item) {
        SecondKillNextView secondKillTwo = null;

        if (convertView == null) {
            secondKillTwo = new SecondKillNextView(context);
            secondKillTwo.setTag(secondKillTwo);
            convertView = secondKillTwo;
        } else {
            secondKillTwo = (SecondKillNextView) convertView.getTag();
        }
        secondKillTwo.setSecondKillItem(item);

        return convertView;
    }

    private View bindActivityStyleOne(int position, View convertView, ViewGroup parent, HomeActivityItem item) {
        HomeActivityStyleOne activityStyleOne = null;

        if (convertView == null) {
            // The constructor also receives the item and position, yet the setters below still run
            // for new views. This way a recycled view and a fresh one end up in the same state.
            activityStyleOne = new HomeActivityStyleOne(context, item, position);
            activityStyleOne.setTag(activityStyleOne);
            convertView = activityStyleOne;
        } else {
            activityStyleOne = (HomeActivityStyleOne) convertView.getTag();
        }
        activityStyleOne.setActivityItem(item);
        activityStyleOne.setPosition(position);

        return convertView;
    }

    private View bindActivityStyleThree(int position, View convertView, ViewGroup parent, HomeActivityItem item) {
        HomeActivityStyleThree activityStyleThree = null;

        if (convertView == null) {
            activityStyleThree = new HomeActivityStyleThree(context);
            activityStyleThree.setTag(activityStyleThree);
            convertView = activityStyleThree;
        } else {
            activityStyleThree = (HomeActivityStyleThree) convertView.getTag();
        }
        activityStyleThree.setActivityItem(item);
        activityStyleThree.setPosition(position);

        return convertView;
    }

    private View bindActivityStyleFive(int position, View convertView, ViewGroup parent, HomeActivityItem item) {
        HomeActivityStyleFive activityStyleFive = null;

        if (convertView == null) {
            activityStyleFive = new HomeActivityStyleFive(context);
            activityStyleFive.setTag(activityStyleFive);
            convertView = activityStyleFive;
        } else {
            activityStyleFive = (HomeActivityStyleFive) convertView.getTag();
        }
        activityStyleFive.setActivityItem(item);
        activityStyleFive.setPosition(position);

        return convertView;
    }

    /**
     * All three theme pavilion binders follow the activity binders: both the item and the position
     * are pushed in on every bind.
     */
    private View bindThemePavilionStyleSix(int position, View convertView, ViewGroup parent, HomeThemePavilionItem item) {
        HomeThemePavilionStyleSix themePavilionStyleSix = null;

        if (convertView == null) {
            themePavilionStyleSix = new HomeThemePavilionStyleSix(context);
            themePavilionStyleSix.setTag(themePavilionStyleSix);
            convertView = themePavilionStyleSix;
        } else {
            themePavilionStyleSix = (HomeThemePavilionStyleSix) convertView.getTag();
        }
        themePavilionStyleSix.setThemePavilionItem(item);
        themePavilionStyleSix.setPosition(position);

        return convertView;
    }

    private View bindThemePavilionStyleEight(int position, View convertView, ViewGroup parent, HomeThemePavilionItem item) {
        HomeThemePavilionStyleEight themePavilionStyleEight = null;

        if (convertView == null) {
            themePavilionStyleEight = new HomeThemePavilionStyleEight(context);
            themePavilionStyleEight.setTag(themePavilionStyleEight);
            convertView = themePavilionStyleEight;
        } else {
            themePavilionStyleEight = (HomeThemePavilionStyleEight) convertView.getTag();
        }
        themePavilionStyleEight.setThemePavilionItem(item);
        themePavilionStyleEight.setPosition(position);

        return convertView;
    }

    private View bindThemePavilionStyleTen(int position, View convertView, ViewGroup parent, HomeThemePavilionItem item) {
        HomeThemePavilionStyleTen themePavilionStyleTen = null;

        if (convertView == null) {
            themePavilionStyleTen = new HomeThemePavilionStyleTen(context);
            themePavilionStyleTen.setTag(themePavilionStyleTen);
            convertView = themePavilionStyleTen;
        } else {
            themePavilionStyleTen = (HomeThemePavilionStyleTen) convertView.getTag();
        }
        themePavilionStyleTen.setThemePavilionItem(item);
        themePavilionStyleTen.setPosition(position);

        return convertView;
    }

    private View bindGlobalSale(int position, View convertView, ViewGroup parent, HomeGlobalSaleItem item) {
        HomeGlobalSaleStyle homeGlobalSaleStyle = null;

        // This view is not tagged, so a recycled convertView is cast directly. That works because
        // the convertView is the style view itself.
        if (convertView == null) {
            homeGlobalSaleStyle = new HomeGlobalSaleStyle(context);
            convertView = homeGlobalSaleStyle;
        } else {
            homeGlobalSaleStyle = (HomeGlobalSaleStyle) convertView;
        }
        homeGlobalSaleStyle.setGlobalSaleItem(item);

        return convertView;
    }

    private View bindTitle(View convertView, ViewGroup parent, HomeTitleItem item) {
        TitleViewHolder holder;

        // New title rows inflate the layout and keep the text view in a holder stored as the tag.
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = inflateTitleView(holder, parent);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        bindTitleText(holder, item);

        return convertView;
    }

    private View bindGoodsItem(int position, View convertView, ViewGroup parent, HomeGoodsItem item) {
        GoodsViewHolder holder = null;

        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = inflateGoodsView(holder, parent);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        bindGoods(position, holder, item);

        return convertView;
    }

    private View bindActivityDescription(View convertView, ViewGroup parent, ActivityDescriptionItem item) {
        ActivityDescriptionViewHolder holder;

        if (convertView == null) {
            holder = new ActivityDescriptionViewHolder();
            convertView = inflater.inflate(R.layout.quanoto_activity_description_item, parent, false);
            holder.description = (TextView) convertView.findViewById(R.id.activity_description);
            convertView.setTag(holder);
        } else {
            holder = (ActivityDescriptionViewHolder) convertView.getTag();
        }
        String des = item.getActivityDescription();
        // A null or empty description sets an empty string, so a recycled row does not keep the
        // previous description.
        if (!TextUtils.isEmpty(des)) {
            holder.description.setText(des);
        } else {
            holder.description.setText("");
        }

        return convertView;
    }

    private View inflateGoodsView(GoodsViewHolder holder, ViewGroup parent) {
        // Inflated against the parent without attaching to it, so the layout's own row sizing is
        // applied. Every child lookup happens here, once per inflated view.
        View convertView = inflater.inflate(R.layout.home_goods_item, parent, false);
        holder.picture = (ImageView) convertView.findViewById(R.id.goods_picture);
        holder.soldOutIcon = (ImageView) convertView.findViewById(R.id.goods_sold_out);
        holder.title = (TextView) convertView.findViewById(R.id.goods_title);
        holder.guidePrice = (TextView) convertView.findViewById(R.id.goods_guide_price);
        holder.marketPrice = (TextView) convertView.findViewById(R.id.goods_market_price);
        holder.discount = (TextView) convertView.findViewById(R.id.goods_discount);
        holder.originImage = (ImageView) convertView.findViewById(R.id.goods_origin_image);
        holder.originLabel = (TextView) convertView.findViewById(R.id.goods_origin_label);
        holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.goods_item_layout);

        return convertView;
    }

    private View inflateTitleView(TitleViewHolder holder, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.home_title_item, parent, false);
        holder.title = (TextView) convertView.findViewById(R.id.home_page_item_title);
        return convertView;
    }

    private Banner createTopBanner(ViewGroup parent) {
        // The height follows the screen width. For a 1080-pixel-wide screen, 1080 × 0.421875 =
        // 455.625, which truncates to 455.
        int bannerHeight = (int) (DensityUtils.getScreenWidth() * 0.421875F);

        Banner topBanner = (Banner) inflater.inflate(R.layout.home_top_banner_item, parent, false);
        topBanner.setBannerHeight(bannerHeight);
        topBanner.setCenterCorp(true);
        topBanner.setBannerDefaultImage(R.drawable.default_icon_960_405);
        return topBanner;
    }

    private QuanotoImageView createMiddleBanner(ViewGroup parent) {
        QuanotoImageView middleBanner = (QuanotoImageView) inflater.inflate(R.layout.home_middle_banner_item, parent, false);

        int width = DensityUtils.getScreenWidth();
        int height = (int) (DensityUtils.getScreenWidth() * 0.203125F);
        // AbsListView.LayoutParams are used because this view is itself a list row. On a
        // 1080-pixel-wide screen the row is 1080 by 219, since 1080 × 0.203125 = 219.375,
        // truncated.
        middleBanner.setLayoutParams(new AbsListView.LayoutParams(width, height));

        return middleBanner;
    }

    /**
     * Returns null for a null or empty URL; otherwise it returns a one-entry map whose key names
     * the kind of URL. The activity check runs first, so a URL containing both /activity/detail/
     * and /product/ goes under the activity key. Anything matching neither goes under the third
     * key.
     */
    Map<String, String> buildUrlMap(String url) {
        Map<String, String> eventValueMap = null;
        if (!TextUtils.isEmpty(url)) {
            eventValueMap = new HashMap<String, String>();
            if (url.contains("/activity/detail/")) {
                eventValueMap.put("活动页", url);
            } else if (url.contains("/product/")) {
                eventValueMap.put("商品", url);
            } else {
                eventValueMap.put("其他", url);
            }
        }
        return eventValueMap;
    }

    private void bindBanner(int position, Banner banner, HomeTopBannerItem item) {
        banner.setUrlList(item.getUrlList());
        if (mode != Mode.ACTIVITY_PAGE){
            // A new listener is made on each bind so it refers to the current item rather than one
            // from an earlier use of the banner.
            banner.setOnBannerItemClickListener(new BannerClickListener(this, item));
        }
    }

    private void bindMiddleBanner(int position, QuanotoImageView middleBanner, HomeMiddleBannerItem item) {
        // The advertise item is used without a null check, so a middle banner item must carry one.
        // Its image is loaded with the middle banner default drawable as placeholder.
        AdvertiseItem advertiseItem = item.getMiddleBanner();
        QuanotoImageLoader.displayImageWithPlaceholder(advertiseItem.getImageUrl(), middleBanner, R.drawable.default_icon_960_195);
        middleBanner.setOnClickListener(new AdClickListener(this, advertiseItem));
    }

    private void bindTitleText(TitleViewHolder holder, HomeTitleItem item) {
        holder.title.setText(item.getItemTitle());
    }

    private void bindGoods(int position, GoodsViewHolder holder, HomeGoodsItem item) {
        Goods goods = item.getGoods();

        // A storage status of 0 marks the goods as sold out and shows the icon. Any other value
        // hides the icon, which also clears it on recycled rows.
        boolean isSoldOut = (goods.getGoodsStorageStatus() == 0) ? true : false;
        if (isSoldOut) {
            holder.soldOutIcon.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutIcon.setVisibility(View.GONE);
        }
        Logger.debug("goods.getGoodsPictureUrl():" + goods.getGoodsPictureUrl());
        ImageLoadHelper.loadImage(goods.getGoodsPictureUrl(), 100, 100, false, holder.picture);
        // The same country flag default drawable is passed for both fallback arguments of the
        // origin image load.
        ImageLoadHelper.loadImageDp(goods.getGoodsOriginUrl(), 15, 15, false, holder.originImage, R.drawable.country_flag_default_icon, R.drawable.country_flag_default_icon);

        // With no origin label the title is just the description. Otherwise the short title and
        // the description are joined by one space.
        if (TextUtils.isEmpty(goods.getGoodsOriginLabel())) {
            holder.title.setText(goods.getGoodsDescription());
        } else {
            holder.title.setText(goods.getGoodsShortTitle() + " " + goods.getGoodsDescription());
        }

        try {
            // The formatted price is split at its first dot into three sized spans: index 0 small,
            // index 1 up to the dot large, and the dot onward small. For a 7-character text with
            // the dot at index 4, character 0 is small, 1 to 3 are large and 4 to 6 are small.
            // Text with no dot shows the raw price value instead.
            String guidePriceText = String.format(moneyFormat, goods.getGoodsGuidePrice());
            if (!TextUtils.isEmpty(guidePriceText) && -1 != guidePriceText.indexOf('.')) {
                if (guidePriceText.length() >= 2) {
                    Spannable span = new SpannableString(guidePriceText);
                    span.setSpan(new AbsoluteSizeSpan(priceTextSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(titleTextSize), 1, guidePriceText.indexOf('.'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(priceTextSize), guidePriceText.indexOf('.'), guidePriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.guidePrice.setText(span);
                }
            } else {
            	holder.guidePrice.setText(String.valueOf(goods.getGoodsGuidePrice()));
            }
        } catch (Exception e) {
            // Any formatting or span error falls back to showing the plain price value.
            e.printStackTrace();
            holder.guidePrice.setText(String.valueOf(goods.getGoodsGuidePrice()));
        }

        String text = inlandPriceLabel + String.format(moneyFormat, goods.getGoodsMarketPrice());
        try {
            Spannable span = new SpannableString(text);
            // The strikethrough covers index 6 to the end of the combined label and price. If the
            // text is shorter than 6 characters, setSpan throws, and the catch shows the text
            // without a strikethrough.
            span.setSpan(new StrikethroughSpan(), 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.marketPrice.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
            holder.marketPrice.setText(text);
        }

        float discountOffset = goods.getDiscount();
        // The badge shows only for discounts strictly between 0 and 10. For 8.5 the text is 8.5
        // followed by the discount resource text; 0, 10 or any value outside that range hides the
        // badge.
        if (Float.compare(discountOffset, 0.0f) > 0 && Float.compare(discountOffset, 10.0f) < 0) {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discount.setText(goods.getDiscount() + discountText);

        } else {
            holder.discount.setVisibility(View.GONE);
        }
        holder.originLabel.setText(goods.getGoodsOriginLabel());

        // The listener captures this goods object and position at bind time and is replaced on
        // every bind.
        holder.itemLayout.setOnClickListener(new GoodsClickListener(this, goods, position));
    }

    /**
     * The nested holders are static, so they keep no reference to the adapter. Each one is stored
     * as the tag of the row whose views it caches.
     */
    private static class GoodsViewHolder {
        ImageView picture;
        ImageView soldOutIcon;
        TextView title;
        TextView guidePrice;
        TextView marketPrice;
        TextView discount;
        ImageView originImage;
        TextView originLabel;
        FrameLayout itemLayout;
    }

    private static class TitleViewHolder {
        TextView title;
    }

    private static class ActivityDescriptionViewHolder {
        TextView description;
    }

}
