/*
 * Sends the footprint page's click events through TrackUtils, each as a ClickAction under one page
 * name. The instance methods use the context given at construction and share one builder path.
 * Adding to cart is static, so a row can log it with its own context, goods id, list position and
 * scm.
 */
package shared.app.biz.footprint.view;

import android.content.Context;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

/** The footprint page's click dots: edit, calendar filter, delete, add to cart. */
public class FootprintLogHelper {
    private static final String PAGE = "myStepPage";

    private final Context mContext;

    public FootprintLogHelper(Context context) {
        mContext = context;
    }

    public void logEditClick() {
        track(mContext, "编辑", null, null);
    }

    public void logCalendarFilter() {
        track(mContext, "日历筛选", null, null);
    }

    public void logDelete(int count) {
        track(mContext, "删除", "deleted_goods_cnt", String.valueOf(count));
    }

    public static void logAddCart(Context context, String goodsId, int position, String scm) {
        TrackUtils.trackAction(context, new ClickAction().startBuild()
                .buildCurrentPage(PAGE)
                .buildActionType("加入购物车")
                .buildNextId(goodsId)
                .buildPosition(String.valueOf(position))
                .buildScm(scm)
                .commit());
    }

    /**
     * The extra key and value go on the action only when a key is given; logDelete with a count of
     * 3, for example, adds "deleted_goods_cnt" = "3".
     */
    private static void track(Context context, String actionType, String key, String value) {
        BaseAction.ActionBuilder builder = new ClickAction().startBuild()
                .buildCurrentPage(PAGE)
                .buildActionType(actionType);
        if (key != null) {
            builder.buildExtKey(key, value);
        }
        TrackUtils.trackAction(context, builder.commit());
    }
}
