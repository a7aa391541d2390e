/*
 * Holds the data behind a SKU picker for one goods item. It can be refilled from a full
 * goods-detail response or from a SKU data response. Each refill first wipes the derived state
 * through resetAllState, then copies the price, stock and display-type fields. It then groups
 * property values under their property name, records colour images and size charts, starts
 * background parsing of per-SKU purchase limits, and indexes the SKUs by id. A later per-SKU
 * detail response rewrites only the price and status fields and patches the currently selected SKU
 * in place. The selection map (property name id to value id) is handed out to callers and drives
 * the completeness check, the display strings and the selected-SKU lookup. A notify method must
 * run before anything is read, and the selected-SKU variants select only after their refill.
 */
package com.quanoto.modules.buy.model;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.task.AsyncTaskCallback;
import task.TaskExecutor;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.goodsdetail.model.SkuGoodsDetail;
import com.quanoto.modules.pay.model.GiftGoods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Serializable as a whole. mXiangouGeneration is transient, so a deserialized copy starts its
 * parse batch counter again from 0.
 */
public class SkuDataModel implements Serializable {

    private static final long serialVersionUID = 1949743732254776914L;

    /*---------------------------------------property start----------------------------------*/
    /**
     * SPU 的 id
     */
    private long mGoodsId;

    /**
     * SPU 的 图片地址
     */
    private String mDefaultImageUrl;
    /**
     * 到货通知
     */
    private String mArrivalNoticeMsg;
    /**
     * 商品上下架状态
     */
    private int mGoodsOnlineStatus;
    /**
     * 默认(初始)的实际库存
     */
    private int mInitCurrStore;
    /**
     * 默认(初始)的实际库存状态
     */
    private int mInitStoreStatus;
    /**
     * 当前的实际库存状态
     */
    private int mStoreStatus;
    /**
     * 当前实际库存
     */
    private int mCurrStore;
    /**
     * 当前的现价的传统展示方式
     */
    private String mCurrStringPrice;
    /**
     * 初始的现价的传统展示方式
     */
    private String mInitStringPrice;
    /**
     * 初始的现价
     */
    private float mInitCurrPrice;
    /**
     * 当前的现价
     */
    private float mCurrPrice;
    /**
     * 当前现价的前缀
     */
    private String mCurrPricePrefix;
    /**
     * 初始现价的前缀
     */
    private String mInitPricePrefix;
    /**
     * 当前现价的后缀
     */
    private String mCurrPriceSuffix;
    /**
     * 初始现价的后缀
     */
    private String mInitPriceSuffix;
    /**
     * 初始的促销标签
     */
    private List<String> mInitPromotionTags;

    /**
     * 所有sku商品属性值map(key为属性名ID,value为属性值列表)
     */
    private Map<String, List<PropertyValues>> mPropertyValueBtnMap = new LinkedHashMap<>();

    /**
     * 分组前的所有sku商品属性值list(sku属性模型类列表)
     */
    private List<PropertyValues> mPropertyValueBtnList = new ArrayList<>();

    /**
     * 属性名id以及属性值id到对应名称的键值对
     */
    private Map<String, String> mNameValueMap = new HashMap<>();

    /**
     * 属性值对应的属性名id的map
     */
    private Map<String, String> mValueIdAndNameId = new HashMap<>();

    /**
     * 各SKU的限购信息map
     */
    private Map<String, GoodsXiangouMap> mXiangouMap = new HashMap<>();

    /**
     * 限购信息的解析批次，每次重置时递增，旧批次的解析结果不再放入mXiangouMap
     */
    private transient int mXiangouGeneration;

    /**
     * 唯一SKU列表map
     */
    private Map<String, SkuList> mUniqueSkuMap = new LinkedHashMap<>();

    /**
     * 属性唯一选中的map<key,value> -> <属性名id,属性值id>,两者对象都是String类型的
     */
    private Map<String, String> mSelectedMap = new LinkedHashMap<>();
    /**
     * 颜色属性值id对应的图片地址及其索引
     */
    private Map<String, SkuPair<String, Integer>> mColorImageDataMap = new LinkedHashMap<>();

    /**
     * 记录所有颜色属性的名字列表
     */
    private ArrayList<String> mColorLabelList = new ArrayList<>();

    /**
     * 记录所有颜色属性对应的图片地址列表
     */
    private ArrayList<String> mColorImageUrlList = new ArrayList<>();

    /**
     * 所有的尺码表对应
     * key:属性名id
     * value:属性尺码表文字 or 图片地址
     */
    private Map<String, SkuPair<String, String>> mChartMap = new HashMap<>();

    /**
     * Reset to 0 on every full refill and changed only through setComboId.
     */
    private long mComboId;

    /**第三封面 0常规状态 1预售状态 2 vip会员价 3新人价*/
    private int mShowTopType;
    /**第三封面 0常规状态 1预售状态 2 vip会员价 3新人价*/
    private int mInitShowTopType;
    /**
     * 商品厂家直邮类型
     * true：厂家直邮
     * false：自营直邮
     */
    private boolean isFactoryGoods;
    /**
     * 大促优惠id集合
     */
    private long[] mActivityIdList;

    /**
     * Copied straight from whichever response filled the model, and null after a reset.
     */
    private List<GiftGoods> mGifts;
    /**
     * Filled only on the goods-detail path, so it stays null after a refill from GoodsSkuData.
     */
    private List<GoodsDetailInsurance> mInitInsuranceList;

