/*
 * Static helpers for the goods detail screen: reading launch extras from an Intent, building
 * product, detail and share URLs, reading region codes and switches from PreferenceUtils, checking
 * whether a context is still usable, and assembling the share panel. The share path runs
 * loadAndShowCommission → loadShareCommission, which fetches ShareInfo and packs it with the
 * optional ShareProfit into a ShareCommission whose CreateData produces per-channel payloads. It
 * then runs showShareCommission → showDxShareWindow, which loads a dynamic share layer and falls
 * back to ShareCommissionWindow when that data is unusable. packSkuModel turns a SkuDataModel into
 * a transferable payload and gzips it once it reaches 512 KB.
 */
package com.quanoto.goodsdetail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import account.ServiceRegistry;
import account.AccountService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.ShareInfo;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.TitleActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.base.CommissionUserInfo;
import com.quanoto.modules.share.base.ShareCommission;
import com.quanoto.modules.share.base.ShareCommissionOption;
import com.quanoto.modules.share.base.ShareCommissionTip;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.base.ShareMemberTip;
import com.quanoto.modules.share.core.CreateData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.dx.model.DxShareWrapData;
import com.quanoto.modules.share.model.ShareProfit;
import com.quanoto.modules.share.newarch.model.ShareMeta.FeedbackData;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.sku.datamodel.SkuDataModel;

import shareinfo.ShareInfoRequest;
import app.share2.ShareRequests;
import app.share.growth.ShareLayer;
import app.share.image.SinaShareConfig;
import app.share5.WebUrlHelper;
import share.ShareHelper;

