/*
 * Turns a parsed seeding content record (IdeaData) into the ordered list of BaseItem rows a list
 * adapter shows, choosing rows by an integer resource type. buildIdeaItems appends rows in a fixed
 * order: top image, author, floor config, title, ranking, banner, description, article cells,
 * goods rows, history ranking, matched goods, tags and publish time. While building, it collects
 * image URLs to scan and goods ids into idDotList and writes both back onto the same IdeaData.
 * addNovelCells parses the article JSON and then sets each cell's top padding from the cell before
 * it. The parser factories chain JSON parsing, item building and the callbacks for network
 * responses.
 */
package seeding.idea;

import android.text.TextUtils;

import app.seeding.SeedingPopupManager;

import account.AccountService;
import account.ServiceRegistry;

import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.BuildFloorHelper;
import com.quanoto.modules.seeding.idea.model.ContentBannerItem;
import com.quanoto.modules.seeding.idea.model.ContentBuildFloorItem;
import com.quanoto.modules.seeding.idea.model.ContentDescItem;
import com.quanoto.modules.seeding.idea.model.ContentMatchGoodsItem;
import com.quanoto.modules.seeding.idea.model.ContentPublishTimeItem;
import com.quanoto.modules.seeding.idea.model.ContentTagItem;
import com.quanoto.modules.seeding.idea.model.ContentTitleItem;
import com.quanoto.modules.seeding.idea.model.ContentUserItem;
import com.quanoto.modules.seeding.idea.model.HistoryGood;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.RecommendAnswer;
import com.quanoto.modules.seeding.idea.model.StickerItemData;
import com.quanoto.modules.seeding.idea.model.StickerItemOriginData;
import com.quanoto.modules.seeding.idea.model.TopImageItem;
import com.quanoto.modules.seeding.idea.model.novel.cell.GoodsCell;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.ranking.model.RankingDesc;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这里聚集了种草对象转化BaseItem对象的逻辑，一个type不同不同转换
 */
public class IdeaItemBuilder {
    /**
     * Called synchronously inside buildIdeaItems, after the item list and idDotList are set on the
     * result and before the method returns.
     */
    public interface IdeaBuildListener {
        /**
         * 当种草资源数据构建成baseItem后回调
         *
         * @param data 被转化为baseItem的种草资源数据
         */
        void onIdeaBuilt(IdeaData data);
    }