    /**
     * Untouched by both reset methods; only setSkuHasInit changes it, so it survives refills.
     */
    private boolean mSkuHasInit;
    /**
     * Becomes true once any loaded SKU carries a non-empty insurance list.
     */
    private boolean mSkuHasInsurance;

    /**
     * Set only when the VIP price branch wins the display-type choice; otherwise it is 0.
     */
    private int mMemberVipType;
    private int mOpenCardType;
    /**
     * Neither reset method clears this value; only its setter writes it.
     */
    private int mExpectedOpenCardType;

    // ----------------------- data object---------------------------

    private GoodsSkuData mGoodsSkuData;
    /**
     * The last GoodsDetail passed to notifyByGoodsDetail, even if null. The GoodsSkuData path does
     * not clear it, and getSkuDepositInfo reads its deposit pre-sale.
     */
    private GoodsDetail mSpringGoods;
    /**
     * The last per-SKU detail passed to notifyBySkuGoodsDetail; full refills leave it as it was.
     */
    private SkuGoodsDetail mSkuGoodsDetail;
    /**
     * Kept across refills but reset with the same flag as the selections; setInsuranceDataModel
     * can swap it out.
     */
    private InsuranceDataModel mInsuranceDataModel = new InsuranceDataModel();
    /**
     * Filled automatically only for single-SKU goods, from the first list entry. When it is the
     * instance stored in mUniqueSkuMap, in-place patches also show through that map.
     */
    private SkuList mCurrSelectedSku;

    /**
     * True when the response has a non-empty property list; loadSkuList reads it, so it must be
     * set first.
     */
    private boolean mHasMultiSku;

    /*---------------------------------------property end----------------------------------*/

    /**
     * 重置所有信息
     *
     * @param lastTimeNotify 是否清空已选属性
     */
    private void resetAllState(boolean lastTimeNotify){
        //mPropertyValueBtnMap
        mPropertyValueBtnMap.clear();
        //mPropertyValueBtnList
        mPropertyValueBtnList.clear();
        //mNameValueMap
        mNameValueMap.clear();
        //mValueIdAndNameId
        mValueIdAndNameId.clear();
        //mXiangouMap
        mXiangouMap.clear();
        // Bumping the batch number makes limit parses that are still running from an earlier load
        // drop their results in onResult.
        mXiangouGeneration++;
        //mUniqueSkuMap
        mUniqueSkuMap.clear();
        //mHasMultiSku
        mHasMultiSku = false;

        //ComboId
        mComboId = 0;

        // Online status defaults to 1 until a response supplies its own.
        mGoodsOnlineStatus = 1;

        mColorImageDataMap.clear();
        mColorLabelList.clear();
        mColorImageUrlList.clear();

        mChartMap.clear();

        mDefaultImageUrl = null;
        mGoodsId = 0;
        mArrivalNoticeMsg = null;

        //  ---------- gifts building ---------------

        isFactoryGoods = false;
        mActivityIdList = null;
        mGifts = null;

        //  -----------   stock building ------------------

        mCurrStore = 0;
        mInitCurrStore = 0;
        //  ------------------ price building ------------------

        mCurrStringPrice = null;
        mInitStringPrice = null;
        // Cleared here; loadSkuList sets it again only for single-SKU goods.
        mCurrSelectedSku = null;

        mSkuHasInsurance = false;

        //  ----------insurance building -----------------

        // selectedMap需要在这里清空
        if (lastTimeNotify){
            // With the flag false, the previous choices stay even though the property maps are
            // rebuilt. They are then checked against the new data by size alone in
            // isAllPropertySelected.
            mSelectedMap.clear();
        }

        mInitInsuranceList = null;
        // The insurance model follows the same keep-or-clear rule as the selections.
        mInsuranceDataModel.reset(lastTimeNotify);

        // Shares the price and status reset with notifyBySkuGoodsDetail, which runs it without the
        // full wipe.
        resetPriceAndStatus();


    }

    /**
     * 重置价格和状态
     */
    private void resetPriceAndStatus() {
        // Display type 0 is the state used when no pre-sale, new-user or VIP price applies.
        mShowTopType = 0;
        mInitShowTopType = 0;

        mCurrPrice = 0;
        mInitCurrPrice = 0;
        mInitPromotionTags = null;
        mCurrPricePrefix = null;
        mInitPricePrefix = null;
        mCurrPriceSuffix = null;
        mInitPriceSuffix = null;
        mMemberVipType = 0;
        mOpenCardType = 0;
        // -1 matches the value stored when a response has no warehouse store view.
        mStoreStatus = -1;
        mInitStoreStatus = -1;
    }

