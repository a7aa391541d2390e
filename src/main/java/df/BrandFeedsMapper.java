/*
 * Turns brand street responses into flat lists of ListItem rows for a list view. toHeaderItems
 * adds up to five blocks in a fixed order: title, new-power block, brand wall, super brand and
 * flash sale. A block is added only when it is present and, where it has items, when those are
 * non-empty. toFeedItems wraps each news entry according to its type and tags it with the tab
 * name. Null or empty input gives an empty list, never null.
 */
package df;

import android.text.TextUtils;

import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brands.feeds.model.BrandStreetTitleModel;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandFeedsMapper {

    public static List<ListItem> toHeaderItems(BrandFeedsHeaderModel body) {
        List<ListItem> list = new ArrayList<>();
        if (body != null && body.brandStreetVo != null) {
            if (!TextUtils.isEmpty(body.brandStreetVo.title)) {
                list.add(new BrandStreetTitleModel(body.brandStreetVo.title));
            }
            // The block models are added as rows directly, so they must themselves implement
            // ListItem.
            if (body.brandStreetVo.brandNewPowerVo != null && !ListUtils.isEmptyCollection(body.brandStreetVo.brandNewPowerVo.brandNewPowerItems))
                list.add(body.brandStreetVo.brandNewPowerVo);
            if (body.brandStreetVo.brandWallVo != null && !ListUtils.isEmptyCollection(body.brandStreetVo.brandWallVo.brandWallItemVos))
                list.add(body.brandStreetVo.brandWallVo);
            // superBrand needs only to be non-null; no item-list check is made for it.
            if (body.brandStreetVo.superBrand != null) list.add(body.brandStreetVo.superBrand);
            if (body.brandStreetVo.flashSaleVo != null && !ListUtils.isEmptyCollection(body.brandStreetVo.flashSaleVo.flashSaleItemVos))
                list.add(body.brandStreetVo.flashSaleVo);
        }
        return list;
    }

    public static List<ListItem> toFeedItems(BrandFeedsModel feedsModel, String name) {
        List<ListItem> list = new ArrayList<>();
        if (feedsModel != null && !ListUtils.isEmptyCollection(feedsModel.brandNewsViewList)) {
            for (BrandFeedsModel.BrandNewsViewListBean bean : feedsModel.brandNewsViewList) {
                // The tab name is written onto the caller's bean, so the input model is changed.
                bean.tabName = name;
                // type 0 and 2 are feeds, type 1 is an album; other types are skipped
                if (bean.type == 0 || bean.type == 2) {
                    list.add(new BrandFeedsModel.BrandFeedsListBean(bean));
                } else if (bean.type == 1) {
                    if (!ListUtils.isEmptyCollection(bean.goodsViewList)) {
                        for (BrandFeedsModel.BrandNewsViewListBean.GoodsViewListBean goodsBean : bean.goodsViewList) {
                            // Album goods lose price, tag and title on the shared bean before
                            // wrapping. The change is also visible to anything else holding this
                            // response.
                            goodsBean.price = 0;
                            goodsBean.extendTagVo = null;
                            goodsBean.goodsTitle = null;
                        }
                    }
                    list.add(new BrandFeedsModel.BrandAlbumListBean(bean));
                }
            }
        }
        return list;

    }
}
