/*
 * Models a card of image items in which one item may be a limit-buy activity with a start and end
 * time. Setting the item list also works out whether the card needs timed refresh, and
 * getFlashSaleEndTime and setEndTime both act on the first non-null limit-buy item.
 * checkDataUpdate compares that end time against another model. getQuanotoType falls back to a
 * value based on list size, and the static locate methods walk the sibling cells ahead of this
 * card to number its items. refreshStatus is only recomputed when the list is set, so a later
 * setEndTime leaves it unchanged.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.main.dynamic.model.DynamicBaseFlashSaleModel;
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenSingleScaleImageModel;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Serializable card model whose behaviour centres on its list of ImageModel items and the first
 * limit-buy item in it.
 */
public class WellChosenModel extends DynamicBaseFlashSaleModel implements Serializable {
    private static final long serialVersionUID = 7402429673710996855L;
    public static final int LINE_TYPE_FIRST = 1;
    public static final int LINE_TYPE_LAST = 2;
    private static final int STYLE_TWO = 2;
    /**
     * The list size at which the list setter turns refresh off, even when a limit-buy item has
     * valid times.
     */
    private static final int STYLE_THREE = 3;
    public static final int REFRESH_LIMIT = 5;
    public static final int LINE_TYPE_ONLY = 3;

    public String promotionBgColor;
    public int lineType;
    private List<ImageModel> wellChosenActivityModuleItemList;
    /**
     * -1 means unset. getQuanotoType derives a type from the list size until a positive value is
     * set.
     */
    private int quanotoType = -1;
    //是否需要定时进行数据更新
    private boolean refreshStatus;
    private SpringTrackLocationInfo locationInfo;
    /**
     * May be null. getGroup turns null into an empty string, but checkSameGroup compares the raw
     * field.
     */
    private String group;

    static {
        // Runs once when the class loads and reports with a fixed id through the tracking library.
        ReportUtil.addClassCallTime(1416885868);
    }

    public List<ImageModel> getWellChosenActivityModuleItemList() {
        return wellChosenActivityModuleItemList;
    }
    /**
     * Replaces the list and recomputes refreshStatus from it. With two items where the first
     * limit-buy item has start 100 and end 200, the result is true. With three items, or with no
     * limit-buy item, it is false.
     */
    public void setWellChosenActivityModuleItemList(List<ImageModel> wellChosenActivityModuleItemList) {
        this.wellChosenActivityModuleItemList = wellChosenActivityModuleItemList;
        //此处逻辑为：当后台配置的有秒杀活动倒计时，并且不展示第三行的图片才需要刷新状态。

        refreshStatus = false;
        if (CollectionUtils.isEmpty(wellChosenActivityModuleItemList)) {
            return;
        }

        int listSize = wellChosenActivityModuleItemList.size();
        // Only the first non-null limit-buy item decides, because the loop breaks on it. Later
        // limit-buy items are ignored.
        for (ImageModel imageModel : wellChosenActivityModuleItemList) {
            if (imageModel != null && ImageModel.ACTIVITY_TYPE_LIMIT_BUY == imageModel.getActivtyType()) {
                boolean has_three = (listSize == STYLE_THREE);
                boolean has_start = (imageModel.getStartTime() > 0);
                boolean has_end = imageModel.getEndTime() > 0;
                // All three conditions must hold. A start or end time of zero or less disables
                // refresh.
                refreshStatus = !has_three && has_start && has_end;
                break;
            }
        }
    }


    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public int getQuanotoType() {
        // Any positive value from setQuanotoType wins. Zero or a negative value falls through to the
        // size rule.
        if (quanotoType > 0) {
            return quanotoType;
        }

        // A null, empty or non-three-item list gives 0x42. Exactly three items give 0x43.
        int quanotoType = 0x42;
        if (!CollectionUtils.isEmpty(wellChosenActivityModuleItemList)) {
            switch (wellChosenActivityModuleItemList.size()) {
                // 三行
                case 3:
                    quanotoType = 0x43;
                    break;
            }
        }
        return quanotoType;
    }

    @Override
    public void setQuanotoType(int quanotoType) {
        this.quanotoType = quanotoType;
    }

    public boolean getRefreshStatus() {
        return refreshStatus;
    }

    @Override
    public long getFlashSaleEndTime() {
        if (!CollectionUtils.isEmpty(wellChosenActivityModuleItemList)) {
            for (ImageModel imageModel : wellChosenActivityModuleItemList) {
                if (imageModel != null && ImageModel.ACTIVITY_TYPE_LIMIT_BUY == imageModel.getActivtyType()) {
                    //秒杀倒计时结束时间
                    return imageModel.getEndTime();
                }
            }
        }
        // With no list or no limit-buy item, this constant is returned, so two such models compare
        // equal in checkDataUpdate.
        return Long.MIN_VALUE;
    }

