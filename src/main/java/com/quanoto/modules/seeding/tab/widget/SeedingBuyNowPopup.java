/*
 * Routes a "buy now" request for a list of goods ids: one id opens that product's page with a
 * tracking action, while several ids fill a bottom popup listing them. showPopupOrJump is the
 * shared entry, and showBuyNow and showBuyNowWithSource reach it with the popup flag false. The
 * popup path calls bindData, which first fixes padding and list spacing through applyLayoutMode,
 * then passes the ids and tracking keys to the list and sends its add-to-cart callback to
 * jumpToGoodsDetail. isInSeedingPage decides from the context's type how tracking IDs are filled
 * in.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.idea.IdeaDisplayState;
import com.quanoto.modules.seeding.idea.discussion.RecommendDiscussionActivity;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailLayerLayout;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.popup.KLBaseBlackBgPopupWindow;

import app.util2.ListUtils;
import goods.GoodsService;
import app.seeding3.SeedingNavigator;
import account.ServiceRegistry;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.StringHelper;

import java.util.List;
import java.util.Map;

public class SeedingBuyNowPopup extends KLBaseBlackBgPopupWindow {

    public TextView titleText;
    public View headerDivider;
    public ImageView closeButton;
    public SeedingBuyNowLayout buyNowLayout;
    /**
     * Root view inflated in the constructor; the other view fields are looked up inside it, and
     * applyLayoutMode sets its top padding.
     */
    public View contentView2;
    /**
     * Null until the first applyLayoutMode call and kept afterwards, so the list gets one
     * decoration and the mode of that first call decides the spacing.
     */
    public RecyclerView.ItemDecoration itemDecoration = null;

    public SeedingBuyNowPopup(Context context) {
        super(context);
        this.contentView2 = View.inflate(context, R.layout.qa,null);
        contentView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView2);
        setFocusable(true);
        // maskView comes from the base class and may be null; when present its background is
        // cleared.
        View maskView = this.maskView;
        if(maskView != null){
            maskView.setBackground(null);
        }
        // The close button dismisses the popup; the same view is kept as closeButton below.
        contentView2.findViewById(R.id.bz5).setOnClickListener(this::dismissOnClick);
        titleText = contentView2.findViewById(R.id.bz8);
        headerDivider = contentView2.findViewById(R.id.bz6);
        closeButton = contentView2.findViewById(R.id.bz5);
        buyNowLayout = contentView2.findViewById(R.id.bpj);
    }

    /**
     * Non-seeding mode pads the top by the status bar height; seeding mode shows the header
     * divider and pads by VideoDetailLayerLayout.MARGIN_TOP.
     */
    public final void applyLayoutMode(boolean isSeedingPage){
        if (!isSeedingPage){
            contentView2.setPadding(0,getStatusBarHeight(context),0,0);
            if (this.itemDecoration == null) {
                //            最后一项底部10dp，其他不留空
                this.itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Example with 4 items: position 3 gets a 10dp bottom offset and positions
                        // 0 to 2 get none.
                        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                            outRect.bottom = DensityUtils.dpToPx(10.0F);
                        } else {
                            outRect.bottom = 0;
                        }
                    }
                };
                buyNowLayout.addItemDecoration(this.itemDecoration);
            }
        } else {
            headerDivider.setVisibility(View.VISIBLE);
            contentView2.setPadding(0,VideoDetailLayerLayout.MARGIN_TOP,0,0);
            if (this.itemDecoration == null) {
                //            头顶10dp，最后一项底部10dp，其他不留空
                this.itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int itemPosition = parent.getChildAdapterPosition(view);
                        // Example with 4 items: position 0 gets a 10dp top, position 3 a 10dp
                        // bottom, and positions 1 and 2 have both offsets zeroed.
                        if (itemPosition == 0) {
                            outRect.top = DensityUtils.dpToPx(10.0F);
                        } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                            outRect.bottom = DensityUtils.dpToPx(10.0F);
                        } else {
                            outRect.top = 0;
                            outRect.bottom = 0;
                        }
                    }
                };
                buyNowLayout.addItemDecoration(this.itemDecoration);
            }
        }
    }

    public static int getStatusBarHeight(Context context){
        return StatusBarUtils.getStatusBarHeight(context);
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    /**
     * The fourth argument picks the layout mode, and showPopupOrJump passes its bottomPopup flag
     * here. The title is the string resource formatted with the id count, e.g. 3 for three goods.
     */
    public void bindData(List<Long> goodsList, Context context, Map<String, String> trackMap, boolean isSeedingPage){
        applyLayoutMode(isSeedingPage);
        titleText.setText(this.context.getString(R.string.ai8,goodsList.size()));
        buyNowLayout.setData(goodsList);
        buyNowLayout.setExtKeys(trackMap);
        buyNowLayout.setOnGoodsDetailDot(new SeedingBuyNowLayout.OnGoodsDetailListener() {
            @Override
            public void onGoodsDetailClick(View view, int position) {

            }

            @Override
            public void onGoodsExposed(int position) {

            }
        });
        // Each add-to-cart tap hands the tapped goods model, with this call's context and
        // trackMap, to jumpToGoodsDetail.
        buyNowLayout.setOnAddCartAction(goods->{
            SeedingBuyNowPopup.jumpToGoodsDetail(context, trackMap, goods);
        });
    }

    /**
     * 立即购买
     * @param goodsIds 商品ids
     * @param context context
     * @param trackMap 打点扩展参数
     */
    public static void showBuyNow(List<Long> goodsIds, Context context, Map<String, String> trackMap) {
        showBuyNowWithSource(goodsIds, context, trackMap, null);
    }

    /**
     * 立即购买，并指定当前页面
     * @param goodsIds 商品ids
     * @param context context
     * @param trackMap 打点扩展参数
     * @param currentPage 当前页面
     */
    public static void showBuyNowWithSource(List<Long> goodsIds, Context context, Map<String, String> trackMap, String currentPage){
        showPopupOrJump(goodsIds, context, trackMap, currentPage, false, null);
    }

    /**
     * A null or empty list does nothing. Exactly one id skips the popup: ids [123] open the
     * product page for "123" with a SkipAction built from currentPage, trackMap and page type. Two
     * or more ids reuse the given popup or create one, then bind and show it.
     */
    public static void showPopupOrJump(List<Long> goodsIds, Context context, Map<String, String> trackMap, String currentPage, boolean bottomPopup, SeedingBuyNowPopup buyNowPopup){
        if (ListUtils.isEmptyCollection(goodsIds)) {
            return;
        }
        boolean isSeedingPage = isInSeedingPage(context);
        if (goodsIds.size() == 1) {
            BaseAction.ActionBuilder builder = new SkipAction().startBuild();
            if (!StringHelper.isEmptyChars(currentPage)) {
                builder.buildCurrentPage(currentPage);
            }

            if (trackMap != null) {
                builder.buildExtKeys(trackMap);
            }
            // On seeding pages the action records the activity's statistic page ID and the "立即购买"
            // zone. Elsewhere a trackMap carrying "h5Url" leaves action type and zone unset, and
            // every other case uses the "单瀑布" zone.
            if (isSeedingPage){
                builder.buildActionType("单商品页面浏览")
                        .buildID(((BaseActivity)context).getStatisticPageID())
                        .buildZone("立即购买");
            } else if (trackMap == null || !trackMap.containsKey("h5Url")) {
                builder.buildActionType("单商品页面浏览").buildZone("单瀑布");
            }

            SeedingNavigator.openProductPage(context, goodsIds.get(0) + "", null, true, builder.commit());
        } else {
            if (buyNowPopup == null){
                buyNowPopup = new SeedingBuyNowPopup(context);
            }
            buyNowPopup.bindData(goodsIds, context, trackMap, bottomPopup);
            // The popup is shown at the bottom of the activity's decor view only when the context
            // is a BaseActivity; otherwise it is bound but not shown.
            if (context instanceof BaseActivity) {
                buyNowPopup.showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 加购点击：按所在页面设置打点 ID 后交给商品服务处理
     */
    public static void jumpToGoodsDetail(Context context, Map trackExtMap, ArticleDetailGoodsVo model) {
        if (model == null) return;
        BaseAction.ActionBuilder builder = new SkipAction().startBuild();
        // The statistic ID comes from the activity on seeding pages, or else from "h5Url" when
        // that key is present. A null trackExtMap leaves the ID unset outside seeding pages.
        if (isInSeedingPage(context)) {
            builder.buildID(((BaseActivity)context).getStatisticPageID());
        } else if(trackExtMap != null && trackExtMap.containsKey("h5Url")) {
            builder.buildID((String) trackExtMap.get("h5Url"));
        }
        // The goods id is sent as its decimal string, and the action carries whichever ID was set
        // above, if any.
        ServiceRegistry.getService(GoodsService.class)
                .buyNowWithAction(context, String.valueOf(model.getId()),12, builder.commit());

    }

    /**
     * True only for IdeaDisplayState or RecommendDiscussionActivity contexts; callers on that path
     * cast the context to BaseActivity to read the statistic page ID.
     */
    public static boolean isInSeedingPage(Context context){
        //比较：IdeaDisplayState、推荐讨论页面
        return context instanceof IdeaDisplayState || context instanceof RecommendDiscussionActivity;
    }

}
