/*
 * Static helpers that build and patch the personal-centre row list. buildTypeList walks the page
 * model once and appends rows, making title rows and wrapper models where the model holds raw
 * data. applyExcludeRange edits an already built list in place. Both use the same private title
 * builders, so a title made at build time and one swapped in later get the same fields. The
 * helpers keep no state of their own, but addServices writes index and size into the service beans
 * it is given.
 */
package com.quanoto.modules.personalcenter;

import android.text.TextUtils;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.personalcenter.model.BannerModel;
import com.quanoto.modules.personalcenter.model.CommonTitleModel;
import com.quanoto.modules.personalcenter.model.CycleBannerModel;
import com.quanoto.modules.personalcenter.model.DividerModel;
import com.quanoto.modules.personalcenter.model.MultiplePictureBannerModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterMyCouponModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderItemModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterPromptView;
import com.quanoto.modules.personalcenter.model.ServiceModel;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;
import com.quanoto.modules.personalcenter.model.recommend.PCRecommendTitleModel;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCCircleBottomHolder;
import com.quanoto.modules.personalcenter.viewholder.myservice.PCCircleTopHolder;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * Turns the native page model into the rows of the personal-centre list, in the module order of
 * {@link PersonalCenterHybridModule.HybridModule}: sign-in, divider, order (title, order row,
 * prompt), promotion banner, banner 1, strategy flow, my service (top cap, rows of four, bottom
 * cap), new-user education, special goods (title, goods), banner 2, brand news, exclude range
 * (title, ranges). Parts the model lacks are left out. Titles are the ones the hybrid page builds.
 */
public final class PCTypeListHelper {

    /** Services per row of the "my service" grid (PCServiceItemHolder counts the second row from 4). */
    private static final int SERVICES_PER_ROW = 4;
    /** Banner type shown as a row of pictures; any other type is a carousel. */
    private static final int BANNER_TYPE_MULTIPLE_PICTURES = 1;

    /**
     * No instances; every member is static.
     */
    private PCTypeListHelper() {
    }

    public static List<ListItem> buildTypeList(PersonalCenterModel model) {
        List<ListItem> list = new ArrayList<>();
        // A null model gives an empty list, never null.
        if (model == null) {
            return list;
        }
        addIfPresent(list, model.getPersonalPointBanner());
        // The divider is added even when the sign-in banner is absent, so a non-null model with no
        // parts still yields one row.
        list.add(new DividerModel());

        PersonalCenterOrderItemModel order = model.getOrderItemModel();
        if (order != null) {
            list.add(orderTitle());
            list.add(order);
        }
        PersonalCenterPromptView prompt = model.getPersonalCenterPromptView();
        // Falls back to the order's own prompt only when the model has no prompt view and the
        // order has hasPrompt set and a prompt object. With a model prompt of null and an order
        // prompt present, a new view gets that message and URL.
        if (prompt == null && order != null && order.hasPrompt && order.prompt != null) {
            prompt = new PersonalCenterPromptView();
            prompt.setPromptMessage(order.prompt.promptMessage);
            prompt.setPromptUrl(order.prompt.promptUrl);
        }
        addIfPresent(list, prompt);

        addIfPresent(list, model.getPromotionViewInfoDTO());
        addIfPresent(list, banner(model.getPersonalCenterBannerP1(), "banner1"));
        addIfPresent(list, model.getStrategyStreamRights());
        addServices(list, model);
        addIfPresent(list, model.getPersonalCenterNewUserEduView());

        List<PersonalCenterMyCouponModel.Item> goods = model.getPersonalCenterMySpecialGoodsView();
        if (!CollectionUtils.isEmpty(goods)) {
            list.add(specialGoodsTitle());
            // The wrapper holds the model's goods list itself, not a copy.
            PersonalCenterMyCouponModel goodsModel = new PersonalCenterMyCouponModel();
            goodsModel.items = goods;
            list.add(goodsModel);
        }

        addIfPresent(list, banner(model.getPersonalCenterBannerP2(), "banner2"));
        addIfPresent(list, model.getPersonalCenterBrandNewsView());
        ExcludeRangeModel excludeRange = model.getExcludeRangeModel();
        if (excludeRange != null) {
            list.add(excludeRangeTitle(excludeRange));
            list.add(excludeRange);
        }
        return list;
    }

