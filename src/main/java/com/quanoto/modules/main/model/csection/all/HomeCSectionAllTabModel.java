/*
 * Parses a JSON page into a paging context plus feed items chosen by viewCode, with two layouts
 * selected by style. parseResponseString reads the paging keys and sends each element of the home
 * array to parseFeed. It collects the non-null results in a local list. For style 1 it then pairs
 * them into two-column containers; otherwise it copies them in order. parseFeed keeps one viewCode
 * table per style, so the same code can map to different model classes.
 */
package com.quanoto.modules.main.model.csection.all;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.main.manager.HomeModelConverter;
import com.quanoto.modules.main.model.csection.PageInfoModel;
import com.quanoto.modules.main.model.spring.BrandRecommendV380Model;
import com.quanoto.modules.main.model.spring.HomeGoodsModel;
import com.quanoto.modules.main.model.spring.HomeLabelModel;
import com.quanoto.modules.main.model.spring.HomeLongArticleModel;
import com.quanoto.modules.main.model.spring.SpringModule2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCSectionAllTabModel implements Serializable {
    private static final long serialVersionUID = -2367510080836672915L;

    public PageInfoModel context;
    public List<SpringModule2> feeds;

    /**
     * Private, so instances come only from parseResponseString.
     */
    private HomeCSectionAllTabModel(){}

    /**
     * 解析主体数据
     */
    public static HomeCSectionAllTabModel parseResponseString(String data, int style) {
        // context and feeds exist before parsing, so invalid data yields empty values instead of
        // nulls.
        final HomeCSectionAllTabModel result = new HomeCSectionAllTabModel();
        result.context = new PageInfoModel();
        result.feeds = new ArrayList<>();

        try {
            final JSONObject object = new JSONObject(data);
            // Parsed items gather here first and reach result.feeds only after the loop. An
            // exception anywhere in the loop therefore leaves result.feeds empty, while any paging
            // fields already read stay set.
            List<SpringModule2> feeds = new ArrayList<>();

            if (!object.isNull("hasMore")) {
                // hasMore is read as an int here, whereas HomeCSectionListModelV2 converts a
                // boolean.
                result.context.hasMore = object.optInt("hasMore");
            }
            if (!object.isNull("pageNo")) {
                result.context.pageNo = object.optInt("pageNo");
            }
            if (!object.isNull("isLogin")) {
                result.context.isLogin = object.optInt("isLogin");
            }
            JSONArray array = object.optJSONArray("home");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject jsonObject = array.getJSONObject(i);
                    SpringModule2 module2 = parseFeed(jsonObject, style);
                    if (module2 != null) {
                        feeds.add(module2);
                    }
                }
            }
            // Style 1 pairs consecutive items, left then right, into HomeCAllTabContainerModel
            // rows, and a trailing unpaired item is not added. Five items give rows (0,1) and
            // (2,3), and item 4 is not added.
            if (style == 1) {
                if (CollectionUtils.isNotEmpty(feeds)) {
                    int lastIndex = 0;
                    for (int i = 0; i < feeds.size(); i += 2) {
                        lastIndex = (i + 1);
                        if (lastIndex < feeds.size()) {
                            HomeCAllTabContainerModel containerModel = new HomeCAllTabContainerModel();
                            containerModel.setLeftData(feeds.get(i));
                            containerModel.setRightData(feeds.get(i + 1));
                            result.feeds.add(containerModel);
                        }
                    }
                }
            } else {
                if (CollectionUtils.isNotEmpty(feeds)) {
                    result.feeds.addAll(feeds);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return result;
    }

    /**
     * Returns null for a missing viewCode, an unlisted code or a parse exception. Style 1 accepts
     * 023021, 023010, 024002, 024001, 024003, 024004 and 024005, mostly through the AllTab
     * subclasses. Other styles accept 023021, 023012, 023010 and 024004 with the base models.
     */
    private static SpringModule2 parseFeed(JSONObject jsonObject, int style) {
        SpringModule2 module2 = null;
        if (jsonObject.isNull("viewCode")) {
            return module2;
        }
        String moduleCode = jsonObject.optString("viewCode");
        try {
            if (style == 1) {
                switch (moduleCode) {
                    case "023021"://文章模块
                        module2 = JsonUtils.parseObject(jsonObject.toString(), HomeAllTabLongArticleModel.class);
                        break;
                    case "023010"://商品模块
                        HomeGoodsModel goodsModel = JsonUtils.parseObject(jsonObject.toString(), HomeGoodsModel.class);
                        // Goods are parsed as HomeGoodsModel and then run through
                        // HomeModelConverter.convertGoodsModel; a null parse is not passed to the
                        // converter.
                        module2 = (goodsModel == null) ? null : HomeModelConverter.convertGoodsModel(goodsModel);
                        break;
                    case "024002"://话题模块
                        module2 = JsonUtils.parseObject(jsonObject.toString(), HomeCAllTabTopicModel.class);
                        break;
                    case "024001"://视频模块
                    case "024003":
                        module2 = JsonUtils.parseObject(jsonObject.toString(), HomeCAllTabVideoModel.class);
                        break;
                    case "024004"://标签模块
                    case "024005":
                        module2 = JsonUtils.parseObject(jsonObject.toString(), HomeCAllTabLabelModel.class);
                        break;
                    default:
                        break;
                }
            } else {
                switch (moduleCode) {
                    case "023021"://文章模块
                        module2 = JsonUtils.parseObject(jsonObject.toString(), HomeLongArticleModel.class);
                        break;
                    case "023012":
                        module2 = JsonUtils.parseObject(jsonObject.toString(), BrandRecommendV380Model.class);
                        break;
                    case "023010"://商品模块
                        module2 = JsonUtils.parseObject(jsonObject.toString(), HomeGoodsModel.class);
                        break;
                    case "024004":// 标签模块
                        module2 = JsonUtils.parseObject(jsonObject.toString(), HomeLabelModel.class);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // module2 is assigned only after its parse or conversion returns, so a thrown
            // exception leaves it null.
            ThrowableExtension.printStackTrace(e);
        }
        return module2;
    }
}