    /**
     * 构建IdeaData，将IdeaData转化为RecyclerItem
     *
     * @param listener 构建IdeaData的监听
     * @param type     种草资源类型
     * @param data     IdeaData
     * @return 新构建的IdeaData
     */
    public static IdeaData buildIdeaItems(IdeaBuildListener listener, int type, IdeaData data) {
        // Collects goods ids for the page: ids from article goods cells come first, then the ids
        // of the product list.
        List<String> idDotList = new ArrayList<>();
        List<BaseItem> itemList = new ArrayList<>();//构建出的RecyclerItems
        // Computed once and reused for the author row, the floor config row and the title's hidden
        // line, so all three agree.
        final boolean canBuildFloor = null != data && data.isSupportBuildFloor();
        if (null != data) {
            // Runs for every non-null data, including type 6, before any row is built.
            BuildFloorHelper.addFloor(data.getId(), canBuildFloor);
        }

        // Type 6 and null data build no rows. The result still receives an empty item list and an
        // empty idDotList.
        if (type != 6 && null != data) {
            // Holds the adjusted top image URLs plus the article image URLs. It is stored on data
            // with setScanImgList at the end.
            ArrayList<String> graphicImgList = new ArrayList<>(); //保存所有需要扫描的图片
            //图片处理
            if (type == 2) {
                if (!ListUtils.isEmptyCollection(data.getImgList())) {
                    TopImageItem imageItem = new TopImageItem();
                    List<String> imgList = new ArrayList<>();
                    Map<String, ArrayList<PictureStickerItem>> stickersMap = new HashMap<>();
                    for (String url : data.getImgList()) {
                        // Stickers are matched using the original URL, but the map is keyed by the
                        // adjusted URL, so readers of the map must look up entries with the URLs
                        // from imgList.
                        final String adjustedUrl = adjustImageUrl(url);
                        imgList.add(adjustedUrl);
                        ArrayList<PictureStickerItem> temStickers = collectStickers(data.getImgTagList(), url);
                        stickersMap.put(adjustedUrl, temStickers);
                    }
                    imageItem.setImgList(imgList);
                    imageItem.setImgStickersMap(stickersMap);
                    itemList.add(imageItem);
                    graphicImgList.addAll(imgList);
                }
            } else if (type == 3
                    || type == 4
                    || type == 7
                    || type == 5
                    || type == 9) {
                // Types 3, 4, 5, 7 and 9 show only the cover as the top image. Types other than
                // these and type 2 get no top image.
                if (!StringHelper.isEmptyChars(data.getCoverImg())) {
                    List<String> imgList = new ArrayList<>();
                    imgList.add(adjustImageUrl(data.getCoverImg()));
                    TopImageItem imageItem = new TopImageItem();
                    imageItem.setImgList(imgList);
                    itemList.add(imageItem);
                    graphicImgList.addAll(imgList);
                }
            }
            if (null != data.getUserInfo()) {
                ContentUserItem userItem = new ContentUserItem();
                userItem.setUserInfo(data.getUserInfo());
                userItem.setID(data.getId());
                userItem.setSupportBuildFloor(canBuildFloor);
                AccountService service = ServiceRegistry.getService(AccountService.class);
                // When the user is logged in and the stored user's openid equals the author's
                // openid, the status becomes -1. When logged out it becomes 0. A logged-in user
                // viewing someone else's content keeps the status ContentUserItem already holds.
                if (service.isLogin()) {
                    // The preference holds a JSON string that is parsed as SeedingUserInfo. A
                    // missing or empty value leaves the follow status untouched.
                    String openId = PreferenceUtils.getString("sp_seeding_user_info", null);
                    if (!TextUtils.isEmpty(openId)) {
                        SeedingUserInfo seedingUserInfo = JSON.parseObject(openId, SeedingUserInfo.class);
                        if (seedingUserInfo.getOpenid() != null && seedingUserInfo.getOpenid().equals(data.getUserInfo().getOpenid())) {
                            //当前登录用户的种草
                            userItem.setFollowStatus(-1);
                        }
                    }
                } else {
                    userItem.setFollowStatus(0);
                }
                // Type 9 hides the author row's line; all other types show it.
                if (type == 9) {
                    userItem.setShowLine(false);
                } else {
                    userItem.setShowLine(true);
                }
                itemList.add(userItem);
            }
            //楼层装修
            if (canBuildFloor) {
                ContentBuildFloorItem floorItem = new ContentBuildFloorItem();
                floorItem.setFloorConfig(data.getFloorConfig());
                itemList.add(floorItem);
            }

            //标题
            boolean hasTitle = false;
            // The title row appears for any type except 9 when at least one of process
            // description, title or excellent comment text is non-empty. Its line is hidden when a
            // floor config row sits above it.
            if (type != 9
                    && (!StringHelper.isEmptyChars(data.getProcessDesc())
                    || !StringHelper.isEmptyChars(data.getTitle())
                    || StringHelper.isNotEmpty(data.getExcellentCommentText()))) {
                ContentTitleItem titleItem = new ContentTitleItem();
                titleItem.setProcessDesc(data.getProcessDesc());
                titleItem.setProcessState(data.getProcessState());
                titleItem.setTitle(data.getTitle());
                titleItem.setHideLine(canBuildFloor);
                if (data.isAutoBillboard()) {
                    titleItem.setAutoBill(true);
                }
                titleItem.setExCellentComText(data.getExcellentCommentText());
                titleItem.setShowSku(data.isShowSku());
                itemList.add(titleItem);
                hasTitle = true;
            } else if (type == 9) {
                // Type 9 never gets a title row but still reports hasTitle as true to the
                // description row.
                hasTitle = true;
            }

            //自动排行信息
            if (type == 7 && data.isAutoBillboard()) {
                RankingDesc rankingDesc = new RankingDesc();
                rankingDesc.setAutoBillboardTips(data.getAutoBillboardTips());
                rankingDesc.setGoodsCount(data.getGoodsIdList() == null ? 0 : data.getGoodsIdList().size());
                if (data.getHistoryGoods() != null) {
                    for (HistoryGood historyGood : data.getHistoryGoods()) {
                        if (historyGood != null && historyGood.isSelected()) {
                            rankingDesc.setHistoryDesc(historyGood.getTitle());
                            break;
                        }
                    }
                }
                itemList.add(rankingDesc);
            }
            // The type 9 banner uses the raw image URLs, not adjustImageUrl's output.
            boolean needBanner = type == 9;
            if (needBanner) {
                if (data.getImgList() != null && !data.getImgList().isEmpty()) {
                    ContentBannerItem item = new ContentBannerItem();
                    List<ContentBannerItem.ContentImageBannerItem> banners = new ArrayList<>();
                    for (String img : data.getImgList()) {
                        final ContentBannerItem.ContentImageBannerItem contentImageBannerItem = new ContentBannerItem.ContentImageBannerItem();
                        contentImageBannerItem.setImage(img);
                        banners.add(contentImageBannerItem);
                    }
                    item.setImageList(banners);
                    itemList.add(item);
                }
            }
            //描述
            boolean isDescItemShow = type == 2 ||
                    type == 4 ||
                    type == 7 ||
                    type == 5 ||
                    type == 9;

            // The description row is shown for types 2, 4, 5, 7 and 9 when the description is
            // non-empty.
            if (isDescItemShow && !StringHelper.isEmptyChars(data.getDesc())) {
                ContentDescItem descItem = new ContentDescItem();
                descItem.setDesc(data.getDesc());
                descItem.setHasTitle(hasTitle);
                itemList.add(descItem);
            }
            // 文章
            if (!StringHelper.isEmptyChars(data.getContent())) {
                // Article cells are appended for every type that reaches here. Their padding pass
                // starts at the current end of itemList.
                addNovelCells(itemList, graphicImgList, data.getContent(), idDotList);
            }

            //商品
            boolean isProductSerialShow = type == 4
                    || type == 7
                    || type == 5;
            // The product list is rendered only for types 4, 5 and 7.
            if (isProductSerialShow && !ListUtils.isEmptyCollection(data.getGoodsIdList())) {
                List<NovelCell> tempList = new ArrayList<>();
                List<String> goodsIds = new ArrayList<>();
                for (int i = 0; i < data.getGoodsIdList().size(); i++) {
                    String id = String.valueOf(data.getGoodsIdList().get(i));
                    idDotList.add(id);
                    goodsIds.add(id);
                    // Type 7 makes one cell per id, carrying a 1-based position and the total
                    // count. Types 4 and 5 emit a style-2 cell for each pair of ids. With 3 ids,
                    // type 4 shows one pair, and the third id appears only in idDotList. Type 5
                    // adds the third id as a single cell below.
                    if (type == 7 || goodsIds.size() == 2) {
                        NovelCell novelCell = new NovelCell();
                        GoodsCell goodsCell = new GoodsCell();
                        goodsCell.setGoodsId(goodsIds);
                        goodsCell.setRatesName(data.getRatesName());
                        goodsCell.setGoodsRates(data.getGoodsRates());
                        if (type == 7) {
                            goodsCell.setGoodsStyle(-1);
                            goodsCell.setGoodsPosition(i + 1);
                            goodsCell.setGoodsNum(data.getGoodsIdList().size());
                            // The first goods cell gets 25dp of top padding and later ones 15dp.
                            // For the paired types the values are 20dp and 10dp.
                            novelCell.setPaddingTop(DensityUtils.dpToPx(tempList.size() == 0 ? 25 : 15));
                        } else {
                            goodsCell.setGoodsStyle(2);
                            novelCell.setPaddingTop(tempList.size() == 0 ? DensityUtils.dpToPx(20) : DensityUtils.dpToPx(10));
                        }
                        novelCell.setGoodsCell(goodsCell);
                        novelCell.setResourceType("goods");
                        tempList.add(novelCell);
                        goodsIds = new ArrayList<>();
                    }
                }
                // For type 5 with an odd count, the last id gets its own style-1 cell. Unlike the
                // paired cells, it carries no rates name or rates.
                if (type == 5 && data.getGoodsIdList().size() % 2 == 1) {
                    List<String> goodsId = new ArrayList<>();
                    goodsId.add(String.valueOf(data.getGoodsIdList().get(data.getGoodsIdList().size() - 1)));
                    NovelCell novelCell = new NovelCell();
                    GoodsCell goodsCell = new GoodsCell();
                    goodsCell.setGoodsId(goodsId);
                    goodsCell.setGoodsStyle(1);
                    novelCell.setGoodsCell(goodsCell);
                    novelCell.setResourceType("goods");
                    novelCell.setPaddingTop(tempList.size() == 0 ? DensityUtils.dpToPx(20) : DensityUtils.dpToPx(10));
                    tempList.add(novelCell);
                }

                if (tempList.size() > 0) {
                    itemList.addAll(tempList);
                }
            }

            // 曾上排行信息
            if (type == 7 && data.isAutoBillboard()) {
                RankingDesc rankingDesc = new RankingDesc();
                rankingDesc.setAutoBillboardTips(data.getAutoBillboardTips());
                // This second ranking row counts history goods, while the first row counts current
                // goods ids.
                rankingDesc.setGoodsCount(data.getHistoryGoods() == null ? 0 : data.getHistoryGoods().size());
                if (data.getHistoryGoods() != null) {
                    for (HistoryGood historyGood : data.getHistoryGoods()) {
                        if (historyGood != null && historyGood.isSelected()) {
                            rankingDesc.setHistoryDesc(historyGood.getTitle());
                            break;
                        }
                    }
                }
                rankingDesc.setMore(true);
                itemList.add(rankingDesc);
            }

            // Types 1, 2 and 9 get a matched-goods row keyed by the content id.
            if (type == 2
                    || type == 1
                    || type == 9) {
                itemList.add(new ContentMatchGoodsItem(data.getId()));
            }
            //标签
            ContentTagItem tagItem = new ContentTagItem();
            tagItem.setTagList(data.getArticleLabels());
            itemList.add(tagItem);

            //发布时间和位置
            if (type == 7 || type == 4) {
                // For types 4 and 7, the caller's IdeaData is changed, so its publish time reads
                // -1 after building.
                data.setPublishTime(-1);
            }
            ContentPublishTimeItem timeItem = new ContentPublishTimeItem();
            timeItem.setPublishTime(data.getPublishTime());
            timeItem.setLocationVo(data.getLocationVo());//添加位置信息
            itemList.add(timeItem);
            data.setScanImgList(graphicImgList);
        }

        // The passed-in data is returned with its fields replaced. A new empty IdeaData is
        // returned only when data is null.
        final IdeaData result = null == data ? new IdeaData() : data;
        result.setBaseItemList(itemList);
        result.idDotList = idDotList;
        if (null != listener) {
            listener.onIdeaBuilt(result);
        }
        return result;
    }