    /**
     * 加载所有商品属性
     */
    private void loadPropertyList(List<GoodsPropertyList> goodsPropertyList){
        // A null or empty property list adds nothing, not even the default image entry.
        if (!CollectionUtils.isEmpty(goodsPropertyList)) {
            //  --------- 添加默认索引0 的颜色 SKU -----------
            if (StringUtils.isNotBlank(mDefaultImageUrl)) {
                // The goods image takes slot 0 under the key "default" with a fixed label, ahead
                // of any colour value.
                SkuPair<String,Integer> skuPair = new SkuPair<>(mDefaultImageUrl,0);
                mColorImageUrlList.add(mDefaultImageUrl);
                //默认商品款式
                mColorLabelList.add("商品款式");
                mColorImageDataMap.put("default", skuPair);
            }
            //  --------- 颜色图片索引，索引0 留给默认图片 ------------
            int scanIndex = mColorImageUrlList.size() - 1;

            //-----------商品属性分组，遍历属性列表----------
            for(int propertyPosition = 0 ;  propertyPosition < goodsPropertyList.size() ; propertyPosition++ ){
                // Null property groups are skipped entirely.
                GoodsPropertyList gpl = goodsPropertyList.get(propertyPosition);
                if (gpl != null) {
                    //获取属性名id,并将其id对应得到的属性名称cn放入mNameValueMap键值对
                    mNameValueMap.put(gpl.getPropertyNameId(),gpl.getPropertyNameCn());

                    // 记录尺码表
                    mChartMap.put(gpl.getPropertyNameId(), new SkuPair<>(gpl.getPropertyChartStr(), gpl.getPropertyChartUrl()));
                    List<PropertyValues> propertyValues = gpl.getPropertyValues();

                    // Properties without values never enter mPropertyValueBtnMap, so they count
                    // neither in isAllPropertySelected nor in the title and prompt strings.
                    if (!CollectionUtils.isEmpty(propertyValues)) {
                        List<PropertyValues> valuesList = new ArrayList<>();
                        //记录当前属性名是否为颜色
                        boolean isColor = gpl.getIsColor() == 1;
                        for(int i = 0 ; i < propertyValues.size() ; i++){
                            PropertyValues pv = propertyValues.get(i);
                            if (pv != null) {
                                //如果属性名为颜色，记录颜色和商品图片地址
                                if (isColor){
                                    //手动设置颜色图片的展示顺序
                                    SkuPair<String,Integer> skuPair = new SkuPair<>(pv.getImageUrl(),++scanIndex);
                                    //----------记录所有颜色属性的图片地址列表----------
                                    mColorImageUrlList.add(pv.getImageUrl());
                                    //----------记录所有颜色属性的颜色名称列表----------
                                    mColorLabelList.add(pv.getPropertyValue());
                                    //----------记录不同颜色属性值对应的商品图片及其顺序键值对----------
                                    mColorImageDataMap.put(pv.getPropertyValueId(),skuPair);
                                }
                                //不管当前属性是否为颜色属性，添加当前属性名对应的属性列表
                                mPropertyValueBtnList.add(pv);
                                //记录当前属性名对应的属性列表
                                valuesList.add(pv);
                                //记录属性值id对应的属性值名称
                                mNameValueMap.put(pv.getPropertyValueId(), pv.getPropertyValue());

                                //记录属性值id对应的属性名id
                                mValueIdAndNameId.put(pv.getPropertyValueId(), pv.getPropertyNameId());
                            }
                        }
                        //记录属性名id与其对应的属性值列表
                        mPropertyValueBtnMap.put(gpl.getPropertyNameId(), valuesList);
                    }
                }
            }
        }
    }

    /**
     * 加载所有的sku
     */
    private void loadSkuList(List<SkuList> skuList){
        // A null or empty list leaves the total stock at 0 and no SKU selected.
        if (!CollectionUtils.isEmpty(skuList)){
            for(int i = 0 ; i < skuList.size() ; i ++) {
                SkuList sl = skuList.get(i);
                if(sl != null){
                    // A repeated skuId replaces the earlier map entry, but both entries still add
                    // to the stock total.
                    mUniqueSkuMap.put(sl.getSkuId(), sl);
                    // 判断sku对应的保险list是否有数据
                    if (!mSkuHasInsurance && CollectionUtils.isNotEmpty(sl.insuranceList)){
                        mSkuHasInsurance = true;
                    }
                    // The total is the sum of every SKU's actual stock. For example, stocks of 2,
                    // 0 and 5 give 7.
                    mInitCurrStore += sl.getActualStore();
                }
            }
            // For single-SKU goods the first list entry becomes the current SKU without any user
            // choice.
            if (!mHasMultiSku){
                mCurrSelectedSku = skuList.get(0);
            }
            // Current stock starts equal to the total until a caller sets it through setCurrStore.
            mCurrStore = mInitCurrStore;
        }
    }

