/*
 * Binds a goods-detail price block into views supplied by the caller, and builds small tag chips.
 * Each binding method first works out the strings it needs: the main price, its prefix and suffix,
 * an alternate regular-price line, an original-price or label line, and a member price row. It
 * then hides every view it was given and reveals only those that have content, so data from an
 * earlier bind never lingers. Any view argument may be null and is then skipped.
 * isMarketPriceSwitchOn reads a remote config flag that gates the original-price line in
 * bindPriceViews.
 */
package com.quanoto.goodsdetail.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ServiceRegistry;

import app.config.ConfigService;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.MemberPriceView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import java.util.Arrays;
import java.util.List;

public class GoodsDetailPriceViews {
    /**
     * Returns true when the common block or the member price row is shown, and false when only the
     * sale block is shown. A null goodsDetail returns true and leaves every view untouched.
     */
    public static boolean bindPriceViewsWithMemberFlag(GoodsDetail goodsDetail, View commonParent,
                                                       TextView commonPriceText, TextView commonPriceSymbol,
                                                       View salePriceParent, TextView sprefixText, TextView sepatorText,
                                                       TextView priceTextView, TextView priceSymbol, View memberParent,
                                                       TextView memberFlag, TextView memberPriceText, TextView memberPriceSuffix,
                                                       TextView averagePrice, TextView alternateText) {
        if (goodsDetail == null) {
            return true;
        }
        boolean isCommonGoods;
        // showMember wins over showNewUser because of the else-if below. When neither is set, the
        // regular price, prefix and suffix are kept.
        boolean showMember = goodsDetail.showMember();
        boolean showNewUser = goodsDetail.showNewUser();
        String sprefix = goodsDetail.commonPricePrefix;
        // A server-formatted price string is preferred. Otherwise currentPrice is formatted, for
        // example 59.9f gives "59.9".
        String stringPrice = StringHelper.isNotEmpty(goodsDetail.stringPrice) ? goodsDetail.stringPrice :
                StringHelper.formatFloatTrimmed2(goodsDetail.currentPrice);
        String ssuffix = goodsDetail.priceSuffix;
        String ssprefix = null;
        String bssprefix = null;
        String memberSuffix = null;
        String averagePriceString = null;
        if (showMember) {
            sprefix = goodsDetail.appGoodsDetailVipInfo.vipPriceText;
            stringPrice = StringHelper.isNotEmpty(goodsDetail.appGoodsDetailVipInfo.stringVipPrice) ?
                    goodsDetail.appGoodsDetailVipInfo.stringVipPrice :
                    StringHelper.formatFloatTrimmed2(goodsDetail.appGoodsDetailVipInfo.vipPrice);
            // In member mode goodsDetail.priceSuffix is dropped. The suffix becomes the literal
            // "起" only when ifHasMorePrice is set, and otherwise null.
            ssuffix = goodsDetail.appGoodsDetailVipInfo.ifHasMorePrice ? "起" : null;
            // For non-member goods, the regular price becomes the alternate line, formatted as
            // "<prefix> <price>". With an empty quanotoPricePrefix the text starts with a single
            // space, which is still not blank because the price follows.
            if (!goodsDetail.memberGoods) {
                // When no formatted regular price is sent, it is built from the money string
                // resource followed by the trimmed quanotoPrice.
                ssprefix = StringHelper.isNotEmpty(goodsDetail.appGoodsDetailVipInfo.stringQuanotoPrice) ?
                        goodsDetail.appGoodsDetailVipInfo.stringQuanotoPrice :
                        StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(goodsDetail.appGoodsDetailVipInfo.quanotoPrice);
                ssprefix = String.format("%s %s", StringHelper.isNotEmpty(goodsDetail.appGoodsDetailVipInfo.quanotoPricePrefix) ? goodsDetail.appGoodsDetailVipInfo.quanotoPricePrefix : "",
                        ssprefix);
            }
        } else if (showNewUser) {
            // Same shape as the member branch, but here the suffix comes from newUserView instead
            // of the "起" rule.
            sprefix = goodsDetail.newUserView.priceTag;
            stringPrice = StringHelper.isNotEmpty(goodsDetail.newUserView.stringNewUserPrice) ? goodsDetail.newUserView.stringNewUserPrice :
                    StringHelper.formatFloatTrimmed2(goodsDetail.newUserView.newUserPrice);
            ssuffix = goodsDetail.newUserView.priceSuffix;
            if (!goodsDetail.memberGoods) {
                ssprefix = StringHelper.isNotEmpty(goodsDetail.newUserView.stringQuanotoPrice) ?
                        goodsDetail.newUserView.stringQuanotoPrice :
                        StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(goodsDetail.newUserView.quanotoPrice);
                ssprefix = String.format("%s %s", StringHelper.isNotEmpty(goodsDetail.newUserView.quanotoPricePrefix) ? goodsDetail.newUserView.quanotoPricePrefix : "", ssprefix);
            }
        }
        // The original-price line is considered only when there is no alternate line, and isBlank
        // also treats null as blank. A non-empty averagePriceLable is shown as given. Otherwise
        // the displayed price is parsed and compared to originalPrice. For example, "59.9" against
        // 99 shows the original price. If parsing fails, goodsDetail.currentPrice is compared
        // instead, even in member or new-user mode.
        if (StringHelper.isBlank(ssprefix)) {
            if (!TextUtils.isEmpty(goodsDetail.averagePriceLable)) {
                averagePriceString = goodsDetail.averagePriceLable;
            } else {
                float currentPrice = goodsDetail.currentPrice;
                try {
                    currentPrice = Float.parseFloat(stringPrice);
                } catch (Exception ignore) {
                }
                if (currentPrice < goodsDetail.originalPrice) {
                    averagePriceString = StringHelper.isNotEmpty(goodsDetail.stringOriginPrice) ?
                            goodsDetail.stringOriginPrice :
                            StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(goodsDetail.originalPrice);
                }
            }
        }
        // Offline goods (onlineStatus 0) never show the original-price line. The separator is also
        // kept hidden for them further down.
        if (goodsDetail.onlineStatus == 0) {
            averagePriceString = null;
        }
        MemberPriceView tagSelectionInfo = goodsDetail.memberPriceView;
        // Here any non-null memberPriceView turns on the member row. Its presence also clears both
        // the alternate line and the original-price line, so they never appear together with it.
        if (tagSelectionInfo != null) {
            bssprefix = StringHelper.formatFloatTrimmed2(tagSelectionInfo.memberPrice);
            memberSuffix = goodsDetail.memberPriceView.priceSuffix;
            ssprefix = null;
            averagePriceString = null;
        }
        List<View> viewList = Arrays.asList(commonParent, commonPriceText, commonPriceSymbol,
                salePriceParent, sprefixText, sepatorText, priceTextView, priceSymbol,
                memberParent, memberFlag, memberPriceText, memberPriceSuffix, averagePrice,
                alternateText);
        // Resetting every view to GONE first means each view below only has to be made visible
        // when it has text.
        for (View view : viewList) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        // The common block is used for member goods, or for a black-card user in member mode.
        // Every other case uses the sale block with its optional prefix.
        if (goodsDetail.memberGoods || (goodsDetail.isBlackCard() && showMember)) {
            if (commonParent != null) {
                commonParent.setVisibility(View.VISIBLE);
            }
            if (commonPriceText != null && StringHelper.isNotEmpty(stringPrice)) {
                commonPriceText.setText(stringPrice);
                commonPriceText.setVisibility(View.VISIBLE);
            }
            if (commonPriceSymbol != null && StringHelper.isNotEmpty(ssuffix)) {
                commonPriceSymbol.setText(ssuffix);
                commonPriceSymbol.setVisibility(View.VISIBLE);
            }
            isCommonGoods = true;
        } else {
            if (salePriceParent != null) {
                salePriceParent.setVisibility(View.VISIBLE);
            }
            if (sprefixText != null && StringHelper.isNotEmpty(sprefix)) {
                sprefixText.setText(sprefix);
                sprefixText.setVisibility(View.VISIBLE);
            }
            if (priceTextView != null && StringHelper.isNotEmpty(stringPrice)) {
                priceTextView.setText(stringPrice);
                priceTextView.setVisibility(View.VISIBLE);
                // The separator only changes when the price itself is shown. It stays GONE for
                // offline goods.
                if (sepatorText != null) {
                    if (goodsDetail.onlineStatus == 0) {
                        sepatorText.setVisibility(View.GONE);
                    } else {
                        sepatorText.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (priceSymbol != null && StringHelper.isNotEmpty(ssuffix)) {
                priceSymbol.setText(ssuffix);
                priceSymbol.setVisibility(View.VISIBLE);
            }
            isCommonGoods = false;
        }
        // bssprefix is set only when memberPriceView is non-null, so tagSelectionInfo can be read
        // safely inside this block. Showing the member row makes the result true whichever block
        // was chosen above.
        if (StringHelper.isNotEmpty(bssprefix)) {
            if (memberParent != null) {
                memberParent.setVisibility(View.VISIBLE);
            }
            if (memberFlag != null && StringHelper.isNotEmpty(tagSelectionInfo.pricePrefix)) {
                memberFlag.setText(tagSelectionInfo.pricePrefix);
                memberFlag.setVisibility(View.VISIBLE);
            }
            if (memberPriceText != null && StringHelper.isNotEmpty(bssprefix)) {
                memberPriceText.setText(bssprefix);
                memberPriceText.setVisibility(View.VISIBLE);
            }
            if (memberPriceSuffix != null && StringHelper.isNotEmpty(memberSuffix)) {
                memberPriceSuffix.setText(memberSuffix);
                memberPriceSuffix.setVisibility(View.VISIBLE);
            }
            isCommonGoods = true;
        }
        if (alternateText != null && StringHelper.isNotEmpty(ssprefix)) {
            alternateText.setText(ssprefix);
            alternateText.setVisibility(View.VISIBLE);
        }
        if (averagePrice != null && StringHelper.isNotEmpty(averagePriceString)) {
            averagePrice.setText(averagePriceString);
            averagePrice.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags. A plain label therefore also clears any
            // strike-through left from an earlier bind, while the original price is drawn struck
            // through.
            if (!TextUtils.isEmpty(goodsDetail.averagePriceLable)) {
                averagePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                averagePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }
        return isCommonGoods;
    }

    /**
     * Works like bindPriceViewsWithMemberFlag with these differences. The regular prefix is used
     * only for pre-sale, and goodsType overrides any prefix. The original-price line also needs
     * the market-price switch. The member row needs an icon, or a prefix together with a non-zero
     * price, and it can show a loaded icon. Nothing is returned.
     */
    public static void bindPriceViews(GoodsDetail goodsDetail, View commonParent,
                                      TextView commonPriceText, TextView commonPriceSymbol,
                                      View salePriceParent, TextView sprefixText, TextView sepatorText,
                                      TextView priceTextView, TextView priceSymbol,
                                      TextView averagePrice, TextView alternateText, boolean isPreSell,
                                      String goodsType, View vipPriceParent,
                                      QuanotoImageView mKlIcon, TextView tvVipPriceSprefix, TextView tvVipPrice,
                                      TextView tvVipPricePrefix, int iconSize) {
        if (goodsDetail == null) {
            return;
        }
        boolean showMember = goodsDetail.showMember();
        boolean showNewUser = goodsDetail.showNewUser();
        // Outside pre-sale the regular prefix starts as null. The member or new-user branch, or
        // goodsType, can still fill it.
        String sprefix = isPreSell ? goodsDetail.commonPricePrefix : null;
        String stringPrice = StringHelper.isNotEmpty(goodsDetail.stringPrice) ? goodsDetail.stringPrice :
                StringHelper.formatFloatTrimmed2(goodsDetail.currentPrice);
        String ssuffix = goodsDetail.priceSuffix;
        String ssprefix = null;
        String bssprefix = null;
        String vipPriceSuffix = null;
        String averagePriceString = null;
        String priceIcon = null;
        String priceTag = null;

        if (showMember) {
            sprefix = goodsDetail.appGoodsDetailVipInfo.vipPriceText;
            stringPrice = StringHelper.isNotEmpty(goodsDetail.appGoodsDetailVipInfo.stringVipPrice) ?
                    goodsDetail.appGoodsDetailVipInfo.stringVipPrice :
                    StringHelper.formatFloatTrimmed2(goodsDetail.appGoodsDetailVipInfo.vipPrice);
            ssuffix = goodsDetail.appGoodsDetailVipInfo.ifHasMorePrice ? "起" : null;
            if (!goodsDetail.memberGoods) {
                ssprefix = StringHelper.isNotEmpty(goodsDetail.appGoodsDetailVipInfo.stringQuanotoPrice) ?
                        goodsDetail.appGoodsDetailVipInfo.stringQuanotoPrice :
                        StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(goodsDetail.appGoodsDetailVipInfo.quanotoPrice);
                ssprefix = String.format("%s %s", StringHelper.isNotEmpty(goodsDetail.appGoodsDetailVipInfo.quanotoPricePrefix) ? goodsDetail.appGoodsDetailVipInfo.quanotoPricePrefix : "",
                        ssprefix);
            }
        } else if (showNewUser) {
            sprefix = goodsDetail.newUserView.priceTag;
            stringPrice = StringHelper.isNotEmpty(goodsDetail.newUserView.stringNewUserPrice) ? goodsDetail.newUserView.stringNewUserPrice :
                    StringHelper.formatFloatTrimmed2(goodsDetail.newUserView.newUserPrice);
            ssuffix = goodsDetail.newUserView.priceSuffix;
            if (!goodsDetail.memberGoods) {
                ssprefix = StringHelper.isNotEmpty(goodsDetail.newUserView.stringQuanotoPrice) ?
                        goodsDetail.newUserView.stringQuanotoPrice :
                        StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(goodsDetail.newUserView.quanotoPrice);
                ssprefix = String.format("%s %s", StringHelper.isNotEmpty(goodsDetail.newUserView.quanotoPricePrefix) ? goodsDetail.newUserView.quanotoPricePrefix : "", ssprefix);
            }
        }
        // A non-empty goodsType replaces whatever prefix the member or new-user branch chose.
        if (StringHelper.isNotEmpty(goodsType)) {
            sprefix = goodsType;
        }
        if (StringHelper.isBlank(ssprefix)) {
            if (!TextUtils.isEmpty(goodsDetail.averagePriceLable)) {
                averagePriceString = goodsDetail.averagePriceLable;
            } else {
                float currentPrice = goodsDetail.currentPrice;
                try {
                    currentPrice = Float.parseFloat(stringPrice);
                } catch (Exception ignore) {
                }
                // The remote switch can turn off the struck-through original price. A label in
                // averagePriceLable is not affected by it.
                if (currentPrice < goodsDetail.originalPrice && isMarketPriceSwitchOn()) {
                    averagePriceString = StringHelper.isNotEmpty(goodsDetail.stringOriginPrice) ?
                            goodsDetail.stringOriginPrice :
                            StringHelper.getStringRes(R.string.money_sb_text) + StringHelper.formatFloatTrimmed2(goodsDetail.originalPrice);
                }
            }
        }
        if (goodsDetail.onlineStatus == 0) {
            averagePriceString = null;
        }
        MemberPriceView tagSelectionInfo = goodsDetail.memberPriceView;
        // The member row is used when memberPriceView has an icon URL, or when it has a prefix and
        // memberPrice is not 0. For example, a prefix with a price of 0 and no icon shows no
        // member row, and the alternate and original-price lines are kept.
        if (tagSelectionInfo != null
                && (StringHelper.isNotEmpty(tagSelectionInfo.icon)
                || (StringHelper.isNotEmpty(goodsDetail.memberPriceView.pricePrefix) && Float.compare(goodsDetail.memberPriceView.memberPrice, 0) != 0))) {
            bssprefix = StringHelper.formatFloatTrimmed2(tagSelectionInfo.memberPrice);
            vipPriceSuffix = goodsDetail.memberPriceView.priceSuffix;
            priceTag = goodsDetail.memberPriceView.pricePrefix;
            priceIcon = goodsDetail.memberPriceView.icon;
            ssprefix = null;
            averagePriceString = null;
        }
        List<View> viewList = Arrays.asList(commonParent, commonPriceText, commonPriceSymbol,
                salePriceParent, sprefixText, sepatorText, priceTextView, priceSymbol, averagePrice,
                alternateText, vipPriceParent, mKlIcon, tvVipPriceSprefix, tvVipPrice,
                tvVipPricePrefix);
        for (View view : viewList) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        // The common block needs non-black-card member goods and a non-null commonParent. Member
        // goods whose commonParent is null fall through to the sale block below.
        if (!goodsDetail.isBlackCard() && goodsDetail.memberGoods && commonParent != null) {
            commonParent.setVisibility(View.VISIBLE);
            if (commonPriceText != null && StringHelper.isNotEmpty(stringPrice)) {
                commonPriceText.setText(stringPrice);
                commonPriceText.setVisibility(View.VISIBLE);
            }
            if (commonPriceSymbol != null && StringHelper.isNotEmpty(ssuffix)) {
                commonPriceSymbol.setText(ssuffix);
                commonPriceSymbol.setVisibility(View.VISIBLE);
            }
        } else if (salePriceParent != null) {
            salePriceParent.setVisibility(View.VISIBLE);
            if (sprefixText != null && StringHelper.isNotEmpty(sprefix)) {
                sprefixText.setText(sprefix);
                sprefixText.setVisibility(View.VISIBLE);
            }
            if (priceTextView != null && StringHelper.isNotEmpty(stringPrice)) {
                priceTextView.setText(stringPrice);
                priceTextView.setVisibility(View.VISIBLE);
                if (sepatorText != null) {
                    if (goodsDetail.onlineStatus == 0) {
                        sepatorText.setVisibility(View.GONE);
                    } else {
                        sepatorText.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (priceSymbol != null && StringHelper.isNotEmpty(ssuffix)) {
                priceSymbol.setText(ssuffix);
                priceSymbol.setVisibility(View.VISIBLE);
            }
        }
        if (alternateText != null && StringHelper.isNotEmpty(ssprefix)) {
            alternateText.setText(ssprefix);
            alternateText.setVisibility(View.VISIBLE);
        }
        if (StringHelper.isNotEmpty(averagePriceString)) {
            if (averagePrice != null) {
                averagePrice.setText(averagePriceString);
                averagePrice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(goodsDetail.averagePriceLable)) {
                    averagePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                } else {
                    averagePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }
        }
        // The member row is filled after the main block. In this row the member price suffix goes
        // into tvVipPricePrefix.
        if (StringHelper.isNotEmpty(bssprefix)) {
            if (vipPriceParent != null) {
                vipPriceParent.setVisibility(View.VISIBLE);
            }
            if (mKlIcon != null && StringHelper.isNotEmpty(priceIcon)) {
                mKlIcon.setVisibility(View.VISIBLE);
                // The icon is requested as a square of iconSize by iconSize.
                ImageLoaderManager.displayImageSized(new ImageOptions2(mKlIcon, priceIcon), iconSize, iconSize);
            }
            if (tvVipPriceSprefix != null && StringHelper.isNotEmpty(priceTag)) {
                tvVipPriceSprefix.setText(priceTag);
                tvVipPriceSprefix.setVisibility(View.VISIBLE);
            }
            if (tvVipPrice != null && StringHelper.isNotEmpty(bssprefix)) {
                tvVipPrice.setText(bssprefix);
                tvVipPrice.setVisibility(View.VISIBLE);
            }
            if (tvVipPricePrefix != null && StringHelper.isNotEmpty(vipPriceSuffix)) {
                tvVipPricePrefix.setText(vipPriceSuffix);
                tvVipPricePrefix.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the Boolean "marketPriceSwitch" from the "quanoto_android_goodsdetail_config" group,
     * with a null default. A missing value counts as on, so the original price shows unless the
     * config explicitly turns it off.
     */
    public static boolean isMarketPriceSwitchOn() {
        Boolean isSwitchOn =
                ServiceRegistry.getService(ConfigService.class).observeConfigGroup("marketPriceSwitch", "quanoto_android_goodsdetail_config", Boolean.class, null);
        if (isSwitchOn != null) {
            return isSwitchOn;
        } else {
            return true;
        }
    }

    /**
     * Adds one chip per string, in list order. With isFirst the container is cleared first, and
     * later calls with isFirst false append to it. An empty list adds nothing but still clears
     * when isFirst is set. Only the left and bottom margins are set, and every chip gets the fixed
     * height passed in.
     */
    public static void addTagViews(Context context, List<String> tagStrs, ViewGroup container, boolean isFirst, int margin, int marginBottom, int height) {
        if (isFirst) container.removeAllViews();
        int size = tagStrs.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(margin, 0, 0, marginBottom);
            // Each chip gets its own RoundRectDrawable, sized in dp through DensityUtils, because
            // one drawable instance is not shared across several views.
            RoundRectDrawable drawable = new RoundRectDrawable(DensityUtils.dpToPx(3.0f), Color.TRANSPARENT, 0x66999999, DensityUtils.dpToPx(0.5f));
            textView.setBackground(drawable);
            textView.setTextColor(0xff666666);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(DensityUtils.dpToPx(4.0f), 0, DensityUtils.dpToPx(4.0f), 0);
            // Text size is in dip, not sp, so 10 does not follow the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setLayoutParams(layoutParams);
            textView.setText(tagStrs.get(i));
            container.addView(textView);
        }
    }

    /**
     * Same chips as addTagViews, but with a separate top margin as well as left and bottom
     * margins.
     */
    public static void addTagViewsWithMargins(Context context, List<String> tagStrs, ViewGroup container, boolean isFirst, int marginLeft, int marginTop, int marginBottom, int height) {
        if (isFirst) container.removeAllViews();
        int size = tagStrs.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutParams.setMargins(marginLeft, marginTop, 0, marginBottom);
            RoundRectDrawable drawable = new RoundRectDrawable(DensityUtils.dpToPx(3.0f), Color.TRANSPARENT, 0x66999999, DensityUtils.dpToPx(0.5f));
            textView.setBackground(drawable);
            textView.setTextColor(0xff666666);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(DensityUtils.dpToPx(4.0f), 0, DensityUtils.dpToPx(4.0f), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setLayoutParams(layoutParams);
            textView.setText(tagStrs.get(i));
            container.addView(textView);
        }
    }
}