    /**
     * 构建IdeaData，将IdeaData转化为RecyclerItem
     *
     * @param listener 构建IdeaData的监听
     * @param type     种草资源类型
     * @param data     IdeaData
     * @return 新构建的IdeaData
     */
    public static IdeaData buildItems(IdeaBuildListener listener, int type, IdeaData data) {
        // Delegates unchanged to buildIdeaItems and shares its type rules and listener timing.
        return buildIdeaItems(listener, type, data);
    }

    /**
     * 动态调整图片尺寸
     *
     * @param imageUrl 图片url
     * @return 尺寸修改后的图片url
     */
    public static String adjustImageUrl(String imageUrl) {
        // An empty URL or one without the size marker is returned as is.
        if (StringHelper.isEmptyChars(imageUrl) || !imageUrl.contains("klsize")) {
            return imageUrl;
        }
        String result = imageUrl;
        try {
            // Only the last "klsize" counts. Its six letters plus one following character are kept
            // as the prefix. Everything after that must be exactly "WxH" with a non-zero height,
            // or the original URL comes back.
            int startIndex = imageUrl.lastIndexOf("klsize");
            startIndex += 6;
            int endIndex = imageUrl.length();
            String startStr = imageUrl.substring(0, startIndex + 1);
            String sizeStr = imageUrl.substring(startIndex + 1, endIndex);
            String[] widthAndHeight = sizeStr.split("x");
            int width = Integer.parseInt(widthAndHeight[0]);
            int height = Integer.parseInt(widthAndHeight[1]);
            // The ratio is compared as an integer percentage (width*100/height), clamping the
            // aspect to between 0.74 and 2.0. For example, 300x500 gives 60, so height becomes
            // (int)(300/0.74)=405. And 1000x400 gives 250, so width becomes 800.
            if ((width * 100) / height <= 74) {
                height = (int) (width / 0.74);
            } else if ((width * 100) / height >= 200) {
                width = (int) (height * 2.0);
            }
            // The URL is rebuilt from the kept prefix and the new size only. Any text after the
            // two numbers is gone, because the split pieces beyond the first two are not appended.
            result = new StringBuilder(startStr).append(width).append("x").append(height).toString();
        } catch (NumberFormatException | IndexOutOfBoundsException | ArithmeticException e) {
            //使用原图
        }
        return result;
    }