    /**
     * 根据skuId 加载对应的属性和保险
     * @param lastTimeNotify 是否选中该sku的属性和保险
     * @param skuId
     */
    private void selectSkuById(boolean lastTimeNotify, String skuId){
        // An id that is not in the map changes nothing.
        SkuList sl = mUniqueSkuMap.get(skuId);
        if (sl != null) {
            // With the flag false, nothing is selected even if the SKU exists.
            if (lastTimeNotify) {
                List<String> skuPropertyValueIdList = sl.getSkuPropertyValueIdList();
                if(!CollectionUtils.isEmpty(skuPropertyValueIdList)){
                    for(int li = 0 ; li < skuPropertyValueIdList.size() ; li ++){
                        //获取该sku对应的属性列表属性值id
                        String valueId = skuPropertyValueIdList.get(li);
                        //获取当前属性值id对应的属性名id
                        String nameId = mValueIdAndNameId.get(valueId);
                        //设置当前属性名对应其属性值的选中值
                        mSelectedMap.put(nameId, valueId);
                    }
                }

                List<GoodsDetailInsurance> insuranceList = sl.insuranceList;
                if (!CollectionUtils.isEmpty(insuranceList)){
                    // Writes straight into the map handed back by the insurance model, keyed by
                    // insurance type.
                    Map<Integer, Integer> selectedInsuranceMap = mInsuranceDataModel.getSelectedInsuranceMap();
                    for (GoodsDetailInsurance insurance : insuranceList){
                        if (insurance != null && !CollectionUtils.isEmpty(insurance.valueList)){
                            for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insurance.valueList){
                                // Takes the first value of type 1 in each insurance and stops. A
                                // later insurance with the same type replaces that entry.
                                if (value != null && value.type == 1){
                                    selectedInsuranceMap.put(insurance.type, value.id);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载所有限购信息
     * @param xiangouMap 限购信息的 json 字符串
     */
    private void loadXiangouMap(String xiangouMap){
        // A null or empty string leaves the limit map empty.
        if (!StringUtils.isEmpty(xiangouMap)){
            try {
                JSONObject jsonObject = new JSONObject(xiangouMap);
                // Captured once, so every task started by this call compares against the same
                // batch number.
                final int generation = mXiangouGeneration;
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()){
                    final String key = it.next();
                    //加入异步解析任务并传入回调，在得到结果后放入mXiangouMap
                    TaskExecutor.getInstance().execute(new AsyncTaskCallback() {
                        @Override
                        public Object doInBackground() {
                            //异步解析，得到结果后在onResult中处理
                            return JsonUtils.parseObject(jsonObject.optString(key), GoodsXiangouMap.class );
                        }

                        @Override
                        public void onResult(Object data) {
                            //----------提取在后台线程解析完毕的数据----------
                            GoodsXiangouMap gxm = (GoodsXiangouMap) data;
                            // Example: tasks start with batch 3, a reload bumps the counter to 4,
                            // and the late results are dropped instead of mixing into the new
                            // data.
                            if (generation == mXiangouGeneration) {
                                mXiangouMap.put(key,gxm);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                // Malformed JSON schedules no tasks, so no limits are available.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据goodsDetail 更新当前的数据模型
     * @param goodsDetail 商品详情响应数据
     */
    public void notifyByGoodsDetail(GoodsDetail goodsDetail){
        // The single-argument form always clears the existing selections.
        notifyByGoodsDetail(goodsDetail,true);
    }

    /**
     *  根据goodsDetail 更新当前的数据模型
     * @param goodsDetail  商品详情响应数据
     * @param lastTimeNotify 是否清空已选属性
     */
    public void notifyByGoodsDetail(GoodsDetail goodsDetail,boolean lastTimeNotify){
        // Stored before the reset, which leaves both source objects alone, so data from the other
        // path stays reachable.
        mSpringGoods = goodsDetail;

        // 重置数据
        resetAllState(lastTimeNotify);
        if(mSpringGoods != null){
            mGoodsId = mSpringGoods.getGoodsId();
            mDefaultImageUrl = mSpringGoods.getImgUrl();
            mArrivalNoticeMsg = mSpringGoods.getSplitWarehouseStoreView() != null ? mSpringGoods.getSplitWarehouseStoreView().getArrivalNotice() : null;
            // Chained assignments start the current and initial values equal. The setters change
            // only the current ones, so the initial values stay available for restoring.
            mCurrPrice = mInitCurrPrice = mSpringGoods.getCurrentPrice();
            mCurrStringPrice = mInitStringPrice = mSpringGoods.getStringPrice();
            mCurrPriceSuffix = mInitPriceSuffix = mSpringGoods.priceSuffix;
            // 添加商品促销标签
            mInitPromotionTags = mSpringGoods.getPromotionTags();
            // -1 when the response has no warehouse store view.
            mStoreStatus = mSpringGoods.getSplitWarehouseStoreView() != null ?
                    mSpringGoods.getSplitWarehouseStoreView().getStoreStatus() : -1;
            mInitStoreStatus = mStoreStatus;
            mOpenCardType = mSpringGoods.appGoodsDetailVipInfo != null && mSpringGoods.appGoodsDetailVipInfo.vipLayoutInfo != null
                    ? mSpringGoods.appGoodsDetailVipInfo.vipLayoutInfo.openCardType : 0;

            boolean hasVipPrice = mSpringGoods.appGoodsDetailVipInfo != null
                    && mSpringGoods.appGoodsDetailVipInfo.ifHasVipPrice;

            // A new-user price counts only when both the new-user price and the other price are
            // non-zero.
            boolean hasNewUserPrice = mSpringGoods.newUserView != null
                    && (mSpringGoods.newUserView.newUserPrice != 0
                    && mSpringGoods.newUserView.quanotoPrice != 0);


            // Priority is deposit pre-sale, then new-user price, then VIP price. For example,
            // goods with both a new-user and a VIP price get type 3, the VIP price is ignored and
            // mMemberVipType stays 0. Pre-sale keeps the regular price fields.
            if (mSpringGoods.getDepositPreSale() != null){
                mShowTopType = 1;
                mInitShowTopType = 1;
            } else if (hasNewUserPrice) {
                mShowTopType = 3;
                mInitShowTopType = 3;
                mCurrPricePrefix = mInitPricePrefix = mSpringGoods.newUserView.priceTag;
                mCurrPrice = mInitCurrPrice = mSpringGoods.newUserView.newUserPrice;
                mCurrPriceSuffix = mInitPriceSuffix = mSpringGoods.newUserView.priceSuffix;
            } else if (hasVipPrice){
                mShowTopType = 2;
                mInitShowTopType = 2;
                mCurrPricePrefix = mInitPricePrefix = mSpringGoods.appGoodsDetailVipInfo.vipPriceText;
                mCurrPrice = mInitCurrPrice = mSpringGoods.appGoodsDetailVipInfo.vipPrice;
                // The suffix is "起" when more prices exist and empty otherwise.
                mCurrPriceSuffix = mInitPriceSuffix = mSpringGoods.appGoodsDetailVipInfo.ifHasMorePrice ? "起" : "";
                mMemberVipType = mSpringGoods.appGoodsDetailVipInfo.vipType;
            }
            // Counted as factory goods whenever the factory store object is present.
            isFactoryGoods = mSpringGoods.getFactoryStoreGoods() != null;
            mGifts = mSpringGoods.getGifts();
            mActivityIdList = mSpringGoods.getActivityIdList();
            mGoodsOnlineStatus = mSpringGoods.getOnlineStatus();
            mInitInsuranceList = mSpringGoods.insuranceList;
            // 初始化保险数据
            GoodsDetail springGoods = mSpringGoods;
            if (springGoods != null) {
                mInsuranceDataModel.mGoodsId = springGoods.getGoodsId();
                if (CollectionUtils.isNotEmpty(springGoods.insuranceList)) {
                    // Added after the insurance model was reset above, so only this response's
                    // insurances remain.
                    mInsuranceDataModel.mInsuranceList.addAll(springGoods.insuranceList);
                }
            }
        }

        // Properties load before the SKUs so that the lookups selectSkuById needs exist once the
        // refill is done.
        if(mSpringGoods != null && !CollectionUtils.isEmpty(mSpringGoods.getSkuGoodsPropertyList())) {
            loadPropertyList(mSpringGoods.getSkuGoodsPropertyList());
        }
        if(mSpringGoods != null ) {
            loadXiangouMap(mSpringGoods.getXiangouMap());
        }
        // Must run before loadSkuList, which reads mHasMultiSku to decide whether to pick the
        // first SKU.
        if(mSpringGoods != null && !CollectionUtils.isEmpty(mSpringGoods.getSkuGoodsPropertyList())) {
            mHasMultiSku = !CollectionUtils.isEmpty(mSpringGoods.getSkuGoodsPropertyList());
        }
        if(mSpringGoods != null) {
            // Runs last so the stock total and the default SKU reflect this response.
            loadSkuList(mSpringGoods.getSkuList());
        }
    }

    /**
     * 使用goodsSkuData来更新model
     */
    public void notifyByGoodsSkuData(GoodsSkuData goodsSkuData) {
        notifyByGoodsSkuData(goodsSkuData,true);
    }

    /**
     * 使用goodsSkuData来更新model
     * @param lastTimeNotify 是否清空已选属性
     */
    public void notifyByGoodsSkuData(GoodsSkuData goodsSkuData,boolean lastTimeNotify) {
        // Compared with the goods-detail path, this refill sets no arrival notice, no VIP or
        // new-user pricing and no insurance list. The display type is always 0.
        mGoodsSkuData = goodsSkuData;

        // 重置数据
        resetAllState(lastTimeNotify);
        if(mGoodsSkuData != null) {
            mGoodsId = mGoodsSkuData.getGoodsId();
            mCurrPrice = mInitCurrPrice = mGoodsSkuData.getCurrentPrice();
            mDefaultImageUrl = mGoodsSkuData.getImgUrl();
            mShowTopType = 0;
            mInitShowTopType = 0;

            mGifts = mGoodsSkuData.getGifts();
            mActivityIdList = mGoodsSkuData.getActivityIdList();

            mCurrStringPrice = mInitStringPrice = mGoodsSkuData.getStringPrice();
            mGoodsOnlineStatus = mGoodsSkuData.getOnlineStatus();
            mCurrPricePrefix = mInitPricePrefix = mGoodsSkuData.priceTag;
            // Stock status comes straight from the response with no -1 fallback.
            mInitStoreStatus = mStoreStatus = mGoodsSkuData.actualStorageStatus;

        }
        if(mGoodsSkuData != null && !CollectionUtils.isEmpty(mGoodsSkuData.getSkuGoodsPropertyList())) {
            loadPropertyList(mGoodsSkuData.getSkuGoodsPropertyList());
        }
        if(mGoodsSkuData != null ) {
            loadXiangouMap(mGoodsSkuData.getXiangouMap());
        }
        if(mGoodsSkuData != null && !CollectionUtils.isEmpty(mGoodsSkuData.getSkuGoodsPropertyList())) {
            mHasMultiSku = !CollectionUtils.isEmpty(mGoodsSkuData.getSkuGoodsPropertyList());
        }
        if(mGoodsSkuData != null) {
            // Same order as the goods-detail path: properties, limits, multi-SKU flag, then SKUs.
            loadSkuList(mGoodsSkuData.getSkuList());
        }
    }

    /**
     * 根据skuGoodsDetail 来更新数据
     */
    public void notifyBySkuGoodsDetail(SkuGoodsDetail skuGoodsDetail) {
        // 重置相关数据
        resetPriceAndStatus();

        // Only price and status were reset above. Properties, SKUs, selections and limits from the
        // last full refill stay in place.
        mSkuGoodsDetail = skuGoodsDetail;
        if (mSkuGoodsDetail != null) {
            mInitCurrPrice = mCurrPrice = mSkuGoodsDetail.getCurrentPrice();
            mInitPromotionTags = mSkuGoodsDetail.getPromotionTags();
            mCurrPriceSuffix = mInitPriceSuffix = mSkuGoodsDetail.priceSuffix;
            mStoreStatus = mSkuGoodsDetail.getSplitWarehouseStoreView() != null ?
                    mSkuGoodsDetail.getSplitWarehouseStoreView().getStoreStatus() : -1;
            mInitStoreStatus = mStoreStatus;
            mOpenCardType = mSkuGoodsDetail.appGoodsDetailVipInfo != null && mSkuGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null
                    ? mSkuGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.openCardType : 0;

            boolean hasVipPrice = mSkuGoodsDetail.appGoodsDetailVipInfo != null
                    && mSkuGoodsDetail.appGoodsDetailVipInfo.ifHasVipPrice;
            boolean hasNewUserPrice = mSkuGoodsDetail.newUserView != null
                    && (mSkuGoodsDetail.newUserView.newUserPrice != 0
                    && mSkuGoodsDetail.newUserView.quanotoPrice != 0);
            // Same priority as the full refill: deposit pre-sale, then new-user price, then VIP
            // price.
            if (mSkuGoodsDetail.getDepositPreSale() != null){
                mShowTopType = 1;
                mInitShowTopType = 1;
            } else if (hasNewUserPrice){
                mShowTopType = 3;
                mInitShowTopType = 3;
                mCurrPricePrefix = mInitPricePrefix = mSkuGoodsDetail.newUserView.priceTag;
                mCurrPrice = mInitCurrPrice = mSkuGoodsDetail.newUserView.newUserPrice;
                mCurrPriceSuffix = mInitPriceSuffix = mSkuGoodsDetail.newUserView.priceSuffix;
            } else if (hasVipPrice){
                mShowTopType = 2;
                mInitShowTopType = 2;
                mCurrPricePrefix = mInitPricePrefix = mSkuGoodsDetail.appGoodsDetailVipInfo.vipPriceText;
                mCurrPrice = mInitCurrPrice = mSkuGoodsDetail.appGoodsDetailVipInfo.vipPrice;
                mCurrPriceSuffix = mInitPriceSuffix = mSkuGoodsDetail.appGoodsDetailVipInfo.ifHasMorePrice ? "起" : "";
                mMemberVipType = mSkuGoodsDetail.appGoodsDetailVipInfo.vipType;
            }
            // The patch applies only if the current SKU has the same id as this detail, so the
            // caller must set the current SKU first. mCurrStore is not updated here.
            if(mCurrSelectedSku != null && StringUtils.isEqual(mCurrSelectedSku.getSkuId(),mSkuGoodsDetail.getSkuId())){
                mCurrSelectedSku.setActualCurrentPrice(mSkuGoodsDetail.getCurrentPrice());
                mCurrSelectedSku.setActualStore(mSkuGoodsDetail.getActualStore());
                mCurrSelectedSku.setPromotionTags(mSkuGoodsDetail.getPromotionTags());
                mCurrSelectedSku.setSkuPropertyValueIdList(mSkuGoodsDetail.getSkuPropertyValueIdList());
                mCurrSelectedSku.setDepositSkuInfo(mSkuGoodsDetail.getDepositSkuInfo());
                mCurrSelectedSku.setFloatType4App(mSkuGoodsDetail.getFloatType4App());
                mCurrSelectedSku.setFloatButtonSoldOut4App(mSkuGoodsDetail.getFloatButtonSoldOut4App());
                mCurrSelectedSku.setFloatToastSoldOut4App(mSkuGoodsDetail.getFloatToastSoldOut4App());
                mCurrSelectedSku.setShowMemberPriceTag(mSkuGoodsDetail.isShowMemberPriceTag());
                mCurrSelectedSku.setPreSale(mSkuGoodsDetail.getPreSale());
                mCurrSelectedSku.setPreSaleDesc(mSkuGoodsDetail.getPreSaleDesc());
                mCurrSelectedSku.newUserPricePrefix = mSkuGoodsDetail.newUserPricePrefix;
                mCurrSelectedSku.storeStatus = mSkuGoodsDetail.storeStatus;
            }
        }
    }

    /**
     * 更新数据，并按 skuId 默认选中对应的属性和保险
     * @param lastTimeNotify 是否清空已选属性并选中skuId对应的属性
     */
    public void notifyGoodsDetailBySelectedSkuId(GoodsDetail goodsDetail, boolean lastTimeNotify, String skuId) {
        // Refill first, because selecting depends on mUniqueSkuMap and mValueIdAndNameId, which
        // the refill rebuilds.
        notifyByGoodsDetail(goodsDetail, lastTimeNotify);
        // 默认选中skuId
        if (!StringUtils.isEmpty(skuId)) {
            // An empty skuId skips selection, leaving whatever the refill kept.
            selectSkuById(lastTimeNotify, skuId);
        }
    }

    /**
     * 根据skuGoodsDetail 更新重要数据
     */
    public void notifySkuGoodsDetailBySelectedSkuId(SkuGoodsDetail skuGoodsDetail) {
        // Delegates without a skuId check; matching happens inside notifyBySkuGoodsDetail.
        notifyBySkuGoodsDetail(skuGoodsDetail);
    }

    /**
     *  更新数据，并按 skuId 默认选中对应的属性和保险
     * @param lastTimeNotify 是否清空已选属性并选中skuId对应的属性
     */
    public void notifyGoodsSkuDataBySelectedSkuId(GoodsSkuData goodsSkuData, boolean lastTimeNotify, String skuId) {
        // A skuId that is not in the map leaves the selections unchanged.
        notifyByGoodsSkuData(goodsSkuData, lastTimeNotify);
        // 默认选中skuId
        selectSkuById(lastTimeNotify, skuId);
    }

    public long[] getActivityIdList() {
        return mActivityIdList;
    }

    public String getArrivalNoticeMsg() {
        return mArrivalNoticeMsg;
    }

    /**
     * Returns the live map, so caller edits change the model directly.
     */
    public Map<String, SkuPair<String, String>> getChartMap() {
        return mChartMap;
    }

    public Map<String, SkuPair<String, Integer>> getColorImageDataMap() {
        return mColorImageDataMap;
    }

    public ArrayList<String> getColorImageUrlList() {
        return mColorImageUrlList;
    }

    public ArrayList<String> getColorLabelList() {
        return mColorLabelList;
    }

    public long getComboId() {
        return mComboId;
    }

    public float getCurrPrice() {
        return mCurrPrice;
    }

    public String getCurrPricePrefix() {
        return mCurrPricePrefix;
    }

    public String getCurrPriceSuffix() {
        return mCurrPriceSuffix;
    }

    public SkuList getCurrSelectedSku() {
        return mCurrSelectedSku;
    }

    public int getCurrStore() {
        return mCurrStore;
    }

    public String getCurrStringPrice() {
        return mCurrStringPrice;
    }

    public String getDefaultImageUrl() {
        return mDefaultImageUrl;
    }

    public int getExpectedOpenCardType() {
        return mExpectedOpenCardType;
    }

    public List<GiftGoods> getGifts() {
        return mGifts;
    }

    /**
     * 获取当前 SPUID
     */
    public long getGoodsId() {
        return mGoodsId;
    }

    public int getGoodsOnlineStatus() {
        return mGoodsOnlineStatus;
    }

    public float getInitCurrPrice() {
        return mInitCurrPrice;
    }

    /**
     * Total stock summed over all loaded SKUs.
     */
    public int getInitCurrStore() { return mInitCurrStore; }

    public List<GoodsDetailInsurance> getInitInsuranceList() {
        return mInitInsuranceList;
    }

    public String getInitPricePrefix() {
        return mInitPricePrefix;
    }

    public String getInitPriceSuffix() {
        return mInitPriceSuffix;
    }

    public List<String> getInitPromotionTags() {
        return mInitPromotionTags;
    }

    public int getInitShowTopType() {
        return mInitShowTopType;
    }

    public int getInitStoreStatus() {
        return mInitStoreStatus;
    }

    public String getInitStringPrice() {
        return mInitStringPrice;
    }

    public InsuranceDataModel getInsuranceDataModel() {
        return mInsuranceDataModel;
    }

    /**
     * 获取未被选择的属性筛选
     * @return 未被选择的属性
     */
    public String getLackPropertyStr() {
        // Empty when every valued property has a choice.
        if (isAllPropertySelected()) {
            return "";
        }

        String lackStr = "";
        int selectCount = 0;

        //----------遍历所有属性名id,未选择的记录下----------
        for (String id : mPropertyValueBtnMap.keySet()) {
            if (!mSelectedMap.containsKey(id)) {
                //根据属性名Id获取属性名名字,eg,获取当前属性名的名称为”颜色“
                String text = mNameValueMap.get(id);
                // Unselected property names are joined with "、" in property order, and names
                // missing from the map are skipped. For example, colour and size both unselected
                // give the two names separated by "、".
                if (StringUtils.isNotEmpty(text)) {
                    selectCount++;
                    if (selectCount == 1) {
                        lackStr += text;
                    } else {
                        lackStr += ("、" + text);
                    }
                }
            }
        }

        return lackStr;
    }

    /**
     * 获取未选择属性的提示文案
     */
    public String getLackPropertyStrWithOther() {
        // Prefixes the missing names with a prompt, or returns empty when the selection is
        // complete.
        String lackStr = isAllPropertySelected() ? "" : "请选择" + getLackPropertyStr();

        return lackStr;
    }

    public int getMemberVipType() {
        return mMemberVipType;
    }

    public Map<String, String> getNameValueMap() {
        return mNameValueMap;
    }

    public int getOpenCardType() {
        return mOpenCardType;
    }

    public String getPropertyTitleStr() {
        String titleStr = "";
        int titleCount = 0;

        //----------根据属性名id获取属性名名称----------
        for (String id : mPropertyValueBtnMap.keySet()) {
            titleCount++;
            if (titleCount == 1) {
                // Lists every valued property name in response order, whether selected or not.
                titleStr += mNameValueMap.get(id);
            } else {
                titleStr += ("、" + mNameValueMap.get(id));
            }
        }

        return titleStr;
    }

    public List<PropertyValues> getPropertyValueBtnList() {
        return mPropertyValueBtnList;
    }

    public Map<String, List<PropertyValues>> getPropertyValueBtnMap() {
        return mPropertyValueBtnMap;
    }

    public Map<String, String> getSelectedMap() {
        return mSelectedMap;
    }

    /**
     * 获取当前选中的属性值
     * @return  当前选中的属性值
     */
    public String getSelectedPropertyStr() {
        String selectedStr = "";
        int seleCount = 0;

        //----------遍历所有属性名id,记录已选择的属性值----------
        for (String id : mPropertyValueBtnMap.keySet()) {
            // The order follows the property map, not the order of selection. Unselected
            // properties produce no text and are skipped.
            String selectId = mSelectedMap.get(id);
            //根据选中的属性值id获取属性值名称
            String text = mNameValueMap.get(selectId);
            if (StringUtils.isNotEmpty(text)) {
                seleCount++;
                if (seleCount == 1) {
                    selectedStr += text;
                } else {
                    selectedStr += ("、" + text);
                }
            }

        }

        return selectedStr;
    }

    /**
     * 获取已选属性或未选属性的展示文案
     */
    public String getSelectedPropertyStrWithOther() {
        // Picks between two resource labels depending on whether the selection is complete,
        // followed by the selected or missing property names.
        String selectedStr = isAllPropertySelected() ? StringUtils.getString(R.string.gm) + "："
                + getSelectedPropertyStr() : StringUtils.getString(R.string.ak7) + "：" + getLackPropertyStr();

        return selectedStr;
    }

    /**
     * 获取当前已选的 skuId
     */
    public String getSelectedSkuId() {
        // The id comes from the current SKU, not from matching the selection map. It is empty
        // while the selection is incomplete.
        if (!isAllPropertySelected()) {
            return "";
        } else {
            return  (mCurrSelectedSku == null ) ? "":mCurrSelectedSku.getSkuId();
        }
    }

    /**
     * Null until the selection is complete and the background parse for that SKU has finished.
     */
    public GoodsXiangouMap getSelectedXiangouMap() {
        String skuId = getSelectedSkuId();
        if (StringUtils.isNotEmpty(skuId)) {
            GoodsXiangouMap goodsXiangouMap = mXiangouMap.get(skuId);
            return goodsXiangouMap;
        }
        return null;
    }

    public int getShowTopType() {
        return mShowTopType;
    }

    /**
     * 获取如果是预售sku的预售信息
     */
    public SkuList.DepositSkuInfo getSkuDepositInfo() {
        SkuList.DepositSkuInfo depositSkuInfo = null;
        // Only for pre-sale display type. A complete selection uses the SKU's own info; otherwise
        // the info is built from the goods-level pre-sale data, which exists only after a
        // GoodsDetail refill.
        if (mShowTopType == 1) {
            if (isAllPropertySelected()) {
                if (mCurrSelectedSku != null) {
                    depositSkuInfo = mCurrSelectedSku.getDepositSkuInfo();
                }
            } else {
                if (mSpringGoods != null) {
                    DepositPreSale depositPreSale = mSpringGoods.getDepositPreSale();
                    if (depositPreSale != null) {
                        depositSkuInfo = new SkuList.DepositSkuInfo();
                        depositSkuInfo.setDepositPrice(depositPreSale.getDepositPrice());
                        depositSkuInfo.setDeductionPriceDesc4App(depositPreSale.getDeductionPriceDesc());
                        depositSkuInfo.setTotalDepositPrice4APP(depositPreSale.getTotalDepositPrice());
                        depositSkuInfo.handPriceNum = depositPreSale.handPriceNum;
                        depositSkuInfo.payStartTime = depositPreSale.getPayStartTime();
                    }
                }
            }
        }
        return depositSkuInfo;
    }

    public SkuGoodsDetail getSkuGoodsDetail() {
        return mSkuGoodsDetail;
    }

    public GoodsDetail getSpringGoods() {
        return mSpringGoods;
    }

    public int getStoreStatus() {
        return mStoreStatus;
    }

    public Map<String, SkuList> getUniqueSkuMap() {
        return mUniqueSkuMap;
    }

    public Map<String, GoodsXiangouMap> getXiangouMap() {
        return mXiangouMap;
    }

    public boolean isAllPropertySelected() {
        // Compares sizes only. With no valued properties, an empty selection counts as complete
        // since 0 equals 0.
        return mSelectedMap.size() == mPropertyValueBtnMap.size();
    }

    public boolean isFactoryGoods() {
        return isFactoryGoods;
    }

    public boolean isHasMultiSku() {
        return mHasMultiSku;
    }

    public boolean isSkuHasInit() {
        return mSkuHasInit;
    }

    /**
     * sku 是否有保险
     */
    public boolean isSkuHasInsurance() {
        return mSkuHasInsurance;
    }

    public void setComboId(long mComboId) {
        this.mComboId = mComboId;
    }

    /**
     * Changes only the current price; the initial value stays for restoring.
     */
    public void setCurrPrice(float mCurrPrice) {
        this.mCurrPrice = mCurrPrice;
    }

    public void setCurrPricePrefix(String mCurrPricePrefix) {
        this.mCurrPricePrefix = mCurrPricePrefix;
    }

    public void setCurrPriceSuffix(String mCurrPriceSuffix) {
        this.mCurrPriceSuffix = mCurrPriceSuffix;
    }

    /**
     * Sets the SKU that notifyBySkuGoodsDetail patches and that getSelectedSkuId reports.
     */
    public void setCurrSelectedSku(SkuList mCurrSelectedSku) {
        this.mCurrSelectedSku = mCurrSelectedSku;
    }

    public void setCurrStore(int mCurrStore) {
        this.mCurrStore = mCurrStore;
    }

    public void setCurrStringPrice(String mCurrStringPrice) {
        this.mCurrStringPrice = mCurrStringPrice;
    }

    public void setExpectedOpenCardType(int mExpectedOpenCardType) {
        this.mExpectedOpenCardType = mExpectedOpenCardType;
    }

    /**
     * Later resets act on the model given here.
     */
    public void setInsuranceDataModel(InsuranceDataModel insuranceDataModel) {
        this.mInsuranceDataModel = insuranceDataModel;
    }

    public void setShowTopType(int mShowTopType) {
        this.mShowTopType = mShowTopType;
    }

    public void setSkuHasInit(boolean mSkuHasInit) {
        this.mSkuHasInit = mSkuHasInit;
    }

    public void setStoreStatus(int mStoreStatus) {
        this.mStoreStatus = mStoreStatus;
    }

}
