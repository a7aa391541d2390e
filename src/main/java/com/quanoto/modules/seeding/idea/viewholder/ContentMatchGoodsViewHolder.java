/*
 * Shows the goods matched to an article as a list of rows inside one list item, fetching them at
 * most once per item and redrawing on every bind. loadData checks the item's requestData flag, so
 * only a call that finds it unset asks SeedingArticleManager for goods, and the fetch callbacks
 * then call refreshGoods; any other call goes straight to refreshGoods. refreshGoods rebuilds the
 * rows from the item's baseData, shows a shortened or full list depending on the holder's expanded
 * field, and builds each row with createGoodsView. The expand button flips expanded and reruns
 * loadData, which now skips the fetch and only redraws. Tapping a row opens a product preview, and
 * tapping its group-buy strip routes to the strip's detail page.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.idea.PriceFormatter;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.ContentMatchGoodsItem;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.widget.SeedingOneGoodsView;
import com.quanoto.modules.track.SkipAction;

import app.seeding3.SeedingNavigator;
import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentMatchGoodsViewHolder extends BaseViewHolder {
    public static final int itemType = -2131493593;
    /**
     * Whether the full list is shown. It lives on the holder, not the item; the expand button
     * toggles it, and refreshGoods and updateExpandButton read it.
     */
    public boolean expanded = false;

    public LinearLayout goodsContainer;
    public FrameLayout expandContainer;
    public View expandButton;
    public TextView expandText;
    public ImageView expandIcon;

    public ContentMatchGoodsViewHolder(View itemView) {
        super(itemView);
        goodsContainer = itemView.findViewById(R.id.a_f);
        expandContainer = itemView.findViewById(R.id.a_9);
        expandButton = itemView.findViewById(R.id.a_a);
        expandText = itemView.findViewById(R.id.a_c);
        expandIcon = itemView.findViewById(R.id.a_b);
    }

    @Override
    public void bindItem(int position) {
        // Only items of this holder's type are loaded; loadData also returns early unless the item
        // is a ContentMatchGoodsItem.
        if (item != null && item.getItemType() == itemType) {
            loadData();
        }
    }

    /**
     * Sets the context and item directly, then loads, so the holder can be filled without going
     * through bindItem.
     */
    public void bind(Context context, BaseItem item) {
        this.context = context;
        this.item = item;
        loadData();
    }

    public final void loadData() {
        if (!(item instanceof ContentMatchGoodsItem)) {
            return;
        }
        ContentMatchGoodsItem goodsItem = (ContentMatchGoodsItem) item;
        // getAndSet(true) marks the item as requested and returns the old value, so only the first
        // caller sees false and starts the fetch; every later call redraws from the baseData
        // already stored on the item.
        if (!goodsItem.requestData.getAndSet(true)) {
            SeedingArticleManager.fetchMatchedGoods(((ContentMatchGoodsItem) item).articleId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<ArticleDetailGoodsVo>>() {
                @Override
                public void onSuccess(List<ArticleDetailGoodsVo> articleDetailGoodsVos) {
                    // The stored list is cleared rather than added to, so a repeated success
                    // replaces rows instead of duplicating them.
                    if (goodsItem.baseData != null) {
                        goodsItem.baseData.clear();
                    } else {
                        goodsItem.baseData = new ArrayList<>();
                    }
                    if (ListUtils.isNotEmpty(articleDetailGoodsVos)) {
                        for (ArticleDetailGoodsVo goodsVo : articleDetailGoodsVos) {
                            // Each entry passes through PriceFormatter before it is stored, so the
                            // rows and the click handler work on formatted entries.
                            PriceFormatter.applyPriceFormat(goodsVo);
                            goodsItem.baseData.add(goodsVo);
                        }
                    }
                    refreshGoods();
                }

                @Override
                public void onFail(int code, String msg) {
                    // On failure baseData is left as it was and the request flag stays set, so
                    // later binds do not fetch again; the redraw runs only while the hosting
                    // BaseActivity is alive.
                    if (context instanceof BaseActivity && ((BaseActivity) context).isAlive()) {
                        refreshGoods();
                    }
                }
            }, null));
        } else {
            refreshGoods();
        }
    }

    public final void refreshGoods() {
        // The cast holds because every path here comes through loadData, which has already checked
        // the item type.
        ContentMatchGoodsItem goodsItem = (ContentMatchGoodsItem) item;
        // An empty or null list clears the padding and any rows the container already had, then
        // returns.
        if (ListUtils.isEmptyCollection(goodsItem.baseData)) {
            itemView.setPadding(0, 0, 0, 0);
            goodsContainer.removeAllViews();
            return;
        }
        // The empty branch above never hides the row, so this only restores visibility if
        // something else hid it.
        if (itemView.getVisibility() != View.VISIBLE) {
            itemView.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
        }
        List<ArticleDetailGoodsVo> disPlayList;
        //需要展示展开按钮
        boolean needShowExpandView = false;
        // With 8 goods while collapsed, subList(0, 5) shows the first five rows plus the expand
        // bar. With 6 goods the else branch shows all six and hides the bar. The sublist is a view
        // backed by baseData, not a copy.
        if (goodsItem.baseData.size() > 6 && !expanded) {
            //收起状态，且展示商品超过需要收起的临界值，隐藏
            disPlayList = goodsItem.baseData.subList(0, 5);
            expandContainer.setVisibility(View.VISIBLE);
            needShowExpandView = true;
        } else {
            //不需要收起的或展开状态，全部展示
            disPlayList = goodsItem.baseData;
            // When expanded with more than six goods, the bar stays visible so the list can be
            // collapsed again.
            if (disPlayList.size() > 6) {
                expandContainer.setVisibility(View.VISIBLE);
                needShowExpandView = true;
            }else {
                expandContainer.setVisibility(View.GONE);
            }
        }
        goodsContainer.removeAllViews();
        View goodsView;
        for (int i = 0; i < disPlayList.size(); i++) {
            // Only the last row gets the larger bottom margin, and only when the bar is shown,
            // leaving room for the bar under the list.
            goodsView = createGoodsView(disPlayList.get(i), disPlayList.size() - 1 == i && needShowExpandView, i);
            goodsContainer.addView(goodsView);
        }
        if (needShowExpandView) {
            updateExpandButton();
            // The listener is set again on each redraw; when the bar is hidden, its container is
            // GONE, so the old listener cannot be reached.
            expandButton.setOnClickListener((v) -> toggleExpanded(v));
        }
    }

    private void toggleExpanded(View view) {
        // loadData finds requestData already set, so toggling only redraws and never refetches.
        expanded = !expanded;
        loadData();
    }

    /**
     * Inflates one row with a 10dp top margin, plus a 32dp bottom margin when it sits above the
     * expand bar. Returns null when the entry or the context is missing.
     */
    public final View createGoodsView(final ArticleDetailGoodsVo vo, boolean haveMoreButton, int position) {
        if (vo == null || context == null) {
            return null;
        }
        View itemRoot = View.inflate(context, R.layout.content_match_goods_view_holder, null);
        LinearLayout.LayoutParams rootLay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLay.topMargin = DensityUtils.dpToPx(10.0F);
        if (haveMoreButton) {
            rootLay.bottomMargin = DensityUtils.dpToPx(32.0F);
        }
        itemRoot.setLayoutParams(rootLay);
        itemRoot.findViewById(R.id.ahl).setVisibility(View.GONE);
        //团购信息
        final ViewGroup groupBuyContainer = (ViewGroup) itemRoot.findViewById(R.id.ank);
        final TextView groupBuyPriceText = (TextView) itemRoot.findViewById(R.id.ano);
        // The group-buy strip is touched only when both of its views exist in the layout. It is
        // shown, priced and made clickable only when the entry has group-buy info.
        if (groupBuyContainer != null && groupBuyPriceText != null) {
            if (vo.getGroupBuyInfo() != null) {
                groupBuyContainer.setVisibility(View.VISIBLE);
                groupBuyPriceText.setText(context.getString(R.string.price_text, StringHelper.formatFloatLocale(vo.getGroupBuyInfo().groupBuyPrice)));
                groupBuyContainer.setOnClickListener((v) -> {
                    onGroupBuyClick(vo, v);
                });
            } else {
                groupBuyContainer.setVisibility(View.GONE);
            }
        }
        //商品信息
        final SeedingOneGoodsView seedingOneGoodsView = (SeedingOneGoodsView) itemRoot.findViewById(R.id.ahm);
        seedingOneGoodsView.setData(0, vo);
        ImageView bgImg = seedingOneGoodsView.findViewById(R.id.a1i);
        // The goods view's background image is disabled and given a fixed drawable after setData,
        // so whatever setData put there is overwritten.
        bgImg.setEnabled(false);
        bgImg.setImageResource(R.drawable.content_match_goods_view_holder_img_4);

        seedingOneGoodsView.setOnClickListener((v) -> trackGoodsClick(vo, seedingOneGoodsView, v));
        return itemRoot;
    }

    private void onGroupBuyClick(ArticleDetailGoodsVo vo, View v) {
        // Does nothing without group-buy info or a non-empty detail page. Otherwise it routes
        // there with a skip action built from the entry's scm info.
        if (vo.getGroupBuyInfo() == null || TextUtils.isEmpty(vo.getGroupBuyInfo().groupBuyDetailPage)) {
            return;
        }
        RouterInitializer.createRouter(context)
                .load(vo.getGroupBuyInfo().groupBuyDetailPage)
                .putExtra("com_quanoto_modules_track_skip_action", (new SkipAction()).startBuild().buildScm(vo.getScmInfo()).commit())
                .start();
    }

    private void trackGoodsClick(ArticleDetailGoodsVo vo, SeedingOneGoodsView view, View v) {
        // Passes the goods id, image, title and formatted price, together with the tapped view's
        // measured width and height, to the preload navigator.
        SeedingNavigator.openProductPreload(context,
                0,
                String.valueOf(vo.getId()),
                "",
                vo.getImgUrl(),
                vo.getTitle(),
                vo.currentPriceFormat.toString(),
                view.getMeasuredWidth(),
                view.getMeasuredHeight());
    }

    /**
     * The label, icon and background follow expanded: expanded shows "收起" on a solid colour,
     * collapsed shows "查看所有商品" on a drawable background.
     */
    public final void updateExpandButton() {
        if (expanded) {
            expandText.setText("收起");
            expandIcon.setImageResource(R.drawable.content_match_goods_view_holder_img_3);
            expandContainer.setBackgroundColor(context.getResources().getColor(R.color.s_));
        } else {
            expandText.setText("查看所有商品");
            expandIcon.setImageResource(R.drawable.content_match_goods_view_holder_img_1);
            expandContainer.setBackgroundResource(R.drawable.content_match_goods_view_holder_img_2);
        }
    }

}