    /**
     * Gathers sticker info from every tag group whose image URL equals imgUrl exactly, joining
     * matches from several groups. An empty list, not null, comes back on empty input.
     */
    public static ArrayList<PictureStickerItem> collectStickers(List<StickerItemOriginData> imgTagList, String imgUrl) {
        final ArrayList<PictureStickerItem> stickerList = new ArrayList<>();
        if (ListUtils.isEmptyCollection(imgTagList) || StringHelper.isBlank(imgUrl)) {
            return stickerList;
        }
        for (StickerItemOriginData originData : imgTagList) {
            if (originData == null) {
                continue;
            }
            if (ListUtils.isNotEmpty(originData.getTagList())) {
                if (StringHelper.isNotEmpty(originData.getImgUrl()) && imgUrl.equals(originData.getImgUrl())) {
                    for (StickerItemData data : originData.getTagList()) {
                        stickerList.add(data.getInfo());
                    }
                }
            }
        }

        return stickerList;
    }

    /**
     * These are the types the padding pass treats as known. "text" and "head" are handled
     * separately, and "occupy" counts as known, so placeholder cells get normal spacing.
     */
    public static boolean isKnownResourceType(String resourceType) {
        return "image".equals(resourceType)
                || "video".equals(resourceType)
                || "goods".equals(resourceType)
                || "user".equals(resourceType)
                || "article".equals(resourceType)
                || "occupy".equals(resourceType)
                || "coupon".equals(resourceType);
    }

