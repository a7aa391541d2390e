/*
 * Builds a brand cell whose title joins the country name with a follower-count phrase, plus a
 * square cover image, a 21x21 logo and the brand name as label.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;
import java.util.Locale;

public class HomeCSectionCellBrand extends HomeCSectionCellBase {

    public long brandId;
    public String brandName;
    public String brandLink;
    public String brandLogo;
    public String brandImage;
    public int focusCount;
    public String countryName;

    static {
        ReportUtil.addClassCallTime(-1169021936);
    }

    @Override
    protected boolean initAfterCreated() {
        mBaseID = String.valueOf(brandId);
        mBaseUrl = brandLink;
        String fansDesc = "";
        // A zero or negative count leaves fansDesc empty. Below 10000 the exact count is printed
        // (2500 gives 有2500粉丝). Above 10000 the count is divided by 10000 to one decimal with
        // ROUND_UP (12345 gives 1.2345, rounded to 1.3, so 有1.3w粉丝). Exactly 10000 falls to the
        // fixed 有1w粉丝.
        if (focusCount > 0) {
            if (focusCount < 10000) {
                fansDesc = String.format(Locale.CHINA, "有%d粉丝", focusCount);
            } else if (focusCount > 10000) {
                BigDecimal fansCountBd = new BigDecimal(focusCount);
                float fansCount = fansCountBd.divide(new BigDecimal(10000), 1, 0).floatValue();
                fansDesc = String.format(Locale.CHINA, "有%.1fw粉丝", fansCount);
            } else {
                fansDesc = "有1w粉丝";
            }
        }
        // With an empty fansDesc the title keeps a trailing space, and a null countryName is
        // printed as null.
        mBaseTitle = String.format(Locale.CHINA, "源于%s %s", countryName, fansDesc);
        mBaseBigIconUrl = brandImage;
        mBaseBigIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, CSectionDimens.cellWidth, 4, 0);
        mBaseSmallIconUrl = brandLogo;
        mBaseSmallIconFlag = CSectionDimens.iconFlag(true, 21, 21);
        mBaseLabel = brandName;
        return super.initAfterCreated();
    }
}
