/*
 * Turns the raw price fields of goods models into the display text stored in their
 * currentPriceFormat, and builds member and original price strings for display. Each price prefers
 * a string supplied by the server and falls back to formatting the numeric value. For new users
 * the formatted price becomes a SpannableString whose leading prefix carries a FitSizeTextSpan.
 * SeedingArticleManager calls the two apply methods from its response parsers, so models reach its
 * callers already formatted.
 */
package com.quanoto.modules.seeding.idea;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.seeding.comment.model.FitSizeTextSpan;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;

import app.util.StringHelper;

public class PriceFormatter {
    /**
     * Text put in front of the price for new users; its length also sets where the span ends, so
     * the span covers exactly these characters and none of the price.
     */
    public static String NEW_USER_PREFIX = "新人价" + " ";

    /**
     * goodsVo must be non-null, since unlike the other methods there is no null check.
     * currentPriceFormat ends up holding either a plain String or a SpannableString, so whatever
     * reads it has to accept both.
     */
    public static void applyPriceFormat(ArticleDetailGoodsVo goodsVo) {
        String priceText;
        if (!StringHelper.isEmptyChars(goodsVo.getStringCurrentPrice())) {
            priceText = StringHelper.getFormattedString(R.string.price_text, goodsVo.getStringCurrentPrice());
        } else {
            priceText = StringHelper.getFormattedString(R.string.price_text, StringHelper.formatFloatLocale(goodsVo.getCurrentPrice()));
        }
        if (goodsVo.isNewUser() && !TextUtils.isEmpty(priceText)) {
            SpannableString ss = new SpannableString(NEW_USER_PREFIX + priceText);
            FitSizeTextSpan ysSpan = new FitSizeTextSpan(NEW_USER_PREFIX, priceText);
            ss.setSpan(ysSpan, 0, NEW_USER_PREFIX.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goodsVo.currentPriceFormat = ss;
            // A new-user price takes the place of the member price: both the numeric and the
            // string member price are cleared, so the prefixed new-user price is the one this
            // model carries.
            if (goodsVo.getMemberCurrentPrice() >= 0) {
                goodsVo.setMemberCurrentPrice(-1);
            }
            if (!StringHelper.isEmptyChars(goodsVo.getStringMemberCurrentPrice())) {
                goodsVo.setStringMemberCurrentPrice(null);
            }
        } else {
            goodsVo.currentPriceFormat = priceText;
        }
    }

    public static void applySingleGoodsPriceFormat(ListSingleGoods goods) {
        if (goods == null) {
            return;
        }
        // Unlike applyPriceFormat, the raw price is chosen first and then put through the
        // price_text template once. For example, an empty price string with currentPrice 12.5
        // formats the locale text of 12.5.
        String priceText = StringHelper.isEmptyChars(goods.getStringCurrentPrice()) ? StringHelper.formatFloatLocale(goods.getCurrentPrice()) : goods.getStringCurrentPrice();
        String formatPrice = StringHelper.getFormattedString(R.string.price_text, priceText);
        if (goods.newUser && !TextUtils.isEmpty(formatPrice)) {
            SpannableString ss = new SpannableString(NEW_USER_PREFIX + formatPrice);
            FitSizeTextSpan ysSpan = new FitSizeTextSpan(NEW_USER_PREFIX, formatPrice);
            ss.setSpan(ysSpan, 0, NEW_USER_PREFIX.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goods.currentPriceFormat = ss;
        } else {
            goods.currentPriceFormat = formatPrice;
        }
    }

    /**
     * The string member price wins when present; otherwise the numeric value is formatted as is,
     * with no check on its sign.
     */
    public static String getMemberPriceText(ArticleDetailGoodsVo goodsVo) {
        if (goodsVo == null) {
            return "";
        }
        if (!StringHelper.isEmptyChars(goodsVo.getStringMemberCurrentPrice())) {
            return goodsVo.getStringMemberCurrentPrice();
        }
        return StringHelper.formatFloatLocale(goodsVo.getMemberCurrentPrice());
    }

    public static String getOriginalPriceText(ArticleDetailGoodsVo goodsVo) {
        if (goodsVo == null) {
            return "";
        }
        if (!StringHelper.isEmptyChars(goodsVo.getStringOriginalPrice())) {
            return goodsVo.getStringOriginalPrice();
        } else if (goodsVo.getOriginalPrice() >= goodsVo.getCurrentPrice()) {
            return StringHelper.formatFloatLocale(goodsVo.getOriginalPrice());
        }
        return "";
    }
}
