package com.quanoto.modules.main.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.modules.main.dynamic.widget.QuickFixTipScrollWidget;
import com.quanoto.modules.main.model.csection.album.HomeCSectionActivityBanner;
import com.quanoto.modules.main.model.csection.album.HomeCSectionArticleBanner;
import com.quanoto.modules.main.model.csection.album.HomeCSectionCollect;
import com.quanoto.modules.main.model.spring.AlbumRecommendHorizontalList;
import com.quanoto.modules.main.model.spring.AlbumV380Model;
import com.quanoto.modules.main.model.spring.BrandRecommendV380Model;
import com.quanoto.modules.main.model.spring.HomeGoodsModel;
import com.quanoto.modules.main.model.spring.GoodQualityRecommendModule;
import com.quanoto.modules.main.model.spring.DiscoveryCategoryModule;
import com.quanoto.modules.main.model.spring.DiscoveryGoodThingsModule;
import com.quanoto.modules.main.model.spring.HomeAlbum;
import com.quanoto.modules.main.model.spring.HomeCSectionTabLoadingModel;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.main.model.spring.HomeIconModel;
import com.quanoto.modules.main.model.spring.HomeLimitBuyModel;
import com.quanoto.modules.main.model.spring.HomeLongArticleModel;
import com.quanoto.modules.main.model.spring.MomInfantModel;
import com.quanoto.modules.main.model.spring.NewDiscoveryItem;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.quanoto.modules.main.model.spring.HomeThreeImageModel;
import com.quanoto.modules.main.model.spring.PersonalizeStyleFourModel;
import com.quanoto.modules.main.model.spring.PromotionBaseModel;
import com.quanoto.modules.main.model.spring.PersonalizeStyleThreeModel;
import com.quanoto.modules.main.model.spring.PersonalizeStyleTwoModel;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.quanoto.modules.main.model.spring.ScaleActivityModel;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.quanoto.modules.main.model.spring.SpringHorizontalBrand;
import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;
import com.quanoto.modules.main.model.spring.SpringHorizontalImage;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.main.model.spring.WellChosenModel;
import com.quanoto.modules.main.widget.AlbumV380Widget;
import com.quanoto.modules.main.widget.GoodQualityFeedBigImgWidget;
import com.quanoto.modules.main.widget.GoodQualityFeedImgWidget;
import com.quanoto.modules.main.widget.GoodQualityFeedSmallImgWidget;
import com.quanoto.modules.main.widget.HomeAlbumWidget;
import com.quanoto.modules.main.widget.HomeCSectionTabLoadingWidget;
import com.quanoto.modules.main.widget.HomeCSectionTabWidget;
import com.quanoto.modules.main.widget.HomeIconWidget;
import com.quanoto.modules.main.widget.HomeLongArticleWidget;
import com.quanoto.modules.main.widget.HomeLimitBuyWidget;
import com.quanoto.modules.main.widget.HomeGoodsWidget;
import com.quanoto.modules.main.widget.GoodQualityRecommendWidget;
import com.quanoto.modules.main.widget.homec.albumtab.HomeCSectionCollectWidget;
import com.quanoto.modules.main.widget.HomeRecommendBrandWidget;
import com.quanoto.modules.main.widget.HomeLoopImageWidget;
import com.quanoto.modules.main.widget.HorizontalRecommendAlbumListWidget;
import com.quanoto.modules.main.widget.MomInfantWidget;
import com.quanoto.modules.main.widget.NewUserExclusiveWidget;
import com.quanoto.modules.main.widget.HomeThreeImageWidget;
import com.quanoto.modules.main.widget.PersonalizeStyleFourWidget;
import com.quanoto.modules.main.widget.PromotionStyleOneWidget;
import com.quanoto.modules.main.widget.ScaleActivityWidget;
import com.quanoto.modules.main.widget.SpringImageHorizontalView;
import com.quanoto.modules.main.widget.PersonalizeStyleThreeWidget;
import com.quanoto.modules.main.widget.PersonalizeStyleTwoWidget;
import com.quanoto.modules.main.widget.WellChosenStyleThreeWidget;
import com.quanoto.modules.main.widget.WellChosenStyleTwoWidget;
import com.quanoto.modules.main.widget.ZDMDiscoveryCategoryWidget;
import com.quanoto.modules.main.widget.ZDMGoodThingsWidget;
import com.quanoto.modules.main.widget.homec.albumtab.HomeCSectionActivityBannerWidget;
import com.quanoto.modules.main.widget.homec.albumtab.HomeCSectionArticleBannerWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The ListView adapter of the home tabs, the activity page, the discovery set and the C-section:
 * one row per {@link SpringModule2} of its list. Each module's row is the widget of
 * modules/main/widget or main/dynamic/widget whose setData takes that module's model type (the table
 * below is those widgets' own parameter types; a setData that also takes the display position gets
 * the adapter's); a module with no such widget gets an empty row.
 */
