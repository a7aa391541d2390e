/*
 * Binds a list row that shows an image carousel and opens a link when a slide is tapped. bindVM
 * drops items that are null or have no image, passes the image URLs of the kept items to the
 * banner, and installs a click listener that maps the tapped position back to the kept item. A tap
 * on an item with a non-empty link first reports a statistics event through the dot helper, when
 * one is available for the context, and then routes to the link. The nested provider supplies the
 * row layout.
 */
package com.quanoto.modules.seeding.contacts.holder;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.widget.QuanotoBanner;
import com.quanoto.modules.seeding.contacts.model.BannerItemMVoListBean;
import com.quanoto.modules.seeding.contacts.model.ContactBannerModel;
import com.quanoto.modules.seeding.contacts.dot.SeedingContactDotHelper;
import com.quanoto.modules.statistics.StatisticsHelper;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = ContactBannerModel.class)
public class ContactBannerHolder extends BaseViewHolder<ContactBannerModel> {
    static {
        ReportUtil.addClassCallTime(747125532);
    }

    public ContactBannerHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(ContactBannerModel contactBannerModel, int i, final AdapterContext brickAdapter) {
        QuanotoBanner banner = itemView.findViewById(R.id.seeding_contact_banner_kb);
        // The click listener below keeps only the items that are shown, so clicks read items
        // from it by position.
        final List<BannerItemMVoListBean> bannerItems = new ArrayList<>();
        for (BannerItemMVoListBean item : contactBannerModel.getBannerItemMVoList()) {
            if (item != null && !TextUtils.isEmpty(item.getImage())) {
                bannerItems.add(item);
            }
        }
        // bannerItems is already filtered by the same rule, so getBannerData returns one URL per
        // kept item in the same order, and slide index i matches bannerItems index i.
        banner.setUrlList(getBannerData(bannerItems), 0);
        banner.setOnItemClickListener(new QuanotoBanner.ItemClickListener() {
            @Override
            public final void onItemClick(int i) {
                BannerItemMVoListBean itemAt = bannerItems.get(i);
                if (itemAt == null || TextUtils.isEmpty(itemAt.getLink())) {
                    return;
                }
                Context context = getContext();
                SeedingContactDotHelper seedingContactDotHelper = StatisticsHelper.obtain(context, SeedingContactDotHelper.class);
                if (seedingContactDotHelper != null) {
                    // The position is passed 1-based, so tapping the first slide (i = 0) reports
                    // 1.
                    seedingContactDotHelper.discoveryBannerPageJumpDot(itemAt.getLink(), i + 1, itemAt.getMark());
                }
                Router.with(context).url(itemAt.getLink()).start();
            }
        });
    }

    /**
     * Returns the image URL of each non-null item with a non-empty image, in list order; an empty
     * input gives an empty list.
     */
    private List<String> getBannerData(List<BannerItemMVoListBean> list) {
        List<String> arrayList = new ArrayList<>();
        for (BannerItemMVoListBean bannerItemModel : list) {
            if (bannerItemModel != null && !TextUtils.isEmpty(bannerItemModel.getImage())) {
                arrayList.add(bannerItemModel.getImage());
            }
        }
        return arrayList;
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-429428839);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return R.layout.seeding_contact_banner_item;
        }
    }
}
