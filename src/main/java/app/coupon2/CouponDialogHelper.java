/*
 * Shows the goods-detail promotion sheet. showCouponDialog loads a GoodsCouponView424 from the
 * goods parameters, puts it in a sheet MessageDialog, restyles the single button, wires the help
 * icon and dismissal to the helper methods below, and logs an exposure once shown. Clicks on the
 * confirm button and on the icon are tracked under the "promotionlayer" block, and every dismissal
 * flushes pending coupon work in CouponUtils.
 */
package app.coupon2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.coupon.widget.GoodsCouponView424;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.coupon.CouponUtils;
import app.util.DensityUtils;
import dialog.BaseDialog;
import dialog.MessageDialog;
import app.dialog.DialogFactory2;

public class CouponDialogHelper {
    public static void trackSureClick(Context context) {
        TrackHelper.trackAction(context, new UTClickAction()
                .startBuild()
                .buildUTBlock("promotionlayer")
                .builderUTPosition("sure")
                .commit());
    }

    /**
     * Dismisses with result -1 before logging the close click.
     */
    public static void onCloseClicked(MessageDialog dialog, Context context, View view) {
        dialog.dismissWithResult(-1);
        TrackHelper.trackAction(context, new UTClickAction()
                .startBuild()
                .buildUTBlock("promotionlayer")
                .builderUTPosition("close")
                .commit());
    }

    public static void onDismissed(GoodsCouponView424 couponView, BaseDialog.DismissListener dismissListener, int result) {
        // The caller's listener hears about the dismissal only when the view reports that a coupon
        // was fetched. flushPending runs regardless.
        if (couponView.isHasFetchCoupon() && dismissListener != null) {
            dismissListener.onDismiss(result);
        }
        CouponUtils.flushPending();
    }

    public static void showCouponDialog(Context context, String goodsId, String skuId, String districtCode, String streetCode, long contactId, String businessLabel, int sourceType, BaseDialog.DismissListener dismissListener, String scm, Long l) {
        GoodsCouponView424 couponView = new GoodsCouponView424(context);
        couponView.setParamsFromGoodsDetail(goodsId, skuId, districtCode, streetCode, contactId, businessLabel, sourceType, l);
        MessageDialog dialog = DialogFactory2.INSTANCE.createSheetDialog(context, "优惠促销", couponView)
                .alignMessageLeft()
                .setHelpIcon(true)
                .setNegativeText("确 认")
                .setNegativeListener(() -> trackSureClick(context));
        // The cast assumes the button sits in a LinearLayout; any other parent would throw
        // ClassCastException. The button gets a 40dp height, scaled margins of 10 on three sides
        // and 15 at the bottom.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialog.negativeButton.getLayoutParams();
        lp.height = DensityUtils.dpToPx(40.0f);
        lp.leftMargin = DensityUtils.scaleInt(10);
        lp.rightMargin = DensityUtils.scaleInt(10);
        lp.topMargin = DensityUtils.scaleInt(10);
        lp.bottomMargin = DensityUtils.scaleInt(15);
        dialog.negativeButton.setLayoutParams(lp);
        dialog.negativeButton.setBackgroundResource(R.drawable.quanoto_background_drawable_fadd2c_s4);
        dialog.buttonDivider.setVisibility(View.GONE);
        dialog.helpIcon.setOnClickListener((v) -> onCloseClicked(dialog, context, v));
        dialog.setDismissListener((result) -> onDismissed(couponView, dismissListener, result)).show();
        // The exposure is logged after show(), and a null or empty scm is sent as an empty string.
        TrackHelper.trackAction(context, new UTExposureAction()
                .startBuild()
                .buildUTBlock("promotionlayer")
                .builderUTPosition("-")
                .buildUTScm(TextUtils.isEmpty(scm) ? "" : scm)
                .commit());
    }
}
