/*
 * Shows a list of goods as fixed-size cards in a flow layout and reports clicks to analytics.
 * Callers pass data through setData, which only stores it, then call notifyData. notifyData builds
 * one SingleGoodsView per item on a thread pool and, once the last one arrives, addGoodsView binds
 * and adds them all. mType picks the variant: 0 shows plain cards with smaller images, while any
 * other value frames the cards with full-width spacer rows and a trailing see-more tile that opens
 * mUrl. Click reports read the shared mGoodsDetailDotBuilder and are skipped while it is null.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.task.AliveChecker;
import lifecycle.LifecycleTask;
import com.quanoto.core.thread.AsyncCallback;
import com.quanoto.core.thread.ThreadPoolManager;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.constant.GoodsDetailConstants;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotAttributeProvider;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.navigation.router.PageRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDetailFlowLayout extends FlowLayout {
    /**
     * Zero selects the plain combination layout; other values add spacers and the see-more tile,
     * and 1 also selects the ranking attributes in clickStatistics.
     */
    protected int mType;
    protected String mUrl;
    /**
     * Filled by notifyData in the order the background tasks finish; each entry is a blank view
     * until loadGoodsView picks it by index and binds goods to it.
     */
    protected List<SingleGoodsView> mSingleGoodsViews;
    protected List<? extends ListSingleGoods> mGoods;

    protected GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public GoodsDetailFlowLayout(Context context) {
        super(context);
    }

    public GoodsDetailFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once all views exist. With a nonzero mType the children are a spacer row, the goods
     * cards, the see-more tile and another spacer row, in that order.
     */
    private void addGoodsView() {
        setIsHorizontalCenter(false);
        if (mType != 0) {
            TextView goodsView = new TextView(getContext());
            // Screen-wide so it takes a row of its own, giving a 15dp vertical gap above the
            // cards.
            goodsView.setLayoutParams(new FlowLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.dpToPx(15)));
            addView(goodsView);
        }

        for (int i = 0; i < mGoods.size(); i++) {
            // Copied into a final local so each listener reports its own card's position; the
            // callback's own arguments are ignored.
            final int index = i;
            SingleGoodsView singleGoodsView = loadGoodsView(mGoods.get(i), new BaseSingleGoodsView.OnSingleGoodsClickListener() {

                @Override
                public void singleGoodsOnClickCallBack(long i, int checkType) {
                    clickStatistics(mGoods.get(index), index, "");
                }
            }, i);
            // Each card is GOODS_WIDTH wide and 60dp taller than it is wide, which leaves room
            // below the square image.
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(GoodsDetailConstants.GOODS_WIDTH,
                GoodsDetailConstants.GOODS_WIDTH + DensityUtils.dpToPx(60));
            layoutParams.horizontalSpacing = DensityUtils.dpToPx(13);
            layoutParams.verticalSpacing = DensityUtils.dpToPx(10);
            singleGoodsView.setLayoutParams(layoutParams);
            addView(singleGoodsView);
        }

        if (mType != 0) {
            View imageTextView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_see_more_comment, null);
            imageTextView.setLayoutParams(new ViewGroup.LayoutParams(GoodsDetailConstants.GOODS_WIDTH - DensityUtils.dpToPx(10),
                GoodsDetailConstants.GOODS_WIDTH - DensityUtils.dpToPx(10)));
            TextView textTextView = (TextView) imageTextView.findViewById(R.id.more_text);
            textTextView.setText("查看完整榜单");
            // Does nothing when mUrl is empty; otherwise it reports with null goods and index 0,
            // which clickStatistics turns into position all.
            imageTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(mUrl)) {
                        clickStatistics(null, 0, mUrl);
                        PageRouter.startActivityByUrl(getContext(), mUrl);
                    }
                }
            });
            addView(imageTextView);

            TextView goodsView = new TextView(getContext());
            goodsView.setLayoutParams(new FlowLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.dpToPx(15)));
            addView(goodsView);
        }
    }

    /**
     * Builds the click report inside the provider callback. A non-empty url takes priority and
     * marks an H5 jump; otherwise mType 1 or 0 picks the product-page structure, and goods must
     * then be non-null. position is 1-based, so index 2 gives 3. Any other mType with no url sends
     * only the common map and zone.
     */
    private void clickStatistics(final ListSingleGoods goods, final int index, final String url) {
        final int position = index + 1;
        if (mGoodsDetailDotBuilder != null) {
            BaseDotBuilder.jumpDot(new DotAttributeProvider() {
                @Override
                public void provideAttributes(Map<String, String> contentMap) {
                    contentMap.putAll(mGoodsDetailDotBuilder.goodsdetailCommAttributeMap);
                    contentMap.put("zone", "推荐组合");
                    if (!StringUtils.isEmpty(url)) {
                        contentMap.put("nextId", url);
                        contentMap.put("nextType", "h5Page");
                        contentMap.put("Structure", "热销");
                        contentMap.put("trackid", null);
                        contentMap.put("nextUrl", url);
                        contentMap.put("position", "all");
                    } else if (mType == 1) {
                        contentMap.put("Structure", "热销");
                        contentMap.put("nextId", goods.getGoodsId() + "");
                        contentMap.put("nextType", "productPage");
                        contentMap.put("trackid", goods.getRecReason());
                        contentMap.put("nextUrl", GoodsDetailDotBuilder.GOODS_DETAIL_URL + goods.getGoodsId()
                            + ".html");
                        contentMap.put("position", position + "");
                    } else if (mType == 0) {
                        contentMap.put("Structure", "搭配");
                        contentMap.put("nextId", goods.getGoodsId() + "");
                        contentMap.put("nextType", "productPage");
                        contentMap.put("trackid", goods.getRecReason());
                        contentMap.put("nextUrl", GoodsDetailDotBuilder.GOODS_DETAIL_URL + goods.getGoodsId()
                            + ".html");
                        contentMap.put("position", position + "");
                    }
                }
            });
        }
    }

    /**
     * Reuses the pre-built view at index and binds goods to it, returning null when goods is null.
     * For mType 0 the image is 10dp smaller than the card width in both dimensions.
     */
    private SingleGoodsView loadGoodsView(ListSingleGoods goods, BaseSingleGoodsView.OnSingleGoodsClickListener listener, int index) {
        SingleGoodsView singleGoodsView = null;
        if (goods != null) {
            singleGoodsView = mSingleGoodsViews.get(index);
            singleGoodsView.setUpLeftHasTag(true);
            singleGoodsView.setType(3);
            if (mType == 0) {
                singleGoodsView.setData(goods, listener, GoodsDetailConstants.GOODS_WIDTH - DensityUtils.dpToPx(10),
                    GoodsDetailConstants.GOODS_WIDTH - DensityUtils.dpToPx(10));
            } else {
                singleGoodsView.setData(goods, listener, GoodsDetailConstants.GOODS_WIDTH, GoodsDetailConstants.GOODS_WIDTH);
            }
        }
        return singleGoodsView;
    }

    /**
     * Does nothing for a null or empty list. Otherwise it starts one task per item, and the size
     * check in onPostExecute makes addGoodsView run only after the last view is added, whatever
     * order the tasks finish in.
     */
    public void notifyData() {
        if (!CollectionUtils.isEmpty(mGoods)) {
            // The size sets capacity only; the list starts empty and grows as tasks finish.
            mSingleGoodsViews = new ArrayList<>(mGoods.size());
            for (int i = 0; i < mGoods.size(); i++) {
                // views are created off the main thread; once all exist they are laid out
                ThreadPoolManager.getInstance().executeTask(new LifecycleTask<>(new AsyncCallback<SingleGoodsView>() {
                    @Override
                    public SingleGoodsView doInBackground() {
                        return new SingleGoodsView(GoodsDetailFlowLayout.this.getContext());
                    }

                    @Override
                    public void onPostExecute(SingleGoodsView view) {
                        mSingleGoodsViews.add(view);
                        if (mSingleGoodsViews.size() == mGoods.size()) {
                            addGoodsView();
                        }
                    }
                }, new AliveChecker() {
                    @Override
                    public boolean isAlive() {
                        return ((BaseActivity) GoodsDetailFlowLayout.this.getContext()).activityIsAlive();
                    }
                }));
            }
        }
    }

    /**
     * Only stores the values; nothing is built or drawn until notifyData is called.
     */
    public void setData(List<? extends ListSingleGoods> goods, int type, String url) {
        mType = type;
        mGoods = goods;
        mUrl = url;
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder builder) {
        mGoodsDetailDotBuilder = builder;
    }
}
