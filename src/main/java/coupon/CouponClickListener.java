package coupon;

import android.view.View;

import com.quanoto.modules.brands.branddetail.model.BrandCoupon;

/**
 * A tap on one coupon of a coupon list.
 */
public interface CouponClickListener {

    /**
     * @param view     the tapped coupon's view
     * @param position the coupon's position in the list
     * @param coupon   the tapped coupon
     */
    void onCouponClick(View view, int position, BrandCoupon coupon);
}
