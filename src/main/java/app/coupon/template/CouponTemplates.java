/*
 * Holds one fixed template descriptor, built from a name, a version string and a download
 * location, for shared use.
 */
package app.coupon.template;

import com.quanoto.coupon.model.DXTemplate;

public final class CouponTemplates {

    public static final DXTemplate COUPON_WINDOW_CELL = new DXTemplate(
            "kl_coupon_window_cell",
            "9",
            "https://templates.example/rapid-oss-bucket/1626144142201/kl_coupon_window_cell.zip");

}