    /**
     * Parses the article JSON into NovelCells and filters or normalizes them by resource type,
     * appending them to item. A second pass then sets each new cell's top padding from its own
     * type and the previous cell's type.
     */
    public static void addNovelCells(List<BaseItem> item, List<String> image, String content, List<String> idDotList) {
        List<NovelCell> novelCells = JSON.parseArray(content, NovelCell.class);
        // Nothing is added when the array is empty or its first element is null, even if later
        // elements are valid.
        if (ListUtils.isEmptyCollection(novelCells) || null == novelCells.get(0)) {
            return;
        }
        // Marks where the article cells begin, so the padding pass touches only the new cells and
        // treats the first new one as the article's first.
        int itemCount = item.size();

        for (int i = 0; i < novelCells.size(); i++) {
            NovelCell novelCell = novelCells.get(i);
            if (novelCell == null) {
                continue;
            }
            if ("text".equals(novelCell.getResourceType())
                    || "head".equals(novelCell.getResourceType())) {
                //对文本进行处理 去掉<br>
                if (StringHelper.isEmptyChars(novelCell.getText())) {
                    // Text and head cells with empty text are dropped entirely, so they take no
                    // slot and affect no padding.
                    continue;
                }
                // All "<br>" tags are removed, and head text is then wrapped in bold tags.
                novelCell.setText(novelCell.getText().replaceAll("<br>", ""));
                if ("head".equals(novelCell.getResourceType())) {
                    novelCell.setText("<b>" + novelCell.getText() + "</b>");
                }
                item.add(novelCell);
            } else if ("image".equals(novelCell.getResourceType())) {
                if (!StringHelper.isEmptyChars(novelCell.getImageUrl())) {
                    item.add(novelCell);
                    // Image cells with a URL also feed the scan list. Those without a URL are
                    // dropped.
                    image.add(novelCell.getImageUrl());
                }
            } else if ("video".equals(novelCell.getResourceType())) {
                if (novelCell.getVideoCell() != null) {
                    item.add(novelCell);
                }
            } else if ("goods".equals(novelCell.getResourceType())) {
                //当为商品类型一行 也展示在页面内
                boolean isCanShow = false;
                if (novelCell.getGoodsCell() != null) {
                    // Goods cells are shown only for styles 1, 2 and 4, and style 4 ids stay out
                    // of idDotList. Other styles, or a missing goods cell, turn the cell into an
                    // "occupy" placeholder.
                    isCanShow = novelCell.getGoodsCell().getGoodsStyle() == 1
                            || novelCell.getGoodsCell().getGoodsStyle() == 2
                            || novelCell.getGoodsCell().getGoodsStyle() == 4;
                }
                if (isCanShow) {
                    item.add(novelCell);
                    if (novelCell.getGoodsCell().getGoodsStyle() != 4) {
                        idDotList.addAll(novelCell.getGoodsCell().getGoodsId());
                    }
                } else {
                    novelCell.setResourceType("occupy");
                    item.add(novelCell);
                }
            } else if ("user".equals(novelCell.getResourceType())) {
                item.add(novelCell);
            } else if ("article".equals(novelCell.getResourceType())) {
                item.add(novelCell);
            } else if ("coupon".equals(novelCell.getResourceType())) {
                item.add(novelCell);
            } else {
                // Unrecognized types become "occupy" placeholders rather than being dropped, so
                // they keep their place in the order.
                novelCell.setResourceType("occupy");
                item.add(novelCell);
            }
        }

        //对文章内容进行处理
        for (int i = itemCount; i < item.size(); i++) {
            // Only NovelCells are appended after itemCount, so this break is reached only past the
            // end of the new cells.
            if (!(item.get(i) instanceof NovelCell)) {
                break;
            }
            NovelCell currentNovelCell = (NovelCell) item.get(i);
            // The first cell gets 0dp as a head, 1dp as text and 6dp as a known type. Any other
            // type keeps its parsed padding.
            if (i == itemCount) {
                if ("head".equals(currentNovelCell.getResourceType())) {
                    //第一个是head type
                    currentNovelCell.setPaddingTop(DensityUtils.dpToPx(0));
                } else if ("text".equals(currentNovelCell.getResourceType())) {
                    //第一个是text type
                    currentNovelCell.setPaddingTop(DensityUtils.dpToPx(1));
                } else if (isKnownResourceType(currentNovelCell.getResourceType())) {
                    //第一个是知道的type
                    currentNovelCell.setPaddingTop(DensityUtils.dpToPx(6));
                }
            } else {
                // Spacing depends on the pair of types. Text gets 22, 23 or 27dp after a head,
                // text or known cell. A head gets 52, 54 or 56dp. A known cell gets 7dp after a
                // head, 30dp after text, and after another known cell 22dp if it is an image, else
                // 12dp. Example: a video after an image gets 12dp.
                NovelCell lastNovelCell = (NovelCell) item.get(i - 1);
                if ("text".equals(currentNovelCell.getResourceType())) {
                    if ("head".equals(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(22));
                    } else if ("text".equals(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(23));
                    } else if (isKnownResourceType(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(27));
                    }
                } else if ("head".equals(currentNovelCell.getResourceType())) {
                    if ("head".equals(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(52));
                    } else if ("text".equals(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(54));
                    } else if (isKnownResourceType(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(56));
                    }
                } else if (isKnownResourceType(currentNovelCell.getResourceType())) {
                    if ("head".equals(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(7));
                    } else if ("text".equals(lastNovelCell.getResourceType())) {
                        currentNovelCell.setPaddingTop(DensityUtils.dpToPx(30));
                    } else if (isKnownResourceType(lastNovelCell.getResourceType())) {
                        if ("image".equals(currentNovelCell.getResourceType())) {
                            currentNovelCell.setPaddingTop(DensityUtils.dpToPx(22));
                        } else {
                            currentNovelCell.setPaddingTop(DensityUtils.dpToPx(12));
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建种草详情JsonResponseParser
     *
     * @param type     种草资源类型
     * @param listener 转换资源后回调
     * @param callback 解析完数据回调
     * @return JsonResponseParser
     */
    public static com.quanoto.modules.net.JsonResponseParser<IdeaData> createIdeaParser(final IdeaBuildListener listener, final int type, final IdeaParseCallback callback) {
        // The parser parses the JSON, hands the raw text to SeedingPopupManager and builds the
        // items. The listener fires inside buildItems, before the callback, which receives the
        // built data and the raw JSON.
        return new com.quanoto.modules.net.JsonResponseParser<IdeaData>() {
            @Override
            public IdeaData onSimpleParse(String result) throws Exception {
                // JSON that parses to null still yields a new empty IdeaData from buildItems.
                IdeaData ideaData = JSON.parseObject(result, IdeaData.class);
                SeedingPopupManager.getInstance().onText(result);
                IdeaData data = buildItems(listener, type, ideaData);
                if (callback != null) {
                    callback.onIdeaParsed(data, result);
                }
                return data;
            }
        };
    }

    /**
     * 构建热门回答JsonResponseParser
     *
     * @param type     种草资源类型
     * @param listener 转换资源后回调
     * @return JsonResponseParser
     */
    public static com.quanoto.modules.net.JsonResponseParser<RecommendAnswer> createAnswerParser(final IdeaBuildListener listener, final int type) {
        // Builds the rows of the embedded discussion and puts the built object back. This parser
        // makes no SeedingPopupManager call and has no callback. A null discussion becomes a new
        // empty IdeaData.
        return new com.quanoto.modules.net.JsonResponseParser<RecommendAnswer>() {
            @Override
            public RecommendAnswer onSimpleParse(String result) throws Exception {
                RecommendAnswer recommendAnswer = JSON.parseObject(result, RecommendAnswer.class);
                IdeaData data = buildItems(listener, type, recommendAnswer.getDiscussion());
                recommendAnswer.setDiscussion(data);

                return recommendAnswer;
            }
        };
    }

    /**
     * The same as createIdeaParser with no parse callback. The build listener still fires.
     */
    public static com.quanoto.modules.net.JsonResponseParser<IdeaData> createDefaultIdeaParser(final IdeaBuildListener listener, final int type) {
        return createIdeaParser(listener, type, null);
    }
}