public class HomeSectionAdapter extends BaseAdapter {

    /** Page/tab ID of the home page's tracking ("ID" attribute), as its widgets send it. */
    private static final String HOME_DOT_ID = "tab1-推荐";

    /** Called when the list nears its end. */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** Called when a C-section tab is selected in a row. */
    public interface TabSelectedListener {
        void onTabSelected(int tabIndex);
    }

    interface ViewFactory {
        View create(Context context);
    }

    interface Binder {
        void bind(View view, SpringModule2 module, int displayPosition);
    }

    private static final List<Class<?>> MODEL_TYPES = new ArrayList<>();
    /** The module's quanoto type an entry also asks for; 0: any. */
    private static final List<Integer> QUANOTO_TYPES = new ArrayList<>();
    private static final List<ViewFactory> FACTORIES = new ArrayList<>();
    private static final List<Binder> BINDERS = new ArrayList<>();

    private static void register(Class<?> modelType, ViewFactory factory, Binder binder) {
        register(modelType, 0, factory, binder);
    }

    private static void register(Class<?> modelType, int quanotoType, ViewFactory factory, Binder binder) {
        MODEL_TYPES.add(modelType);
        QUANOTO_TYPES.add(quanotoType);
        FACTORIES.add(factory);
        BINDERS.add(binder);
    }

