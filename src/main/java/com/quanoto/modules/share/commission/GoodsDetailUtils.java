/*
 * Assembles the goods-detail commission share sheet. showCommissionShare fetches ShareInfo for a
 * goods id and shows the loading view until the request answers. It then builds commission tips
 * and channel options from the profit data. On success it opens a ShareCommissionWindow with a
 * CreateData, whose createBase fills the shared payload and whose createUponBase derives
 * per-channel payloads from it. buildShareOptions and buildCommissionOptions produce the two
 * option lists, and buildWeiXinShareData fills prices and user text from ShareInfo. The ids 2, 5,
 * 115 and 109 used as payload keys also appear as option ids.
 */
package com.quanoto.modules.share.commission;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.util2.ListUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.share.base.CommissionUserInfo;
import com.quanoto.modules.share.base.ShareCommission;
import com.quanoto.modules.share.base.ShareCommissionOption;
import com.quanoto.modules.share.base.ShareCommissionTip;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.core.CreateData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.model.ShareProfit;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.goodsdetail.model.ShareInfo;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import app.share2.ShareRequests;

import share.ShareHelper;

import app.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;

import app.share.image.SinaShareConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.quanoto.R;

public class GoodsDetailUtils {

    /**
     * Returns an empty list when isOpenShare is true, otherwise ten fixed options in a set order.
     * showCommissionShare passes whether profit data exists, so goods with profit data get no
     * plain options.
     */
    public static List<ShareMeta.ShareOption> buildShareOptions(boolean isOpenShare) {
        int tagResId = 0;
        List<ShareMeta.ShareOption> shareOptions = new ArrayList<>();
        if (!isOpenShare) {
            // The QR option's new tag is due at most five times. Every build that shows it bumps
            // the stored counter, and the stored clicked flag stops it at once. Example: a counter
            // of 4 shows the tag and stores 5, and the next build sees 5 and leaves the tag off.
            int posterShowTime = PreferenceUtils.getInt("com.quanoto.modules.goodsdetail.share_poster_show_time", 0);
            boolean posterShowByClick = PreferenceUtils.getBoolean("com.quanoto.modules.goodsdetail.share_poster_clicked", false);
            if (!posterShowByClick && posterShowTime < 5) {
                tagResId = R.drawable.goods_share_tag_new;
                PreferenceUtils.putInt("com.quanoto.modules.goodsdetail.share_poster_show_time", posterShowTime + 1);
            }
            shareOptions.add(new ShareMeta.ShareOption(2, StringHelper.getStringRes(R.string.goods_share_wechat),
                    R.drawable.goods_share_icon_wechat));

            shareOptions.add(new ShareMeta.ShareOption(1, StringHelper.getStringRes(R.string.goods_share_moments),
                    R.drawable.goods_share_icon_moments));

            shareOptions.add(new ShareMeta.ShareOption(6, StringHelper.getStringRes(R.string.goods_share_qq),
                    R.drawable.goods_share_icon_qq));

            shareOptions.add(new ShareMeta.ShareOption(7, StringHelper.getStringRes(R.string.goods_share_qzone),
                    R.drawable.goods_share_icon_qzone));

            shareOptions.add(new ShareMeta.ShareOption(5, StringHelper.getStringRes(R.string.goods_share_weibo),
                    R.drawable.goods_share_icon_weibo));

            shareOptions.add(new ShareMeta.ShareOption(4, StringHelper.getStringRes(R.string.goods_share_yixin),
                    R.drawable.search_dx_goods_card_one_each_line_holder_img_1));

            shareOptions.add(new ShareMeta.ShareOption(3, StringHelper.getStringRes(R.string.goods_share_yixin_moments),
                    R.drawable.goods_share_icon_yixin_moments));

            shareOptions.add(new ShareMeta.ShareOption(108, StringHelper.getStringRes(R.string.goods_share_copy_link),
                    R.drawable.goods_share_icon_copy_link));

            // Only the QR option receives tagResId, which stays 0 when the tag is not due.
            ShareMeta.ShareOption qrOption = new ShareMeta.ShareOption(115, StringHelper.getStringRes(R.string.goods_share_qr_code),
                    R.drawable.goods_share_icon_qr_code);
            qrOption.tagResId = tagResId;
            shareOptions.add(qrOption);

            shareOptions.add(new ShareMeta.ShareOption(109, StringHelper.getStringRes(R.string.goods_share_poster),
                    R.drawable.goods_share_icon_poster));

        }
        return shareOptions;
    }