    /**
     * Puts the exclude range (with its title) into the list: in place of the one shown, or before
     * the recommend feed (at the end when there is none). Returns whether the list changed.
     */
    public static boolean applyExcludeRange(List<ListItem> list, ExcludeRangeModel model) {
        // With a null list or model nothing changes and false is returned.
        if (list == null || model == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ExcludeRangeModel) {
                // Only the very same instance counts as already shown; a different instance is
                // swapped in even when it holds equal data.
                if (list.get(i) == model) {
                    return false;
                }
                list.set(i, model);
                // The title is rebuilt only when the row right above is a title row; otherwise
                // only the range row is replaced.
                if (i > 0 && list.get(i - 1) instanceof CommonTitleModel) {
                    list.set(i - 1, excludeRangeTitle(model));
                }
                return true;
            }
        }
        // Defaults to the end of the list when no recommend title is found.
        int index = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof PCRecommendTitleModel) {
                index = i;
                break;
            }
        }
        // Both inserts use the same index, so the title pushes the range down one place and ends
        // above it. With the recommend title at 3, the range goes to 3, then the title takes 3,
        // the range moves to 4 and the recommend title to 5.
        list.add(index, model);
        list.add(index, excludeRangeTitle(model));
        return true;
    }

    private static void addIfPresent(List<ListItem> list, ListItem item) {
        if (item != null) {
            list.add(item);
        }
    }

    /**
     * Returns null for a missing bean or an empty item list, so addIfPresent skips the slot. The
     * spmc tag tells the two banner slots apart.
     */
    private static BannerModel banner(PersonalCenterModel.PersonalCenterBannerP1Bean bean, String spmc) {
        if (bean == null || CollectionUtils.isEmpty(bean.getBannerItemList())) {
            return null;
        }
        BannerModel banner;
        if (bean.getType() == BANNER_TYPE_MULTIPLE_PICTURES) {
            MultiplePictureBannerModel multiple = new MultiplePictureBannerModel();
            multiple.spmc = spmc;
            banner = multiple;
        } else {
            CycleBannerModel cycle = new CycleBannerModel();
            cycle.spmc = spmc;
            banner = cycle;
        }
        // Items, resId and scm are copied the same way for both banner kinds.
        banner.setBannerItemList(bean.getBannerItemList());
        banner.resId = bean.getResId();
        banner.scmInfo = bean.getScm();
        return banner;
    }

    private static void addServices(List<ListItem> list, PersonalCenterModel model) {
        List<PersonalCenterModel.PersonalCenterServiceItemListBean> services = model.getPersonalCenterServiceItemList();
        if (CollectionUtils.isEmpty(services)) {
            return;
        }
        // The top and bottom caps frame the service rows and are added only when there is at least
        // one service.
        list.add(new PCCircleTopHolder.ViewModel());
        // Splits the services into rows of four. With 10 services, start takes 0, 4 and 8, giving
        // rows of 4, 4 and 2.
        for (int start = 0; start < services.size(); start += SERVICES_PER_ROW) {
            List<PersonalCenterModel.PersonalCenterServiceItemListBean> row =
                    new ArrayList<>(services.subList(start, Math.min(start + SERVICES_PER_ROW, services.size())));
            for (int i = 0; i < row.size(); i++) {
                // itemIndex is the position across the whole grid, not within the row. In the
                // third row of 10, the items get 8 and 9, and each gets itemSize 10.
                row.get(i).itemIndex = start + i;
                row.get(i).itemSize = services.size();
            }
            ServiceModel serviceModel = new ServiceModel();
            // Only the first row is marked first and carries the icon pop banner.
            serviceModel.setFirst(start == 0);
            serviceModel.setItemList(row);
            if (start == 0) {
                serviceModel.serviceIndicator = model.getIconPopBanner();
            }
            list.add(serviceModel);
        }
        list.add(new PCCircleBottomHolder.ViewModel());
    }

    private static CommonTitleModel orderTitle() {
        CommonTitleModel title = new CommonTitleModel();
        title.menuName = "我的订单";
        title.drawableRight = true;
        title.rightLookMore = "全部";
        title.hasViewLine = true;
        title.actionClickType = 1;
        return title;
    }

    private static CommonTitleModel specialGoodsTitle() {
        CommonTitleModel title = new CommonTitleModel();
        title.menuName = "我的优惠动态";
        title.drawableRight = false;
        title.rightLookMore = "";
        title.hasViewLine = false;
        title.actionClickType = 5;
        return title;
    }

    private static CommonTitleModel excludeRangeTitle(ExcludeRangeModel model) {
        CommonTitleModel title = new CommonTitleModel();
        title.menuName = "我的专属榜单";
        title.jumpUrl = model.getTotalUrl();
        // jumpUrl is set either way. An empty total URL hides the arrow and leaves no right text;
        // otherwise the title shows an arrow and "查看更多".
        if (TextUtils.isEmpty(model.getTotalUrl())) {
            title.drawableRight = false;
            title.rightLookMore = null;
        } else {
            title.drawableRight = true;
            title.rightLookMore = "查看更多";
        }
        title.actionClickType = 16;
        return title;
    }
}