    static {
        register(HomeCSectionActivityBanner.class, HomeCSectionActivityBannerWidget::new, (v, m, p) -> ((HomeCSectionActivityBannerWidget) v).setData((HomeCSectionActivityBanner) m));
        register(HomeCSectionArticleBanner.class, HomeCSectionArticleBannerWidget::new, (v, m, p) -> ((HomeCSectionArticleBannerWidget) v).setData((HomeCSectionArticleBanner) m));
        register(DiscoveryGoodThingsModule.class, ZDMGoodThingsWidget::new, (v, m, p) -> ((ZDMGoodThingsWidget) v).setData((DiscoveryGoodThingsModule) m));
        register(DiscoveryCategoryModule.class, ZDMDiscoveryCategoryWidget::new, (v, m, p) -> ((ZDMDiscoveryCategoryWidget) v).setData((DiscoveryCategoryModule) m));
        register(HomeCSectionTabLoadingModel.class, HomeCSectionTabLoadingWidget::new, (v, m, p) -> ((HomeCSectionTabLoadingWidget) v).setData((HomeCSectionTabLoadingModel) m));
        register(MomInfantModel.class, MomInfantWidget::new, (v, m, p) -> ((MomInfantWidget) v).setData((MomInfantModel) m));
        register(HomeAlbum.class, HomeAlbumWidget::new, (v, m, p) -> ((HomeAlbumWidget) v).setData((HomeAlbum) m));
        register(QuickFixTipModel.class, QuickFixTipScrollWidget::new, (v, m, p) -> ((QuickFixTipScrollWidget) v).setData((QuickFixTipModel) m));
        register(AlbumV380Model.class, AlbumV380Widget::new, (v, m, p) -> ((AlbumV380Widget) v).setData((AlbumV380Model) m));
        register(AlbumRecommendHorizontalList.class, HorizontalRecommendAlbumListWidget::new, (v, m, p) -> ((HorizontalRecommendAlbumListWidget) v).setData((AlbumRecommendHorizontalList) m));
        register(NewUserExclusiveModel.class, NewUserExclusiveWidget::new, (v, m, p) -> ((NewUserExclusiveWidget) v).setData((NewUserExclusiveModel) m));
        register(PersonalizeStyleTwoModel.class, PersonalizeStyleTwoWidget::new, (v, m, p) -> ((PersonalizeStyleTwoWidget) v).setData((PersonalizeStyleTwoModel) m, p));
        register(PersonalizeStyleThreeModel.class, PersonalizeStyleThreeWidget::new, (v, m, p) -> ((PersonalizeStyleThreeWidget) v).setData((PersonalizeStyleThreeModel) m, p));
        register(PersonalizeStyleFourModel.class, PersonalizeStyleFourWidget::new, (v, m, p) -> ((PersonalizeStyleFourWidget) v).setData((PersonalizeStyleFourModel) m, p));
        register(PromotionBaseModel.class, PromotionStyleOneWidget::new, (v, m, p) -> ((PromotionStyleOneWidget) v).setData((PromotionBaseModel) m));
        register(HomeThreeImageModel.class, HomeThreeImageWidget::new, (v, m, p) -> ((HomeThreeImageWidget) v).setData((HomeThreeImageModel) m, p));
        register(ScaleActivityModel.class, ScaleActivityWidget::new, (v, m, p) -> ((ScaleActivityWidget) v).setData((ScaleActivityModel) m, p));
        register(HomeLimitBuyModel.class, HomeLimitBuyWidget::new, (v, m, p) -> ((HomeLimitBuyWidget) v).setData((HomeLimitBuyModel) m, p));
        // WellChosenModel's own type rule: three slots are type 0x43, any other list 0x42 (the two-slot card).
        register(WellChosenModel.class, 0x43, WellChosenStyleThreeWidget::new, (v, m, p) -> ((WellChosenStyleThreeWidget) v).setData((WellChosenModel) m));
        register(WellChosenModel.class, WellChosenStyleTwoWidget::new, (v, m, p) -> ((WellChosenStyleTwoWidget) v).setData((WellChosenModel) m));
        // The banner's own cell bind: setData at the model's selected page, then setStyle (1, or 2 with a big-sale colour).
        register(SpringBanner.class, HomeLoopImageWidget::new, (v, m, p) -> {
            SpringBanner banner = (SpringBanner) m;
            ((HomeLoopImageWidget) v).setData(banner, banner.selectedTabIndex);
            ((HomeLoopImageWidget) v).setStyle(TextUtils.isEmpty(banner.bigSaleColor) ? 1 : 2);
        });
        register(HomeIconModel.class, HomeIconWidget::new, (v, m, p) -> ((HomeIconWidget) v).setData((HomeIconModel) m, p));
        register(HomeLongArticleModel.class, HomeLongArticleWidget::new, (v, m, p) -> ((HomeLongArticleWidget) v).setData((HomeLongArticleModel) m));
        register(SpringHorizontalGoods.class, SpringImageHorizontalView::new, (v, m, p) -> ((SpringImageHorizontalView) v).setData((SpringItem) m, p));
        register(SpringHorizontalBrand.class, SpringImageHorizontalView::new, (v, m, p) -> ((SpringImageHorizontalView) v).setData((SpringItem) m, p));
        register(SpringHorizontalImage.class, SpringImageHorizontalView::new, (v, m, p) -> ((SpringImageHorizontalView) v).setData((SpringItem) m, p));
        register(BrandRecommendV380Model.class, HomeRecommendBrandWidget::new, (v, m, p) -> ((HomeRecommendBrandWidget) v).setData((BrandRecommendV380Model) m));
        register(HomeGoodsModel.class, HomeGoodsWidget::new, (v, m, p) -> ((HomeGoodsWidget) v).setData((HomeGoodsModel) m));
        // The C-section list card; its setData also takes its position in the list (see getView).
        register(HomeCSectionCollect.class, HomeCSectionCollectWidget::new, null);
        // The recommended-articles strip; its setData also takes whether the list is the discovery set page (see getView).
        register(GoodQualityRecommendModule.class, GoodQualityRecommendWidget::new, null);
        // The discovery article cards by the item's own type (imgBlockType 0: 48, the big image; 1: 49, the small one);
        // their setData also takes whether the list is the discovery set page (see getView).
        register(NewDiscoveryItem.class, 48, GoodQualityFeedBigImgWidget::new, null);
        register(NewDiscoveryItem.class, 49, GoodQualityFeedSmallImgWidget::new, null);
        // The C-section's tab row; a tab chosen in it goes to the adapter's tab listener (see getView).
        register(HomeCSectionTabModel.class, HomeCSectionTabWidget::new, null);
    }

