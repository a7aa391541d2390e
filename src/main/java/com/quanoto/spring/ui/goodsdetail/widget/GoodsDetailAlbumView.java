/*
 * Loads the albums linked to one goods item and shows them as a horizontal list of album cards,
 * each holding its own horizontal row of product images. setGoodsId queues a GoodsAlbumRequest,
 * and a non-empty result is passed to setData, which builds the outer adapter and a ScrollTracker.
 * Each card binds its own inner adapter for the album's image URLs. Tapping a card or one of its
 * images writes the same jump attributes and opens AlbumDetailActivity. The goods id and the dot
 * builder must both be set before results arrive, because setData hands them to the ScrollTracker
 * and the click handlers use the builder.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import task.TaskExecutor;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.spring.helper.GoodsAlbumRequest;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.goods.Album4GoodsDetail;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.albums.AlbumDetailActivity;

import java.util.List;

public class GoodsDetailAlbumView extends LinearLayout {
    /**
     * Caps shared by every instance, because they are static: at most 3 images per card and 5
     * cards in the list.
     */
    static int maxImageCount = 3;
    static int maxAlbumCount = 5;
    /**
     * Computed once, when the class is first loaded, as an 80 dp square in pixels, and reused for
     * every image.
     */
    static int imageSize = DensityUtils.dpToPx(80);
    private RecyclerView albumRecyclerView;
    /**
     * Replaced on every setData call and stays null until the first non-empty result is bound.
     */
    public ScrollTracker scrollTracker;
    /**
     * Read when setData creates the ScrollTracker and on every click, so set it with
     * setGoodsDetailDotBuilder before any data is bound.
     */
    public GoodsDetailDotBuilder dotBuilder;
    private String goodsId;

    public GoodsDetailAlbumView(Context context) {
        super(context);
        initViews();
    }

    public GoodsDetailAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsDetailAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.goods_detail_album_view, this);
        albumRecyclerView = (RecyclerView) findViewById(R.id.album_rv);
    }

    /**
     * An empty or null list hides the outer list. setGoodsId only calls this with a non-empty
     * result, so an album list already on screen stays as it is when a later result is empty.
     */
    private void setData(final List<Album4GoodsDetail> list) {
        if (list == null || list.isEmpty()) {
            albumRecyclerView.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        layoutManager.setOrientation(0);
        albumRecyclerView.setLayoutManager(layoutManager);
        albumRecyclerView.setVisibility(View.VISIBLE);
        albumRecyclerView.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                // Returns the smaller of the list size and maxAlbumCount: 8 albums give 5 cards, 3
                // albums give 3.
                return maxAlbumCount > list.size() ? list.size() : maxAlbumCount;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
                View view = View.inflate(getContext(), R.layout.goods_detail_album_item, null);
                return new AlbumItemHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
                AlbumItemHolder itemHolder = (AlbumItemHolder) v;
                // The card is the grandparent of the inner recycler. With more than one album, the
                // first card is set to 295x155 dp with 10/5 dp side padding, the last to its saved
                // size with 5/10 dp padding and a 275 dp wide container, and each middle card to
                // 5/5 dp padding. Each branch resets both the card and the container, so a
                // recycled holder does not keep a size from an earlier position. With a single
                // album no branch runs and the inflated sizes stay.
                if (list.size() > 1 && position == 0) {
                    ((ViewGroup) itemHolder.albumRecycler.getParent().getParent()).setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(295), DensityUtils.dpToPx(155)));
                    ((ViewGroup) itemHolder.albumRecycler.getParent().getParent()).setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(5), 0);
                    itemHolder.itemContainer.setLayoutParams(itemHolder.containerParams);
                } else if (list.size() > 1 && getItemCount() - 1 == position) {
                    ((ViewGroup) itemHolder.albumRecycler.getParent().getParent()).setLayoutParams(itemHolder.cardParams);
                    ((ViewGroup) itemHolder.albumRecycler.getParent().getParent()).setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(10), 0);
                    LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(275), DensityUtils.dpToPx(155));
                    itemHolder.itemContainer.setLayoutParams(loParams);
                } else if (list.size() > 1) {
                    ((ViewGroup) itemHolder.albumRecycler.getParent().getParent()).setLayoutParams(itemHolder.cardParams);
                    itemHolder.itemContainer.setLayoutParams(itemHolder.containerParams);
                    ((ViewGroup) itemHolder.albumRecycler.getParent().getParent()).setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
                }
                // Captures the bound position, so the click reads the album at that index of the
                // full list.
                itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Album4GoodsDetail album4GoodsDetail = list.get(position);
                        // jumpAttributeMap is static and shared, so these entries must be written
                        // right before pageJump reads them. The position is sent one-based: the
                        // third card sends "3".
                        GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", album4GoodsDetail.getAlbumId() + "");
                        GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "专辑");
                        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "albumPage");
                        GoodsDetailDotBuilder.jumpAttributeMap.put("position", String.valueOf(position + 1));
                        GoodsDetailDotBuilder.jumpAttributeMap.put("trackid", album4GoodsDetail.getRecReason());
                        dotBuilder.pageJump();
                        Intent intent = new Intent(getContext(), AlbumDetailActivity.class);
                        intent.putExtra("AlbumsId", list.get(position).getAlbumId() + "");
                        getContext().startActivity(intent);
                    }
                });
                // The visible count text is a fixed prefix followed by the album's product count.
                itemHolder.albumInfoTv.setText("商品" + list.get(position).getProductNum());
                itemHolder.albumNameTv.setText(list.get(position).getName());
                // Each bind makes a fresh horizontal manager for the inner row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(0);
                itemHolder.albumRecycler.setLayoutManager(layoutManager);
                itemHolder.albumRecycler.setVisibility(VISIBLE);
                //设置专辑单品
                if (!CollectionUtils.isEmpty(list.get(position).getGoodsUrlList())) {
                    // Built only when the album has image URLs. It reads the list on every call
                    // rather than keeping a copy.
                    itemHolder.albumRecycler.setAdapter(new RecyclerView.Adapter() {
                        @Override
                        public int getItemCount() {
                            // The smaller of the URL count and maxImageCount: 5 URLs show 3
                            // images, 2 show 2.
                            return maxImageCount > list.get(position).getGoodsUrlList().size() ? list.get(position).getGoodsUrlList().size() : maxImageCount;
                        }

                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
                            return new AlbumImageHolder(View.inflate(getContext(), R.layout.goods_detail_album_image_view, null));
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder v, final int position1) {
                            AlbumImageHolder imageHolder = (AlbumImageHolder) v;
                            // Forces each image to the fixed square before the load, which asks
                            // for the same size.
                            imageHolder.albumImage.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
                            ImageLoader.load(new ImageRequest(imageHolder.albumImage, list.get(position).getGoodsUrlList().get(position1)).resize(imageSize, imageSize));
                            // Tapping an image logs and opens the album using the outer card
                            // position, not position1, so it acts the same as tapping the card.
                            imageHolder.albumImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Album4GoodsDetail album4GoodsDetail = list.get(position);
                                    GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", album4GoodsDetail.getAlbumId() + "");
                                    GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "专辑");
                                    GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "albumPage");
                                    GoodsDetailDotBuilder.jumpAttributeMap.put("position", String.valueOf(position + 1));
                                    GoodsDetailDotBuilder.jumpAttributeMap.put("trackid", album4GoodsDetail.getRecReason());
                                    dotBuilder.pageJump();
                                    Intent intent = new Intent(getContext(), AlbumDetailActivity.class);
                                    intent.putExtra("AlbumsId", list.get(position).getAlbumId() + "");
                                    getContext().startActivity(intent);
                                }
                            });
                        }

                    });
                } else {
                    // Clears images left over from a recycled holder whose earlier album had URLs.
                    itemHolder.albumRecycler.setAdapter(null);
                }
            }
        });
        // Receives the full, uncapped list and the goodsId and dotBuilder held at this moment.
        scrollTracker = new ScrollTracker(layoutManager, dotBuilder, list, goodsId, "专辑", "productPage");
        albumRecyclerView.setOnScrollListener(scrollTracker);
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
    }

    public void setGoodsId(long goodsId) {
        // The callback casts the context to Activity, so this view must be hosted in an Activity.
        // A failure, or an empty or null result, leaves the view's visibility unchanged.
        GoodsAlbumRequest request = new GoodsAlbumRequest(String.valueOf(goodsId), new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                List<Album4GoodsDetail> result = (List<Album4GoodsDetail>) obj;
                // Drops the result once the hosting activity is no longer valid, so no views are
                // touched after it has gone.
                if (!ActivityUtils.isActivityValid((Activity) getContext())) {
                    return;
                }
                if (result != null && result.size() > 0) {
                    setData(result);
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        // Stored before the request is queued, so it is in place when setData builds the tracker.
        this.goodsId = String.valueOf(goodsId);
        TaskExecutor.getInstance().execute(request);
    }

    /**
     * Caches the card's and the container's original layout params, so the bind step can restore
     * them after it overrides them for the first or last position.
     */
    final class AlbumItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView albumNameTv;
        public TextView albumInfoTv;
        public RecyclerView albumRecycler;
        public View itemContainer;
        private ViewGroup.LayoutParams cardParams;
        private ViewGroup.LayoutParams containerParams;

        public AlbumItemHolder(View v) {
            super(v);
            rootView = v;
            // Every card root is fixed at 290x155 dp, whatever the item layout declares.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(290), DensityUtils.dpToPx(155)));
            albumNameTv = (TextView) v.findViewById(R.id.album_name);
            albumInfoTv = (TextView) v.findViewById(R.id.album_info);
            albumRecycler = (RecyclerView) v.findViewById(R.id.album_recycler);
            itemContainer = v.findViewById(R.id.album_item_container);
            cardParams = ((ViewGroup) albumRecycler.getParent().getParent()).getLayoutParams();
            containerParams = itemContainer.getLayoutParams();
        }
    }

    final class AlbumImageHolder extends RecyclerView.ViewHolder {
        public QuanotoImageView albumImage;

        public AlbumImageHolder(View v) {
            super(v);
            // The root of goods_detail_album_image_view must itself be a QuanotoImageView, or this
            // cast fails.
            albumImage = (QuanotoImageView) v;
        }
    }
}
