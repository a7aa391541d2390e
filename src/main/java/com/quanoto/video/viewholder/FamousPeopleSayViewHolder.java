/*
 * Binds a list item that fills a container with one card per non-null article of the item. Each
 * card is built in code: a square image loaded from the article's first image address, a title of
 * at most two lines under it, and a tap handler that opens the article's detail address through
 * the router. bindVM clears the container before anything else, so a recycled holder never shows
 * the previous item's cards. The nested _InnerType hands the adapter the layout resource for this
 * holder.
 */
package com.quanoto.video.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.video.models.FamousPeopleSayModelItem;
import com.quanoto.video.models.GoodsDetailSeedingItem;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util2.ListUtils;
import router.RouterInitializer;

/**
 * The "达人说" block of the video page: the articles about the goods side by side, each with its
 * first picture and title; a tap opens the article's page.
 */
@ItemBinding(model = FamousPeopleSayModelItem.class)
public class FamousPeopleSayViewHolder extends CommViewHolder<FamousPeopleSayModelItem> {
    /**
     * Width in dp of each card, its image and its title; the image is also this tall, so it is
     * square.
     */
    private static final int CARD_WIDTH_DP = 120;

    private final LinearLayout mContainer;

    public FamousPeopleSayViewHolder(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.famous_people_say_container);
    }

    @Override
    public void bindVM(FamousPeopleSayModelItem data, int position, CommAdapterHost adapterHost) {
        // Clearing comes before the null and empty check, so a null item or one with no articles
        // shows no cards instead of stale ones.
        mContainer.removeAllViews();
        if (data == null || ListUtils.isEmptyCollection(data.articles)) {
            return;
        }
        for (GoodsDetailSeedingItem article : data.articles) {
            // Null entries are skipped, so there can be fewer cards than articles.
            if (article != null) {
                mContainer.addView(createCard(article));
            }
        }
    }

    private View createCard(final GoodsDetailSeedingItem article) {
        int width = DensityUtils.dpToPx(CARD_WIDTH_DP);
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp gap follows every card, the last one included.
        cardParams.rightMargin = DensityUtils.dpToPx(10);
        card.setLayoutParams(cardParams);

        SimpleDraweeView image = new SimpleDraweeView(getContext());
        card.addView(image, new LinearLayout.LayoutParams(width, width));
        // With no image addresses the image view stays empty; only the first address is ever
        // loaded.
        if (ListUtils.isNotEmpty(article.getImgUrls())) {
            ImageLoaderManager.displayImage(new ImageOptions2(image, article.getImgUrls().get(0)));
        }

        TextView title = new TextView(getContext());
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // An empty title falls back to the article's content; the two-line limit with an ending
        // ellipsis keeps long content from making the card taller.
        title.setText(!TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : article.getContent());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dpToPx(6);
        card.addView(title, titleParams);

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card whose article has no detail address stays clickable but does nothing on
                // tap.
                if (!TextUtils.isEmpty(article.getArticleDetailPageUrl())) {
                    RouterInitializer.createRouter(getContext()).url(article.getArticleDetailPageUrl()).start();
                }
            }
        });
        return card;
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.video_famous_people_say_item;
        }
    }
}