    public int mDisplayPosition;
    public int mTabIndex;
    public String mTabName;
    public boolean mInCSection;
    public int mSlidePosition;
    public int mCSectionTabPosition = -1;
    public long mGoodsId;
    public LoadMoreListener mLoadMoreListener;
    public ItemClickListener mItemClickListener;
    public TabSelectedListener mTabSelectedListener;
    /** The C-section's tab row last bound in the list (the host pins a copy of it while it is scrolled away). */
    public WeakReference<HomeCSectionTabWidget> mCSectionTabWidgetRef;

    private final Context mContext;
    private Fragment mFragment;
    /** Set by the discovery set page's constructor; its article cards hide their type label. */
    private boolean mFromSetPage;
    private List<SpringModule2> mData;

    public HomeSectionAdapter(Context context, List<SpringModule2> data) {
        mContext = context;
        mData = data;
    }

    public HomeSectionAdapter(Fragment fragment, List<SpringModule2> data) {
        this(fragment.getContext(), data);
        mFragment = fragment;
    }

    /** The discovery set page's form (the byte only tells this constructor apart). */
    public HomeSectionAdapter(Context context, List<SpringModule2> data, byte unused) {
        this(context, data);
        mFromSetPage = true;
    }

    public void setData(List<SpringModule2> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SpringModule2 getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getViewTypeCount() {
        return MODEL_TYPES.size() + 1;
    }

    /** The table index of the module's model type; the last type is the empty row. */
    @Override
    public int getItemViewType(int position) {
        return viewTypeOf(getItem(position));
    }

    static int viewTypeOf(SpringModule2 module) {
        if (module != null) {
            for (int i = 0; i < MODEL_TYPES.size(); i++) {
                if (MODEL_TYPES.get(i) == module.getClass() && typeMatches(i, module)) {
                    return i;
                }
            }
            for (int i = 0; i < MODEL_TYPES.size(); i++) {
                if (MODEL_TYPES.get(i).isInstance(module) && typeMatches(i, module)) {
                    return i;
                }
            }
        }
        return MODEL_TYPES.size();
    }

    private static boolean typeMatches(int entry, SpringModule2 module) {
        int quanotoType = QUANOTO_TYPES.get(entry);
        return quanotoType == 0 || quanotoType == module.getQuanotoType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpringModule2 module = getItem(position);
        int type = viewTypeOf(module);
        Context context = parent != null ? parent.getContext() : mContext;
        View view = convertView;
        if (mLoadMoreListener != null && position == getCount() - 1) {
            mLoadMoreListener.onLoadMore();
        }
        if (type == MODEL_TYPES.size()) {
            if (view == null) {
                view = new View(context);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            }
            return view;
        }
        if (view == null) {
            view = FACTORIES.get(type).create(context);
        }
        if (view instanceof GoodQualityFeedImgWidget) {
            ((GoodQualityFeedImgWidget) view).setData((NewDiscoveryItem) module, mFromSetPage);
        } else if (view instanceof GoodQualityRecommendWidget) {
            ((GoodQualityRecommendWidget) view).setData((GoodQualityRecommendModule) module, mFromSetPage);
        } else if (view instanceof HomeCSectionTabWidget) {
            HomeCSectionTabWidget tabRow = (HomeCSectionTabWidget) view;
            tabRow.setItemClickListener((v, index) -> {
                if (mTabSelectedListener != null) {
                    mTabSelectedListener.onTabSelected(index);
                }
            });
            tabRow.setData((HomeCSectionTabModel) module);
            mCSectionTabWidgetRef = new WeakReference<>(tabRow);
        } else if (view instanceof HomeCSectionCollectWidget) {
            ((HomeCSectionCollectWidget) view).setData((HomeCSectionCollect) module, position);
        } else {
            BINDERS.get(type).bind(view, module, mDisplayPosition);
        }
        return view;
    }

    /** The ID of the home page's tracking ("ID" attribute). */
    public static String getDotId() {
        return HOME_DOT_ID;
    }

    /** The content ID of the home page's page view. */
    public static String getPageId() {
        return HOME_DOT_ID;
    }

    /** The refer page name of a display position (see SpringImageHorizontalWidget.getReferPage). */
    public static String getReferPage(int displayPosition) {
        switch (displayPosition) {
            case 3:
                return "activityDetailPage";
            case 2:
                return "activityTabPage";
            case 4:
                return "homeIndexPage";
            case 1:
            default:
                return "homePage";
        }
    }

    /** The event category of the old StatisticsTracker events of a display position. */
    public static String getTrackCategory(int displayPosition) {
        return displayPosition == 3 ? "活动末级页(native)" : "首页";
    }
}