    /**
     * Changes the end time of the first non-null limit-buy item only, and does nothing if there is
     * none. refreshStatus is left as computed by the list setter.
     */
    public void setEndTime(long endTime){
        if (!CollectionUtils.isEmpty(wellChosenActivityModuleItemList)) {
            for (ImageModel imageModel : wellChosenActivityModuleItemList) {
                if (imageModel != null && ImageModel.ACTIVITY_TYPE_LIMIT_BUY == imageModel.getActivtyType()) {
                    imageModel.setEndTime(endTime);
                    break;
                }
            }
        }
    }

    /**
     * True only when item is a WellChosenModel whose flash-sale end time differs from this one. A
     * null item or another type gives false.
     */
    public boolean checkDataUpdate(SpringModule2 item) {
        boolean isNeedUpdate = false;
        if (item instanceof WellChosenModel) {
            WellChosenModel wellChosenModel = (WellChosenModel) item;
            if (this.getFlashSaleEndTime() != wellChosenModel.getFlashSaleEndTime()) {
                isNeedUpdate = true;
            }
        }
        return isNeedUpdate;
    }

    public String getGroup() {
        // Callers never get null here, though checkSameGroup still treats a null field as matching
        // nothing.
        return group == null ? "" : group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean checkSameGroup(String group) {
        // A null argument or a null stored group always gives false.
        return group != null && group.equals(this.group);
    }

    /**
     * 根据此卡片之前的兄弟卡片，计算每个item的cardIndex
     */
    public static void locateWellChosenCellPosition(BaseCell finalSuperCard, WellChosenModel wellChosenModel) {
        try {
            locateWellChosenCellPositionInner(finalSuperCard, wellChosenModel);
        } catch (Throwable throwable) {
            LogUtils.l(throwable);
        }
    }

    private static void locateWellChosenCellPositionInner(BaseCell finalSuperCard, WellChosenModel wellChosenModel) {
        // Leaves the item indexes untouched when the card has no parent cell list or the model has
        // no items.
        if (finalSuperCard == null || finalSuperCard.parent == null || finalSuperCard.parent.getCells() == null
                || wellChosenModel == null || CollectionUtils.isEmpty(wellChosenModel.getWellChosenActivityModuleItemList())) {
            return;
        }

        // Counts how many items are shown in sibling cells that come before this card in the
        // parent's list.
        int cardIndex = 0;
        Iterator<BaseCell> iterator = finalSuperCard.parent.getCells().iterator();
        while (iterator.hasNext()) {
            BaseCell childCell = iterator.next();
            // Compared by identity. If the card is not in its parent's list, every sibling is
            // counted.
            if (childCell == finalSuperCard) {
                break;
            }
            if (childCell instanceof DynamicCell) {
                DynamicCell dynamicCell = (DynamicCell) childCell;
                // Single scale-image cells add one each. Sibling WellChosenModel cells add their
                // list size, and nothing when their list is null.
                if (dynamicCell.model instanceof DynamicWellChosenSingleScaleImageModel
                        || dynamicCell.model instanceof SpringScaleImage) {
                    cardIndex++;
                } else if (dynamicCell.model instanceof WellChosenModel
                        && ((WellChosenModel) dynamicCell.model).getWellChosenActivityModuleItemList() != null) {
                    cardIndex += ((WellChosenModel) dynamicCell.model).getWellChosenActivityModuleItemList().size();
                }
            }
        }

        int itemIndex = 0;
        List<ImageModel> itemList = wellChosenModel.getWellChosenActivityModuleItemList();
        // Example: siblings before this card are one SpringScaleImage and a WellChosenModel with
        // two items, so cardIndex is 3. This card's three items then get 4, 5 and 6.
        for (ImageModel imageModel : itemList) {
            // Cleared before adding, so running the numbering again overwrites the old value
            // instead of piling onto it.
            imageModel.cardIndex = 0;
            imageModel.cardIndex += (itemIndex + cardIndex + 1);
            itemIndex++;
        }
    }

    /**
     * One item on the card. It holds display texts, colours, two image fields, prices kept both as
     * floats and as strings, an activity type and a time window.
     */
    public static class ImageModel implements Serializable{
        private static final long serialVersionUID = 7328467895647652485L;

        /**在列表中的位置序号，从1开始*/
        public int cardIndex;

        /**
         * The activity type every outer-class lookup matches when it looks for the flash-sale
         * item.
         */
        public static final int ACTIVITY_TYPE_LIMIT_BUY = 5;
        public static final int ACTIVITY_TYPE_EVERYDAY_NEW = 2;


        private String name;
        private String benefitPoint;
        private String link;
        private String imageOne;
        private String imageTwo;
        private String nameColor;
        private String benefitPointColor;
        private String biMark;
        private float currentOnePrice;
        private float originalOnePrice;
        private String stringCurrentOnePrice;
        private String stringOriginalOnePrice;
        private float currentTwoPrice;
        private float originalTwoPrice;
        private String stringCurrentTwoPrice;
        private String stringOriginalTwoPrice;
        /**
         * The outer class needs both startTime and endTime to be positive before it turns refresh
         * on. endTime is also the value checkDataUpdate compares.
         */
        private long startTime;
        private long endTime;
        /**
         * Compared with ACTIVITY_TYPE_LIMIT_BUY to pick the flash-sale item.
         */
        private int activtyType;
        private int ver;


        private String tagText;                 //商品标签的文本
        private String tagTextColor;            //商品标签字体的颜色
        private String tagBackGroundColor;      //商品标签背景的颜色
        private String scmInfo;

        static {
            ReportUtil.addClassCallTime(2038697958);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBenefitPoint() {
            return benefitPoint;
        }

        public void setBenefitPoint(String benefitPoint) {
            this.benefitPoint = benefitPoint;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImageOne() {
            return imageOne;
        }

        public void setImageOne(String imageOne) {
            this.imageOne = imageOne;
        }

        public String getImageTwo() {
            return imageTwo;
        }

        public void setImageTwo(String imageTwo) {
            this.imageTwo = imageTwo;
        }

        public String getNameColor() {
            return nameColor;
        }

        public void setNameColor(String nameColor) {
            this.nameColor = nameColor;
        }

        public String getBenefitPointColor() {
            return benefitPointColor;
        }

        public void setBenefitPointColor(String benefitPointColor) {
            this.benefitPointColor = benefitPointColor;
        }

        public String getBiMark() {
            return biMark;
        }

        public void setBiMark(String biMark) {
            this.biMark = biMark;
        }

        public float getCurrentOnePrice() {
            return currentOnePrice;
        }

        public void setCurrentOnePrice(float currentOnePrice) {
            this.currentOnePrice = currentOnePrice;
        }

        public String getStringCurrentOnePrice() {
            return stringCurrentOnePrice;
        }

        public void setStringCurrentOnePrice(String stringCurrentOnePrice) {
            this.stringCurrentOnePrice = stringCurrentOnePrice;
        }

        public float getOriginalOnePrice() {
            return originalOnePrice;
        }

        public void setOriginalOnePrice(float originalOnePrice) {
            this.originalOnePrice = originalOnePrice;
        }

        public String getStringOriginalOnePrice() {
            return stringOriginalOnePrice;
        }

        public void setStringOriginalOnePrice(String stringOriginalOnePrice) {
            this.stringOriginalOnePrice = stringOriginalOnePrice;
        }

        public float getCurrentTwoPrice() {
            return currentTwoPrice;
        }

        public void setCurrentTwoPrice(float currentTwoPrice) {
            this.currentTwoPrice = currentTwoPrice;
        }

        public String getStringCurrentTwoPrice() {
            return stringCurrentTwoPrice;
        }

        public void setStringCurrentTwoPrice(String stringCurrentTwoPrice) {
            this.stringCurrentTwoPrice = stringCurrentTwoPrice;
        }

        public float getOriginalTwoPrice() {
            return originalTwoPrice;
        }

        public void setOriginalTwoPrice(float originalTwoPrice) {
            this.originalTwoPrice = originalTwoPrice;
        }

        public String getStringOriginalTwoPrice() {
            return stringOriginalTwoPrice;
        }

        public void setStringOriginalTwoPrice(String stringOriginalTwoPrice) {
            this.stringOriginalTwoPrice = stringOriginalTwoPrice;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * Called by the outer setEndTime on the first limit-buy item. It does not trigger any
         * refresh recomputation.
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getActivtyType() {
            return activtyType;
        }

        public void setActivtyType(int activtyType) {
            this.activtyType = activtyType;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public String getTagText() {
            return tagText;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }

        public String getTagTextColor() {
            return tagTextColor;
        }

        public void setTagTextColor(String tagTextColor) {
            this.tagTextColor = tagTextColor;
        }

        public String getTagBackGroundColor() {
            return tagBackGroundColor;
        }

        public void setTagBackGroundColor(String tagBackGroundColor) {
            this.tagBackGroundColor = tagBackGroundColor;
        }

        public String getScmInfo() {
            return scmInfo;
        }

        public void setScmInfo(String scmInfo) {
            this.scmInfo = scmInfo;
        }
    }
}