    /**
     * Returns null for a null DTO. Otherwise it adds one option for each nonzero type, in the same
     * order as buildShareOptions minus the poster. Each type value is passed through as the
     * option's first argument, and four of the options also pass the DTO's picture flag.
     */
    public static List<ShareCommissionOption> buildCommissionOptions(ShareProfit.ShareTypeDTOBean shareTypeDTO) {
        if (shareTypeDTO == null){
            return null;
        }
        List<ShareCommissionOption> commissionOptions = new ArrayList<>();
        if (shareTypeDTO.wechatShareType != 0) {
            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.wechatShareType,2,
                    StringHelper.getStringRes(R.string.goods_share_wechat),
                    R.drawable.goods_share_icon_wechat, shareTypeDTO.showWechatPic));
        }

        if (shareTypeDTO.wechatMomentShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.wechatMomentShareType,1, StringHelper.getStringRes(R.string.goods_share_moments),
                    R.drawable.goods_share_icon_moments, shareTypeDTO.showMomentPic));
        }

        if (shareTypeDTO.qqShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.qqShareType,6, StringHelper.getStringRes(R.string.goods_share_qq),
                    R.drawable.goods_share_icon_qq, shareTypeDTO.showQQPic));
        }

        if (shareTypeDTO.qqZoneShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.qqZoneShareType,7, StringHelper.getStringRes(R.string.goods_share_qzone),
                    R.drawable.goods_share_icon_qzone));
        }

        if (shareTypeDTO.sinaWeiboShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.sinaWeiboShareType,5,
                    StringHelper.getStringRes(R.string.goods_share_weibo), R.drawable.goods_share_icon_weibo));
        }

        if (shareTypeDTO.yixinShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.yixinShareType,4,
                    StringHelper.getStringRes(R.string.goods_share_yixin), R.drawable.search_dx_goods_card_one_each_line_holder_img_1));
        }

        if (shareTypeDTO.yixinMonentShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.yixinMonentShareType,3,
                    StringHelper.getStringRes(R.string.goods_share_yixin_moments), R.drawable.goods_share_icon_yixin_moments));
        }

        if (shareTypeDTO.copyUrlShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.copyUrlShareType,108,
                    StringHelper.getStringRes(R.string.goods_share_copy_link), R.drawable.goods_share_icon_copy_link));
        }

        if (shareTypeDTO.qrCodeShareType != 0) {

            commissionOptions.add(new ShareCommissionOption(shareTypeDTO.qrCodeShareType,115,
                    StringHelper.getStringRes(R.string.goods_share_qr_code), R.drawable.goods_share_icon_qr_code, shareTypeDTO.showQrCodePic));
        }

        return commissionOptions;
    }

    /**
     * shareInfo is read without null checks. A non-empty goods title overwrites
     * baseShareData.title before wrapping, so the caller's base object changes too.
     */
    public static WeiXinShareData buildWeiXinShareData(ShareMeta.BaseShareData baseShareData, ShareProfit profit, ShareInfo shareInfo, String commentContent) {
        if (!TextUtils.isEmpty(shareInfo.title)) {
            baseShareData.title = shareInfo.title;
        }

        WeiXinShareData weiXinShareData = new WeiXinShareData(baseShareData);
        // otherFlag is 5 when item profit details exist and 4 otherwise; only flag 5 lets a
        // non-empty comment replace the user text.
        if (profit != null && profit.itemProfitDTO != null) {
            weiXinShareData.otherFlag = 5;
        } else {
            weiXinShareData.otherFlag = 4;
        }

        if (shareInfo.shareUserInfo != null) {
            weiXinShareData.userAvatar = shareInfo.shareUserInfo.headImageUrl;
            weiXinShareData.userContent = shareInfo.shareUserInfo.shortInfo;
        }

        // Placed after the shareUserInfo copy so the comment wins over shortInfo.
        if (5 == weiXinShareData.otherFlag && !TextUtils.isEmpty(commentContent)) {
            weiXinShareData.userContent = commentContent;
        }

        // With onlineStatus 1 the price title comes from the deposit info, or is empty when there
        // is none. Any other status uses the string price as the title.
        weiXinShareData.showPrice = (1 == shareInfo.onlineStatus);
        weiXinShareData.priceTitle = weiXinShareData.showPrice ? (shareInfo.depositGoodsInfo != null ? shareInfo.depositGoodsInfo.priceTitle : "") : shareInfo.stringPrice;
        // Current price falls back from the deposit hand price, to the string price, to the money
        // label plus the formatted float. Deposit info wins even when its hand price is empty.
        weiXinShareData.currentPrice = shareInfo.depositGoodsInfo != null ? shareInfo.depositGoodsInfo.handPrice :
                StringHelper.isNotEmpty(shareInfo.stringPrice) ? shareInfo.stringPrice : StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(shareInfo.currentPrice);
        // Same string-first fallback for the original price, with no deposit branch.
        weiXinShareData.originalPrice = StringHelper.isNotEmpty(shareInfo.stringOriginalPrice) ? shareInfo.stringOriginalPrice :
                StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(shareInfo.originalPrice);
        weiXinShareData.priceSuffix = (shareInfo.depositGoodsInfo != null ? shareInfo.depositGoodsInfo.handPriceSuffix : shareInfo.priceSuffix);
        weiXinShareData.showLinearPrice = shareInfo.showLinearPrice();
        // An empty tag list leaves tagList as the WeiXinShareData constructor set it.
        if (ObjectUtils.notEmpty(shareInfo.priceTagList)) {
            weiXinShareData.tagList = shareInfo.priceTagList;
        }
        weiXinShareData.enhancedText = shareInfo.saveViewInfo;
        weiXinShareData.iconType = shareInfo.openVipType;
        return weiXinShareData;
    }

    /**
     * 显示分享内容
     *
     * @param context        上下文
     * @param goodsId        商品id
     */
    public static void showCommissionShare(final Context context, final String goodsId, final boolean isTransmission, final ShareProfit shareProfit, final CommentProvider commentProvider, View ahchorView, final LoadingView loadView) {
        // An empty goods id returns before the loading view appears or any request starts.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        // The loading view switches to its TransLate mode for the request; onSuccess and onFail
        // both hide it and restore the NoTransLate mode.
        if (loadView != null) {
            loadView.setLoadingTransLate();
            loadView.setVisibility(View.VISIBLE);
        }

        // Everything below runs when the request answers. The window opens only on success, and
        // onFail just resets the loading view and shows a toast.
        ShareRequests.fetchShareInfo(goodsId, isTransmission, new CallbackHolder.Callback2<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                    loadView.setLoadingNoTransLate();
                }

                // When isEmptyChars flags the intro, a single space is used, so titles built from
                // it always carry that prefix.
                final String shareIntroduce = StringHelper.isEmptyChars(shareInfo.shareIntroduce) ? " " : shareInfo.shareIntroduce;

                final String scm = (shareProfit == null ? null : shareProfit.scm);

                List<ShareCommissionTip> shareCommissionList = new ArrayList<>();
                List<ShareCommissionOption> commissionOptionList = new ArrayList<>();

                // Without profit data both lists stay empty. With it, the share, buy and recommend
                // tips are added only when item profit details exist.
                if (shareProfit != null) {
                    if (shareProfit.itemProfitDTO != null) {
                        shareCommissionList.add(new ShareCommissionTip(shareProfit.itemProfitDTO.shareTitle, shareProfit.itemProfitDTO.shareDesc, shareProfit.itemProfitDTO.shareIcon));
                        shareCommissionList.add(new ShareCommissionTip(shareProfit.itemProfitDTO.buyTitle, shareProfit.itemProfitDTO.buyDesc, shareProfit.itemProfitDTO.buyIcon));
                        shareCommissionList.add(new ShareCommissionTip(shareProfit.itemProfitDTO.recommendTipsTitle, shareProfit.itemProfitDTO.recommendTipsDesc, shareProfit.itemProfitDTO.recommendTipsIcon));
                    }
                    // buildCommissionOptions may return null, hence the check before addAll.
                    List<ShareCommissionOption> options = GoodsDetailUtils.buildCommissionOptions(shareProfit.shareTypeDTO);
                    if (ListUtils.isNotEmpty(options)){
                        commissionOptionList.addAll(options);
                    }
                }

                // createUponBase reads the linkUrl that createBase sets, so it expects a base
                // already filled by createBase.
                CreateData createData = new CreateData() {
                    private static final long serialVersionUID = 4996588554983119767L;

                    @Override
                    public ShareMeta.BaseShareData createBase(ShareMeta.BaseShareData baseShareData) {
                        // The introduction prefixes the title; with an empty intro that prefix is
                        // the single space from above.
                        baseShareData.title = shareIntroduce + shareInfo.title;
                        // With item profit details, the link is the profit share URL extended by
                        // appendParams with the goods share URL. The friend text is the recommend
                        // tag, or the share subcontent if the tag is empty. It is prefixed by the
                        // masked user name and a colon when a name exists, for example user:nice.
                        if (shareProfit != null && shareProfit.itemProfitDTO != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("", shareInfo.shareUrl);
                            baseShareData.linkUrl = UrlUtils.appendParams(shareProfit.itemProfitDTO.shareUrl, map);
                            String htmlUserName = CommissionUserInfo.getUserName();
                            String friendsDesc = StringHelper.isNotEmpty(shareProfit.itemProfitDTO.recommentTag) ? shareProfit.itemProfitDTO.recommentTag : shareInfo.shareSubcontent;
                            baseShareData.friendDesc = StringHelper.isNotEmpty(htmlUserName)
                                    ? htmlUserName + ":" + friendsDesc
                                    : friendsDesc;
                        } else {
                            // Without item profit details, the goods share URL gets a
                            // wxMiniShareType parameter and the friend text is the share
                            // subcontent alone.
                            Map<String, String> map = new HashMap<>();
                            map.put("wxMiniShareType", shareInfo.wxMiniShareType);
                            baseShareData.linkUrl = UrlUtils.appendParams(shareInfo.shareUrl, map);
                            baseShareData.friendDesc = shareInfo.shareSubcontent;
                        }

                        baseShareData.imageUrl = shareInfo.imgUrl;
                        baseShareData.style = 0;
                        baseShareData.circleDesc = shareIntroduce + shareInfo.title;
                        // A new ext map holding only goodsId replaces any earlier one on each
                        // call.
                        Map ext = new HashMap<>();
                        ext.put("goodsId", goodsId);
                        baseShareData.ext = ext;

                        return baseShareData;
                    }

                    @Override
                    public Map<Integer, ShareMeta.BaseShareData> createUponBase(ShareMeta.BaseShareData baseShareData) {
                        // Key 5 holds baseShareData itself with desc set, and keys 2, 115 and 109
                        // are objects built from it. Building key 2 first runs
                        // buildWeiXinShareData, which replaces baseShareData.title with the plain
                        // goods title when that is non-empty. Entries built afterwards therefore
                        // see that title rather than the intro-prefixed one.
                        Map<Integer, ShareMeta.BaseShareData> map = new HashMap<>();

                        int shareType = 2;
                        // 微信分享
                        map.put(shareType, GoodsDetailUtils.buildWeiXinShareDataCopy(baseShareData, shareProfit,
                                shareInfo, (commentProvider != null ? commentProvider.getCommentContent() : "")));

                        // 新浪微博
                        String urlShort = "";
                        // The link in the key-5 text is the profit share URL when item profit
                        // details exist. Otherwise it is ShareHelper.buildShareUrl with 5 over the
                        // linkUrl from createBase.
                        if (shareProfit != null && shareProfit.itemProfitDTO != null) {
                            Map<String, String> map1 = new HashMap<>();
                            map1.put("", shareInfo.shareUrl);
                            urlShort = UrlUtils.appendParams(shareProfit.itemProfitDTO.shareUrl, map1);
                        } else {
                            urlShort = ShareHelper.buildShareUrl(5, baseShareData.linkUrl);
                        }

                        // Text order: the official name from SinaShareConfig, a fixed phrase, the
                        // intro, the title, a space and the link.
                        baseShareData.desc = ""
                                + SinaShareConfig.getSinaOfficialName()
                                + " \u79cd\u8349\u4e86\u8fd9\u4ef6\u5b9d\u8d1d\uff1a"
                                + shareIntroduce + shareInfo.title + " " + urlShort;
                        map.put(5, baseShareData);

                        // 分享二维码图
                        shareType = 115;
                        QRShareData qrShareData = new QRShareData(baseShareData);
                        // Any non-null profit data marks the QR data as commission goods, even
                        // without item profit details.
                        qrShareData.isCommissionGoods = (shareProfit != null);
                        qrShareData.qrTitle = shareInfo.title;
                        // Unlike createBase, an empty intro stays empty here and a present one is
                        // trimmed.
                        qrShareData.qrDesc = StringHelper.isNotEmpty(shareInfo.shareIntroduce) ? shareInfo.shareIntroduce.trim() : "";
                        qrShareData.qrImgUrl = shareInfo.imgUrl;
                        qrShareData.qrGoodsType = shareInfo.isFactoryGoods ? 1 : 0;
                        qrShareData.qrMarkUrl = shareInfo.markUrl;
                        qrShareData.originalPrice = shareInfo.originalPrice;
                        qrShareData.stringOriginalPrice = shareInfo.stringOriginalPrice;
                        qrShareData.currentPrice = shareInfo.currentPrice;
                        qrShareData.stringPrice = shareInfo.stringPrice;
                        qrShareData.priceSuffix = shareInfo.priceSuffix;
                        qrShareData.showIllustrate = shareInfo.showIllustrate;
                        qrShareData.goodsForeshowPrice = shareInfo.goodsForeshowPrice;
                        qrShareData.shareTime = shareInfo.currentSystemTime;
                        qrShareData.interestList = shareInfo.priceTagList;
                        qrShareData.iconType = shareInfo.openVipType;
                        qrShareData.enhancedText = shareInfo.saveViewInfo;
                        qrShareData.goodsId = "" + shareInfo.goodsId;
                        qrShareData.depositPreSale = shareInfo.depositGoodsInfo;
                        qrShareData.stampText = shareInfo.stampText;
                        qrShareData.showLinearPrice = shareInfo.showLinearPrice();
                        // User fields are filled only when shareUserInfo exists. The provider's
                        // nickname and comment then win whenever they are non-empty. For example,
                        // a nickname Fan replaces shortInfo, while a null provider keeps both
                        // share info values.
                        if (shareInfo.shareUserInfo != null) {
                            qrShareData.headImageUrl = shareInfo.shareUserInfo.headImageUrl;
                            qrShareData.userLabel = shareInfo.shareUserInfo.userLabel;

                            String quanotoNickName = null;
                            String detailInfo = null;
                            if (commentProvider != null) {
                                quanotoNickName = commentProvider.getNickNameQuanoto();
                                detailInfo = commentProvider.getCommentContent();
                            }

                            if (TextUtils.isEmpty(quanotoNickName)) {
                                qrShareData.shortInfo = shareInfo.shareUserInfo.shortInfo;
                            } else {
                                qrShareData.shortInfo = quanotoNickName;
                            }
                            if (TextUtils.isEmpty(detailInfo)) {
                                qrShareData.userContent = shareInfo.shareUserInfo.detailInfo;
                            } else {
                                qrShareData.userContent = detailInfo;
                            }
                        }
                        map.put(shareType, qrShareData);

                        // 二维码电子海报图
                        shareType = 109;
                        // The poster entry is another QRShareData over the same base, marked by
                        // style 5 after construction.
                        ShareMeta.BaseShareData posterShareData = new QRShareData(baseShareData);
                        posterShareData.style = 5;
                        map.put(shareType, posterShareData);

                        return map;
                    }
                };

                // currentPrice stays empty on every path; the other three texts come from item
                // profit details when present.
                String title = "";
                String marketPrice = "";
                String currentPrice = "";
                String extraInfoDetail = "";
                if (shareProfit != null && shareProfit.itemProfitDTO != null) {
                    title = shareProfit.itemProfitDTO.title;
                    marketPrice = shareProfit.itemProfitDTO.secondTitle;
                    extraInfoDetail = shareProfit.itemProfitDTO.strategyUrl;
                }

                // The anchor is wrapped in a SoftReference so this call holds no strong reference
                // to it. The commission flag needs both profit data and its shareProfit flag, and
                // buildShareOptions gets true whenever profit data exists.
                ShareCommission commission = new ShareCommission(2, new SoftReference<View>(ahchorView), (shareProfit != null && shareProfit.shareProfit),
                        title, marketPrice, currentPrice, extraInfoDetail, shareCommissionList, createData, commissionOptionList, GoodsDetailUtils.buildShareOptions((shareProfit != null)));
                // scm is null when there is no profit data.
                commission.setScm(scm);
                // Each successful fetch creates and shows a new window.
                ShareCommissionWindow commissionWindow = new ShareCommissionWindow(context);
                commissionWindow.showCommission(commission);
            }


            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                    loadView.setLoadingNoTransLate();
                }
                ToastUtils.showTextToast("");
            }
        });
    }

    /**
     * Passes its arguments unchanged to buildWeiXinShareData; createUponBase calls this one.
     */
    public static WeiXinShareData buildWeiXinShareDataCopy(ShareMeta.BaseShareData baseShareData, ShareProfit profit, ShareInfo shareInfo, String commentContent) {
        return buildWeiXinShareData(baseShareData, profit, shareInfo, commentContent);
    }
}