import app.customer.CustomerServiceEntrance;
import app.log2.ErrorReporter;
import app.util.ActivityStack;
import app.util.GzipUtils;
import app.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.util2.ListUtils;
import app.util2.MapUtils;
import lifecycle.LifecycleContext;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailUtils {
    public static String videoFirstShow = "video_first_show";

    /**
     * Sends a goods card to customer service. A null goodsDetail returns before anything is
     * launched. The shop id is passed as null when popShop is empty, and the boolean skip-robot
     * flag is sent as 1 or 0.
     */
    public static void openCustomerService(Context context, GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            return;
        }
        ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(context).sendCard(true)
                .setFrom(2)
                .setSkipRobot(goodsDetail.customerServiceSkipRobot ? 1 : 0)
                .setGoodsId(String.valueOf(goodsDetail.goodsId))
                .setShopId(!ObjectUtils.notEmpty(goodsDetail.popShop) ? null : goodsDetail.popShop.shopId)
                .setGroupId(goodsDetail.customerServiceGroupId)
                .setSourceTitle(goodsDetail.title)
                .launch();
    }

    /**
     * Resolves the context to its Activity through ActivityStack. Only a GoodsDetailActivity can
     * answer true; any other host, or none, gives false.
     */
    public static boolean isDynamicPage(Context context) {
        Activity activity = ActivityStack.findActivity(context);
        if (activity instanceof GoodsDetailActivity) {
            return ((GoodsDetailActivity) activity).isUseDynamicPage();
        } else {
            return false;
        }
    }

    /**
     * Fetches ShareInfo for the goods and, on success, hands the callback a ShareCommission built
     * from it and from profit, which may be null for ordinary goods. The callback is only ever
     * called with a result; on failure the user gets a toast and the callback hears nothing. An
     * empty goodsId returns before the loading view is touched.
     */
    public static void loadShareCommission(
            final Context context,
            final String goodsId,
            final boolean hkGoods,
            final ShareProfit profit,
            final View anchorScmView,
            final LoadingView loadingView,
            final CallbackHolder.Callback2<ShareCommission> callback) {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        // The loading view is switched to its translucent style while the request runs; both
        // result branches hide it and restore the non-translucent style.
        if (loadingView != null) {
            loadingView.setLoadingTransLate();
            loadingView.setVisibility(View.VISIBLE);
        }
        ShareRequests.fetchShareInfo(goodsId, hkGoods, new CallbackHolder.Callback2<ShareInfo>() {
            @Override
            public void onSuccess(final ShareInfo shareInfo) {
                // Results that arrive after the host activity has died are dropped, so no view,
                // toast or callback is touched.
                if (!ActivityStack.isActivityAlive(context)) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.setLoadingNoTransLate();
                }
                // A blank introduction becomes a single space, so the concatenations below still
                // read. For example, introduction "Hot! " with title "Shoes" gives "Hot! Shoes",
                // and an empty introduction gives " Shoes".
                final String prefixText = StringHelper.isEmptyChars(shareInfo.shareIntroduce) ? " " : shareInfo.shareIntroduce;
                List<ShareCommissionTip> commissionTipList = new ArrayList<>();
                List<ShareCommissionOption> optionList = new ArrayList<>();
                if (profit != null) {
                    if (profit.itemProfitDTO != null) {
                        // The share tip needs both a title and a description. The buy tip is added
                        // whenever itemProfitDTO exists, even if its fields are empty.
                        if (!TextUtils.isEmpty(profit.itemProfitDTO.shareTitle) && !TextUtils.isEmpty(profit.itemProfitDTO.shareDesc)) {
                            commissionTipList.add(new ShareCommissionTip(profit.itemProfitDTO.shareTitle, profit.itemProfitDTO.shareDesc, profit.itemProfitDTO.shareIcon));
                        }
                        commissionTipList.add(new ShareCommissionTip(profit.itemProfitDTO.buyTitle, profit.itemProfitDTO.buyDesc, profit.itemProfitDTO.buyIcon));
                    }
                    // getCommissionOptions returns null for a missing shareTypeDTO, so the
                    // emptiness check guards addAll.
                    List<ShareCommissionOption> commissionOptionList = getCommissionOptions(profit.shareTypeDTO);
                    if (ListUtils.isNotEmpty(commissionOptionList)) {
                        optionList.addAll(commissionOptionList);
                    }
                }
                // The host is picked from shareInfo.hkGoods as returned by the server; the hkGoods
                // argument is only used for the request.
                String baseUrl = buildGoodsUrl(goodsId, shareInfo.hkGoods);
                CreateData createData = new CreateData() {
                    private static final long serialVersionUID = 4996588554983119767L;

                    // Fills the common share fields. Without item profit, the link is the goods
                    // URL plus wxMiniShareType. With item profit, the link is the profit shareUrl
                    // carrying the goods URL as _t. The friend description is then prefixed by the
                    // commission user's nickname, for example nickname "abc" and subtitle "nice"
                    // give "abc:nice". An empty nickname leaves just the subtitle.
                    @Override
                    public ShareMeta.BaseShareData createBase(ShareMeta.BaseShareData data) {
                        data.title = prefixText + shareInfo.title;
                        if (profit == null || profit.itemProfitDTO == null) {
                            Map<String, String> extMap = new HashMap<String, String>();
                            extMap.put("wxMiniShareType", shareInfo.wxMiniShareType);
                            data.linkUrl = UrlUtils.appendParams(baseUrl, extMap);
                            data.friendDesc = shareInfo.shareSubcontent;
                        } else {
                            Map<String, String> extMap1 = new HashMap<String, String>();
                            extMap1.put("_t", baseUrl);
                            String uCenter = UrlUtils.appendParams(profit.itemProfitDTO.shareUrl, extMap1);
                            data.linkUrl = uCenter;
                            String nickName = CommissionUserInfo.getUserName();
                            // The recommendation tag wins over the generic sub content when
                            // present.
                            String shareSubTitle = StringHelper.isNotEmpty(profit.itemProfitDTO.recommentTag) ? profit.itemProfitDTO.recommentTag : shareInfo.shareSubcontent;
                            data.friendDesc = StringHelper.isNotEmpty(nickName) ? nickName + ":" + shareSubTitle : shareSubTitle;
                        }
                        data.imageUrl = shareInfo.imgUrl;
                        data.style = 0;
                        data.circleDesc = prefixText + shareInfo.title;
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("goodsId", goodsId);
                        data.ext = params;
                        data.wxMiniProgramUserName = shareInfo.wxMiniProgramUserName;
                        data.wxShareType = shareInfo.wxShareType;
                        data.qqShareType = shareInfo.qqShareType;
                        return data;
                    }

                    // Returns per-channel payloads keyed by the same channel ids that
                    // getShareOptions and getCommissionOptions use. The Weibo branch reads
                    // data.linkUrl, so it expects data that createBase has already filled.
                    @Override
                    public Map<Integer, ShareMeta.BaseShareData> createUponBase(ShareMeta.BaseShareData data) {
                        Map<Integer, ShareMeta.BaseShareData> map = new HashMap<Integer, ShareMeta.BaseShareData>();
                        // buildWeiXinShareData overwrites data.title with the bare shareInfo title
                        // when that is non-empty. Every entry built later from data, including the
                        // Weibo one, therefore sees the title without prefixText.
                        map.put(2, buildWeiXinShareData(data, profit, shareInfo));
                        // For ordinary goods the Weibo text embeds a link built by ShareHelper for
                        // channel 5. For goods with item profit it embeds the profit shareUrl with
                        // the goods URL as _t. In both cases the entry stored under 5 is data
                        // itself, so desc is also set on the object the later entries are built
                        // from.
                        if (profit == null || profit.itemProfitDTO == null) {
                            String eventUrl = ShareHelper.buildShareUrl(5, data.linkUrl);
                            data.desc = "我在 @" + SinaShareConfig.getSinaOfficialName() + " 种草了这件宝贝：" + prefixText + shareInfo.title + " " + eventUrl;
                            map.put(5, data);
                        } else {
                            Map<String, String> extMap1 = new HashMap<String, String>();
                            extMap1.put("_t", baseUrl);
                            String weiboUrl = UrlUtils.appendParams(profit.itemProfitDTO.shareUrl, extMap1);
                            data.desc = "我在 @" + SinaShareConfig.getSinaOfficialName() + " 种草了这件宝贝：" + prefixText + shareInfo.title + " " + weiboUrl;
                            map.put(5, data);
                        }
                        // The channel 115 payload, labelled with the code image string in the
                        // option lists. isCommissionGoods is true whenever profit exists, even
                        // without itemProfitDTO. The foreshow and deposit objects are stored as
                        // Gson JSON strings, and Gson writes "null" when either is null.
                        QRShareData codeShareData = new QRShareData(data);
                        codeShareData.isCommissionGoods = (profit != null);
                        codeShareData.qrTitle = shareInfo.title;
                        codeShareData.qrDesc = StringHelper.isNotEmpty(shareInfo.shareIntroduce) ? shareInfo.shareIntroduce.trim() : "";
                        codeShareData.qrImgUrl = shareInfo.imgUrl;
                        codeShareData.qrGoodsType = 0;
                        codeShareData.qrMarkUrl = shareInfo.markUrl;
                        codeShareData.originalPrice = shareInfo.originalPrice;
                        codeShareData.stringOriginalPrice = shareInfo.stringOriginalPrice;
                        codeShareData.currentPrice = shareInfo.currentPrice;
                        codeShareData.stringPrice = shareInfo.stringPrice;
                        codeShareData.priceSuffix = shareInfo.priceSuffix;
                        codeShareData.showIllustrate = shareInfo.showIllustrate;
                        codeShareData.goodsForeshowPriceStr = new Gson().toJson(shareInfo.goodsForeshowPrice);
                        codeShareData.shareTime = shareInfo.currentSystemTime;
                        codeShareData.interestList = shareInfo.priceTagList;
                        codeShareData.iconType = shareInfo.openVipType;
                        codeShareData.enhancedText = shareInfo.saveViewInfo;
                        codeShareData.goodsId = shareInfo.goodsId + "";
                        codeShareData.depositPreSaleStr = new Gson().toJson(shareInfo.depositGoodsInfo);
                        codeShareData.stampText = shareInfo.stampText;
                        codeShareData.showLinearPrice = shareInfo.showLinearPrice();

                        // User fields are copied only when the server sent shareUserInfo;
                        // otherwise they keep whatever QRShareData starts with.
                        if (shareInfo.shareUserInfo != null) {
                            codeShareData.headImageUrl = shareInfo.shareUserInfo.headImageUrl;
                            codeShareData.userLabel = shareInfo.shareUserInfo.userLabel;
                            codeShareData.userContent = shareInfo.shareUserInfo.detailInfo;
                            codeShareData.shortInfo = shareInfo.shareUserInfo.shortInfo;
                            codeShareData.vipIcon = shareInfo.shareUserInfo.vipIcon;
                        }

                        map.put(115, codeShareData);
                        // The poster entry (109) differs from the base data only by style 5.
                        QRShareData posterShareData = new QRShareData(data);
                        posterShareData.style = 5;
                        map.put(109, posterShareData);

                        // The feedback entry is put in the map even when feedbackUrl is empty;
                        // whether its option shows depends on hasFeedbackUrl below.
                        FeedbackData feedbackData = new FeedbackData(data);
                        feedbackData.feedbackUrl = shareInfo.feedbackUrl;
                        // 反馈类型
                        map.put(120, feedbackData);
                        return map;
                    }
                };
                String captureTitle = "";
                String captureValue = "";
                String captureLink = "";
                // Capture texts stay empty strings unless item profit data exists.
                if (profit != null && profit.itemProfitDTO != null) {
                    captureTitle = profit.itemProfitDTO.title;
                    captureValue = profit.itemProfitDTO.secondTitle;
                    captureLink = profit.itemProfitDTO.strategyUrl;
                }
                boolean hasFeedbackUrl = !TextUtils.isEmpty(shareInfo.feedbackUrl);
                String feedbackUrl = hasFeedbackUrl ? shareInfo.feedbackUrl : null;
                // The anchor view is held through a SoftReference, so the result does not keep the
                // view strongly reachable. getShareOptions returns an empty list when profit is
                // present; such goods rely on optionList from getCommissionOptions instead.
                ShareCommission result = new ShareCommission(2, new SoftReference<View>(anchorScmView), profit != null, captureTitle, captureValue, "查看攻略", captureLink, commissionTipList, createData, optionList, getShareOptions(profit != null, hasFeedbackUrl));
                result.setScm(profit == null ? null : profit.scm);
                result.setFeedbackUrl(feedbackUrl);
                // The member tip needs both an open-VIP URL and its description; the title and
                // icon may be empty.
                if (profit != null && profit.itemProfitDTO != null && !TextUtils.isEmpty(profit.itemProfitDTO.openVIPUrl) && !TextUtils.isEmpty(profit.itemProfitDTO.openVIPDesc)) {
                    result.setMemberTip(new ShareMemberTip(profit.itemProfitDTO.recommendTipsTitle, profit.itemProfitDTO.openVIPDesc, profit.itemProfitDTO.recommendTipsIcon, profit.itemProfitDTO.openVIPUrl));
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(final int code, final String message) {
                if (!ActivityStack.isActivityAlive(context)) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.setLoadingNoTransLate();
                }
                // The callback is not notified, so callers such as loadAndShowCommission see no
                // result at all on failure.
                ToastUtils.showTextToast("请稍后再试");
            }
        });
    }

    /**
     * Returns a pair of (gzipped, payload). A false flag means the payload is the JSON String or
     * null; a true flag means it is gzip bytes, so the receiver must check the flag before
     * decoding. A null model or a null goodsDetail gives (false, null), and so does a model that
     * fastjson does not turn into a JSONObject.
     */
    public static Pair<Boolean, Serializable> packSkuModel(final SkuDataModel skuDataModel) {
        if (skuDataModel == null || skuDataModel.goodsDetail == null) {
            return new Pair<>(false, null);
        }
        byte[] bytes;
        Serializable dataToTransfer;
        final int limitSize = 512 * 1024;
        final Object object = JSON.toJSON(skuDataModel);
        String json = null;
        if (object instanceof JSONObject) {
            final JSONObject jo = (JSONObject) object;
            final JSONObject gds = jo.getJSONObject("goodsDetail");
            // The dx object is written into the serialized goodsDetail under "dx" explicitly, so
            // the payload carries it whatever the bean serialization produced for that field.
            gds.put("dx", skuDataModel.goodsDetail.dx);
            json = jo.toJSONString();
        }
        if (json != null) {
            // Size is measured in UTF-16 bytes, which the JDK writes with a 2-byte byte-order
            // mark. For example, 300,000 characters give 600,002 bytes, which is at least 524,288,
            // so the JSON is gzipped; 200,000 characters give 400,002 bytes and are sent as the
            // raw String.
            bytes = json.getBytes(Charset.forName("UTF-16"));
        } else {
            bytes = null;
        }
        if (bytes != null) {
            //如果序列化字符超过窗体传输大小则压缩数据
            if (bytes.length >= limitSize) {
                byte[] gzipBytes = GzipUtils.compressToBytes(json);
                return new Pair<>(true, gzipBytes);
            }
        }
        dataToTransfer = json;
        return new Pair<>(false, dataToTransfer);
    }

    /**
     * Copies the three kouling fields from the server bean onto the option. A null on either side
     * leaves the option unchanged.
     */
    public static void applyKoulingOption(ShareCommissionOption model, ShareProfit.ShareTypeDTOBean data) {
        if (model == null) {
            return;
        }
        if (data == null) {
            return;
        }
        model.koulingBusinessName = data.koulingBusinessName;
        model.koulingTemplate = data.koulingTemplate;
        model.useKouling = data.useKouling;
    }

    /**
     * A null context is not alive. A LifecycleContext is asked first, so a context that is also an
     * Activity uses its own isAlive. A plain Activity is checked through ActivityStack. Any other
     * context, such as the application, counts as alive. Any exception during the check is printed
     * in debug builds and yields false.
     */
    public static boolean isContextAlive(final Context context) {
        boolean isAlive = false;
        try {
            if (context != null) {
                if (context instanceof LifecycleContext) {
                    final LifecycleContext lifecycleContext = (LifecycleContext) context;
                    final boolean shouldContinue = lifecycleContext.isAlive();
                    if (shouldContinue) {
                        isAlive = true;
                    }
                } else if (context instanceof Activity) {
                    isAlive = ActivityStack.isActivityAlive(context);
                } else {
                    isAlive = true;
                }
            }
        } catch (Exception ex) {
            ErrorReporter.printIfDebug(ex);
            isAlive = false;
        }
        return isAlive;
    }

    /**
     * Acts only for a TitleActivity with an immersive title. Mode 1 sets a light status bar, mode
     * 0 resets the style, and any other value leaves the status bar unchanged.
     */
    public static void applyImmersiveMode(final int lastImmersiveMode, final Context context) {
        if (context instanceof TitleActivity) {
            if (((TitleActivity) context).isImmersiveTitle()) {
                Activity a = (Activity) context;
                if (lastImmersiveMode == 1) {
                    StatusBarUtils.setLightStatusBar(a);
                } else if (lastImmersiveMode == 0) {
                    StatusBarUtils.resetStatusBarStyle(a);
                }
            }
        }
    }

    /**
     * The fragment must be non-null; a fragment with no activity is ignored.
     */
    public static void finishFragmentActivity(BaseFragment fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    public static long getBusinessLabel(Intent intent) {
        // Missing extra gives 0.
        return intent.getLongExtra("businessLabel", 0);
    }

    public static String getExpectSkuId(Intent intent) {
        // Missing extra gives null.
        return intent.getStringExtra("expectSkuId");
    }

    /**
     * Looks up the selected property id under key and appends it as sizePropertyId. For example,
     * selectedMap {"size":"123"} with key "size" adds "sizePropertyId=123" to targetUrl. A null
     * model, an empty map or an empty value returns targetUrl unchanged.
     */
    public static String appendSizeProperty(String targetUrl, String key, SkuDataModel skuDataModel) {
        if (skuDataModel == null) {
            return targetUrl;
        }
        if (MapUtils.isEmptyMap(skuDataModel.selectedMap)) {
            return targetUrl;
        }
        String sizePropertyId = skuDataModel.selectedMap.get(key);
        if (StringHelper.isNotEmpty(sizePropertyId)) {
            targetUrl = UrlUtils.appendQuery(targetUrl, "sizePropertyId=" + sizePropertyId);
        }
        return targetUrl;
    }

    /**
     * Uses the user's selected address code first. An empty stored value is treated as "0", and
     * "0" means nothing is selected, so the stored region_code is used instead, with "310101" when
     * that is also missing.
     */
    public static String getSelectedRegionCode() {
        String regionCode = PreferenceUtils.getString("selected_address_code", "0");
        if (ObjectUtils.isEmpty2(regionCode)) {
            regionCode = "0";
        }
        if (regionCode.equals("0")) {
            regionCode = PreferenceUtils.getString("region_code", "310101");
        }
        return regionCode;
    }

    /**
     * Returns 0 when the Intent's data path starts with "/product/", for example
     * "/product/42.html". Otherwise, including when there is no data URI, it returns 1.
     */
    public static int getPageType(Intent intent) {
        int pageType = 1;
        if (intent.getData() != null) {
            String path = intent.getData().getPath();
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("/product/")) {
                    pageType = 0;
                }
            }
        }
        return pageType;
    }

    /**
     * Tries the "goods_id" extra, then "goodsId", then a number taken from the data URI. It falls
     * back to "0", so the result is never null or blank.
     */
    public static String getGoodsIdFromIntent(Intent intent) {
        String goodsId = intent.getStringExtra("goods_id");
        if (StringHelper.isBlank(goodsId)) {
            goodsId = intent.getStringExtra("goodsId");
        }
        if (StringHelper.isBlank(goodsId)) {
            Uri uri = intent.getData();
            if (uri != null) {
                goodsId = StringHelper.getNumberFromUri(uri);
            }
        }
        if (StringHelper.isBlank(goodsId)) {
            goodsId = "0";
        }
        return goodsId;
    }

    /**
     * For goodsId "42" this gives the chosen host plus "/product/42.html". The host is the Hong
     * Kong goods host or the normal goods host, unlike buildProductUrl, which uses the m host.
     */
    public static String buildGoodsUrl(String goodsId, boolean isHkGoods) {
        return (isHkGoods ? ApiHosts.getMGoodsHkHost() : ApiHosts.getMGoodsHost()) + "/product/" + goodsId + ".html";
    }

    /**
     * Goods with commission get an empty list here. All other goods get nine fixed options, plus
     * feedback (120) when needFeedback is set.
     */
    public static List<ShareMeta.ShareOption> getShareOptions(boolean isCommissionGoods, boolean needFeedback) {
        List<ShareMeta.ShareOption> optionList = new ArrayList<>();
        if (isCommissionGoods) {
            return optionList;
        }
        int markResId = 0;
        int showTime = PreferenceUtils.getInt("com.quanoto.modules.goodsdetail.share_poster_show_time", 0);
        // the "new" mark on the code image option is shown at most 5 times and never after a click
        if (!PreferenceUtils.getBoolean("com.quanoto.modules.goodsdetail.share_poster_clicked", false) && showTime < 5) {
            // Every call that qualifies counts as one showing, whether or not the panel is then
            // displayed. The clicked flag is not written in this class.
            PreferenceUtils.putInt("com.quanoto.modules.goodsdetail.share_poster_show_time", showTime + 1);
            markResId = R.drawable.share_tip_new;
        }
        optionList.add(new ShareMeta.ShareOption(2, StringHelper.getStringRes(R.string.wx_with_pic_tip), R.drawable.detail_share_icon_wx));
        optionList.add(new ShareMeta.ShareOption(1, StringHelper.getStringRes(R.string.pyq_with_pic_tip), R.drawable.detail_share_icon_pyq));
        optionList.add(new ShareMeta.ShareOption(6, StringHelper.getStringRes(R.string.qq_with_pic_tip), R.drawable.detail_share_icon_qq));
        optionList.add(new ShareMeta.ShareOption(7, StringHelper.getStringRes(R.string.qqzone_tip), R.drawable.detail_share_icon_qqzone));
        optionList.add(new ShareMeta.ShareOption(5, StringHelper.getStringRes(R.string.xinlangweibo_tip), R.drawable.detail_share_icon_sinaweibo));
        optionList.add(new ShareMeta.ShareOption(9, StringHelper.getStringRes(R.string.dingding_ding), R.drawable.detail_share_icon_ding));
        optionList.add(new ShareMeta.ShareOption(108, StringHelper.getStringRes(R.string.share_copy_link), R.drawable.detail_share_icon_copy_link));
        ShareMeta.ShareOption codeShareOption = new ShareMeta.ShareOption(115, StringHelper.getStringRes(R.string.code_image_tip), R.drawable.detail_share_icon_pic);
        codeShareOption.tagResId = markResId;
        optionList.add(codeShareOption);
        optionList.add(new ShareMeta.ShareOption(109, StringHelper.getStringRes(R.string.share_poster), R.drawable.detail_share_icon_share_poster));
        if (needFeedback) {
            optionList.add(new ShareMeta.ShareOption(120, StringHelper.getStringRes(R.string.share_option_feedback), R.drawable.detail_share_icon_feedback));
        }
        return optionList;
    }

    public static int getExpectedOpenCardType(Intent intent) {
        return intent.getIntExtra("expectedOpenCardType", 0);
    }

    public static String getRefer(Intent intent) {
        return intent.getStringExtra("refer");
    }

    /**
     * Builds options only for channels whose type from the server is non-zero; the type is passed
     * first and the channel id second. A null bean returns null, not an empty list. Kouling
     * settings are applied only to the WeChat, moments, QQ and QQ zone options. Only WeChat,
     * moments, QQ and the code image carry a picture flag.
     */
    public static List<ShareCommissionOption> getCommissionOptions(ShareProfit.ShareTypeDTOBean data) {
        if (data == null) {
            return null;
        }
        List<ShareCommissionOption> list = new ArrayList<>();
        ShareCommissionOption ShareCommissionOption;
        int type = data.wechatShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 2, StringHelper.getStringRes(R.string.wx_with_pic_tip), R.drawable.detail_share_icon_wx, data.showWechatPic);
            applyKoulingOption(ShareCommissionOption, data);
            list.add(ShareCommissionOption);
        }
        type = data.wechatMomentShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 1, StringHelper.getStringRes(R.string.pyq_with_pic_tip), R.drawable.detail_share_icon_pyq, data.showMomentPic);
            applyKoulingOption(ShareCommissionOption, data);
            list.add(ShareCommissionOption);
        }
        type = data.qqShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 6, StringHelper.getStringRes(R.string.qq_with_pic_tip), R.drawable.detail_share_icon_qq, data.showQQPic);
            applyKoulingOption(ShareCommissionOption, data);
            list.add(ShareCommissionOption);
        }
        type = data.qqZoneShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 7, StringHelper.getStringRes(R.string.qqzone_tip), R.drawable.detail_share_icon_qqzone);
            applyKoulingOption(ShareCommissionOption, data);
            list.add(ShareCommissionOption);
        }
        type = data.sinaWeiboShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 5, StringHelper.getStringRes(R.string.xinlangweibo_tip), R.drawable.detail_share_icon_sinaweibo);
            list.add(ShareCommissionOption);
        }
        type = data.dingdingShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 9, StringHelper.getStringRes(R.string.dingding_ding), R.drawable.detail_share_icon_ding);
            list.add(ShareCommissionOption);
        }
        type = data.qrCodeShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 115, StringHelper.getStringRes(R.string.code_image_tip), R.drawable.detail_share_icon_pic, data.showQrCodePic);
            list.add(ShareCommissionOption);
        }
        type = data.copyUrlShareType;
        if (type != 0) {
            ShareCommissionOption = new ShareCommissionOption(type, 108, StringHelper.getStringRes(R.string.share_copy_link), R.drawable.detail_share_icon_copy_link);
            list.add(ShareCommissionOption);
        }
        return list;
    }

    /**
     * An empty stored value becomes "0"; unlike getSelectedRegionCode there is no second fallback.
     */
    public static String getAddressStreetCode() {
        String streetAddressCode = PreferenceUtils.getString("address_street_code", "0");
        if (ObjectUtils.isEmpty2(streetAddressCode)) {
            streetAddressCode = "0";
        }
        return streetAddressCode;
    }

    public static String buildProductUrl(String goodsId) {
        return ApiHosts.getMHost() + "/product/" + goodsId + ".html";
    }

    /** The graphic detail / faq page url with the selected region's code. */
    public static String buildDetailUrl(String url) {
        // An empty or null URL is returned as is. The separator depends on an existing '?':
        // "a.html" becomes "a.html?districtCode=R" and "a.html?x=1" becomes
        // "a.html?x=1&districtCode=R".
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "districtCode=" + getSelectedRegionCode();
    }

    /**
     * Uses the m host via buildProductUrl, not the goods host that buildGoodsUrl picks.
     */
    public static String buildGoodsUrlById(long goodsId) {
        return buildProductUrl(String.valueOf(goodsId));
    }

    /**
     * This mutates the passed data: a non-empty shareInfo title replaces data.title before the
     * WeChat data is built from it. otherFlag is 4 without item profit and 5 with it.
     */
    public static WeiXinShareData buildWeiXinShareData(ShareMeta.BaseShareData data, ShareProfit shareProfit, ShareInfo shareInfo) {
        if (!TextUtils.isEmpty(shareInfo.title)) {
            data.title = shareInfo.title;
        }
        WeiXinShareData weiXinShareData = new WeiXinShareData(data);
        if (shareProfit == null || shareProfit.itemProfitDTO == null) {
            weiXinShareData.otherFlag = 4;
        } else {
            weiXinShareData.otherFlag = 5;
        }
        if (shareInfo.shareUserInfo != null) {
            weiXinShareData.userAvatar = shareInfo.shareUserInfo.headImageUrl;
            weiXinShareData.userContent = shareInfo.shareUserInfo.shortInfo;
            weiXinShareData.vipIcon = shareInfo.shareUserInfo.vipIcon;
        }
        // Price is shown only for onlineStatus 1. When hidden, priceTitle carries stringPrice
        // instead. When shown, priceTitle is the deposit title, or empty without deposit info.
        weiXinShareData.showPrice = shareInfo.onlineStatus == 1;
        weiXinShareData.priceTitle = !weiXinShareData.showPrice ? shareInfo.stringPrice : shareInfo.depositGoodsInfo != null ? shareInfo.depositGoodsInfo.priceTitle : "";
        // Current price comes from the deposit hand price first, then stringPrice, then the
        // currency string followed by the numeric currentPrice formatted by formatFloatTrimmed2.
        // The original price follows the same pattern without the deposit step.
        weiXinShareData.currentPrice = shareInfo.depositGoodsInfo != null ? shareInfo.depositGoodsInfo.handPrice : StringHelper.isNotEmpty(shareInfo.stringPrice) ? shareInfo.stringPrice : StringHelper.getStringRes(R.string.currency_rmb) + StringHelper.formatFloatTrimmed2(shareInfo.currentPrice);
        weiXinShareData.originalPrice = StringHelper.isNotEmpty(shareInfo.stringOriginalPrice) ? shareInfo.stringOriginalPrice : StringHelper.getStringRes(R.string.currency_rmb) + StringHelper.formatFloatTrimmed2(shareInfo.originalPrice);
        weiXinShareData.priceSuffix = shareInfo.depositGoodsInfo != null ? shareInfo.depositGoodsInfo.handPriceSuffix : shareInfo.priceSuffix;
        weiXinShareData.showLinearPrice = shareInfo.showLinearPrice();
        // An empty tag list leaves tagList as WeiXinShareData already holds it.
        if (ObjectUtils.notEmpty(shareInfo.priceTagList)) {
            weiXinShareData.tagList = shareInfo.priceTagList;
        }
        weiXinShareData.enhancedText = shareInfo.saveViewInfo;
        weiXinShareData.iconType = shareInfo.openVipType;
        return weiXinShareData;
    }

    /**
     * Passes the default request parameters from WebUrlHelper to appendParamsIfMissing. An empty
     * or null URL is returned unchanged.
     */
    public static String appendChannelParam(String url) {
        if (StringHelper.isNotEmpty(url)) {
            Map<String, String> map = WebUrlHelper.buildDefaultRequestParams();
            return UrlUtils.appendParamsIfMissing(url, map);
        }
        return url;
    }

    /**
     * The debug switch decides first: 1 forces off and 0 forces on. Any other value, including the
     * default 2, defers to the stored global flag, which defaults to false. index does not affect
     * the result.
     */
    public static boolean isFlutterSkuEnabled(int index) {
        boolean b = false;
        int flutterSwitch = PreferenceUtils.getInt("DebugFlutterSKUItemSwitch", 2);
        if (flutterSwitch == 1) {
            b = false;
        } else if (flutterSwitch == 0) {
            b = true;
        } else {
            b = PreferenceUtils.getBoolean("globalFlutterSkuEnable", b);
        }
        return b;
    }

    /**
     * Loads dynamic share layer data and shows a ShareLayer carrying shareCommission. Any unusable
     * response is routed to onFail, which shows the ShareCommissionWindow instead when a
     * commission is given and the activity is alive.
     */
    public static void showDxShareWindow(final Context context,
                                   final String goodsId,
                                   final int goodsType,
                                   final String feedbackUrl,
                                   final ShareCommission shareCommission) {
        ShareInfoRequest.loadDxShareInfo(goodsId, goodsType, feedbackUrl, new CallbackHolder.Callback2<DxShareWrapData>() {
            @Override
            public void onSuccess(DxShareWrapData wrapData) {
                // Usable data needs showInfo set, both JSON parts present, and a "template" object
                // inside each.
                if(wrapData == null
                        || !wrapData.showInfo
                        || wrapData.wxMiniShareInfo == null
                        || wrapData.dxShareLayerInfo == null
                        || wrapData.wxMiniShareInfo.getJSONObject("template") == null
                        || wrapData.dxShareLayerInfo.getJSONObject("template") == null) {
                    onFail(-1, "");
                } else {
                    // A logged-out user is sent to verification and nothing is shown, not even the
                    // fallback window.
                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                        ServiceRegistry.getService(AccountService.class).startVerify(context, null);
                        return;
                    }
                    ShareLayer shareLayer = new ShareLayer(context);
                    wrapData.shareCommission = shareCommission;
                    shareLayer.shareWrapData = wrapData;
                    // The response may arrive after the screen is gone, so the layer is shown only
                    // while the context still counts as alive.
                    if (isContextValid(context)) {
                        shareLayer.show();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (!ActivityStack.isActivityAlive(context)) {
                    return;
                }
                if (shareCommission != null) {
                    ShareCommissionWindow window = new ShareCommissionWindow(context);
                    window.showCommission(shareCommission);
                }
            }
        });
    }

    /**
     * Passes a null profit, so the ShareCommission takes the non-commission branches and the full
     * option list. On failure the toast in loadShareCommission is all that happens, because this
     * onFail is empty.
     */
    public static void loadAndShowCommission(
            final Context context,
            final String goodsId,
            final int goodsType,
            final boolean isHkGoods,
            final View anchorScmView,
            final LoadingView loadingView
    ) {
        loadShareCommission(
                context,
                goodsId,
                isHkGoods,
                null,
                anchorScmView,
                loadingView,
                new CallbackHolder.Callback2<ShareCommission>() {
                    @Override
                    public void onSuccess(ShareCommission shareCommission) {
                        // The activity may have died between the fetch and this callback, so it is
                        // checked again before any window is opened.
                        if (!ActivityStack.isActivityAlive(context)) {
                            return;
                        }
                        if (shareCommission != null) {
                            showShareCommission(
                                    context,
                                    goodsId,
                                    goodsType,
                                    shareCommission.getFeedbackUrl(),
                                    shareCommission
                            );
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                }
        );
    }

    public static void showShareCommission(
            final Context context,
            final String goodsId,
            final int goodsType,
            final String feedbackUrl,
            final ShareCommission shareCommission
    ) {
        // Shown goods always go through the dynamic layer first, with the commission window only
        // as its fallback.
        showDxShareWindow(context, goodsId, goodsType, feedbackUrl, shareCommission);
    }

    public static boolean isContextValid(Context context) {
        // Same rules as isContextAlive.
        return isContextAlive(context);
    }

}
