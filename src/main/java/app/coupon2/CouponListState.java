/*
 * Mutable paging state for a coupon list: display items that may be coupons or goods, the raw
 * lists behind them, and two page counters that clearAll resets to 1.
 */
package app.coupon2;

import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;

import java.util.ArrayList;
import java.util.List;

import app.util2.ListUtils;
import app.coupon.template.QuanotoTypeProvider;

public class CouponListState {
    public List<QuanotoTypeProvider> items;
    public List<Coupon> coupons;
    public List<GoodsWithCommentModel> goodsList;
    public List<Coupon> availableCoupons = new ArrayList<>();
    public int pageNo = 1;
    public int pageIndex = 1;
    public int total;
    public int type;

    /**
     * True only when items is non-empty and its first entry is a Coupon; later entries are not
     * checked.
     */
    public boolean isCouponList() {
        return !ListUtils.isEmptyCollection(this.items) && (this.items.get(0) instanceof Coupon);
    }

    /**
     * Empties the lists in place, so anyone holding the same list objects sees them cleared.
     * availableCoupons, total and type keep their values.
     */
    public void clearAll() {
        if (!ListUtils.isEmptyCollection(this.coupons)) {
            this.coupons.clear();
        }
        if (!ListUtils.isEmptyCollection(this.items)) {
            this.items.clear();
        }
        if (!ListUtils.isEmptyCollection(this.goodsList)) {
            this.goodsList.clear();
        }
        this.pageIndex = 1;
        this.pageNo = 1;
    }
}
