/*
 * Shows one page per edit item, reusing the view each item already holds, attaching a freshly
 * created compositor to its GPU image view and loading its image asynchronously at the size given
 * by BitmapSizeUtil. The outcome of each load drives an info overlay (loading text, or failure
 * text with a retry button) and the matching OnBitmapLoadedListener callback, and an item is
 * marked editable only after a bitmap arrives. Tapping retry repeats the same load from the
 * failure state. Overlay changes are skipped entirely for local items, so only non-local items
 * ever show loading or retry states.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoto.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;

import java.util.List;

public class MultipleEditAdapter extends PagerAdapter {

    /**
     * Page items supplied by the caller, indexed by pager position; each carries its own itemView
     * and GPU view, so this adapter inflates nothing itself.
     */
    private List<ImageMultipleEditFragment.PageItem> mData;

    private Context mContext;

    private OnBitmapLoadedListener mOnBitmapLoadedListener;

    private SessionClient mSessionClient;

    private SessionBootstrap mSessionBootstrap;

    private int mCurrentPosition = -1;

    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> data, SessionClient client, SessionBootstrap sessionBootstrap) {
        mContext = context;
        mData = data;
        mSessionClient = client;
        mSessionBootstrap = sessionBootstrap;
    }

    /**
     * Hides the overlay after a successful load; returns early when the layout has no overlay
     * container or the item is local.
     */
    private void hideInfoContainer(ImageMultipleEditFragment.PageItem item, RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }
        if (item.data.isLocal()) {
            return;
        }
        rlInfoContainer.setVisibility(View.GONE);
    }

    /**
     * Puts the overlay into its loading state: retry button hidden, loading icon and waiting text
     * shown, under the same null and local guards as the other overlay methods.
     */
    private void showLoadingView(ImageMultipleEditFragment.PageItem item, RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }
        if (item.data.isLocal()) {
            return;
        }
        rlInfoContainer.setVisibility(View.VISIBLE);
        TextView tvInfoRetry = rlInfoContainer.findViewById(R.id.tv_info_retry);
        tvInfoRetry.setVisibility(View.GONE);
        ImageView ivInfoIcon = rlInfoContainer.findViewById(R.id.iv_info_icon);
        ivInfoIcon.setImageResource(R.drawable.util_pic_loadpic);
        TextView tvInfoDesc = rlInfoContainer.findViewById(R.id.tv_info_desc);
        tvInfoDesc.setText("图片加载中，请稍等");
        tvInfoDesc.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the overlay into its failure state and installs a click listener that reruns the load;
     * because the failure branch calls this method again, each failed attempt re-installs a fresh
     * listener.
     */
    private void showRetryView(RelativeLayout rlInfoContainer, ImageMultipleEditFragment.PageItem item) {
        if (rlInfoContainer == null) {
            return;
        }
        if (item.data.isLocal()) {
            return;
        }
        rlInfoContainer.setVisibility(View.VISIBLE);
        TextView tvInfoRetry = rlInfoContainer.findViewById(R.id.tv_info_retry);
        tvInfoRetry.setVisibility(View.VISIBLE);
        ImageView ivInfoIcon = rlInfoContainer.findViewById(R.id.iv_info_icon);
        ivInfoIcon.setImageResource(R.drawable.util_pic_loadfail);

        final FeatureGPUImageView photoView = item.getGPUImageView();

        tvInfoRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The retry uses the same path and size bounds as the first load in
                // instantiateItem.
                String path = item.data.getRegularPath();

                BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
                ImageSupport.getImageBitmap(path,
                    new ImageOptions.Builder()
                        .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                        .build())
                    .subscribe(drawable -> {
                        final Bitmap bitmap = drawable.getBitmap();
                        // A null bitmap on retry returns without changing anything, so the retry
                        // view stays visible and the item stays uneditable.
                        if (bitmap == null) {
                            return;
                        }
                        item.data.setWidth(bitmap.getWidth());
                        item.data.setHeight(bitmap.getHeight());
                        item.setEditable(true);
                        if (mOnBitmapLoadedListener != null) {
                            // The index is looked up at callback time with indexOf, so it reflects
                            // the item's current place in the list, or -1 if it has been removed;
                            // unlike instantiateItem, the listener hears of success before the
                            // image is set.
                            mOnBitmapLoadedListener.onBitmapLoaded(bitmap, mData.indexOf(item));
                        }
                        // The 1.0f forces float division: a 1200x800 bitmap gives 1.5, whereas
                        // integer division would give 1.
                        photoView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                        photoView.setImage(bitmap);
                        // Posting puts the overlay change on the view's UI queue, so it runs after
                        // setImage and on the UI thread.
                        photoView.post(new Runnable() {
                            @Override
                            public void run() {
                                hideInfoContainer(item, rlInfoContainer);
                            }
                        });
                    }, throwable -> {
                        showRetryView(rlInfoContainer, item);
                        item.setEditable(false);
                        if (mOnBitmapLoadedListener != null) {
                            mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
                        }
                    });
            }
        });
        TextView tvInfoDesc = rlInfoContainer.findViewById(R.id.tv_info_desc);
        tvInfoDesc.setText("图片加载失败，请重试");
        tvInfoDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is identified by its own view, because instantiateItem returns the item's
        // itemView as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageMultipleEditFragment.PageItem item = mData.get(position);
        // The view is reused across instantiations; ViewGroup.addView throws if it still has a
        // parent, so destroyItem must remove it before this position is instantiated again.
        View itemView = item.itemView;

        final FeatureGPUImageView photoView = item.getGPUImageView();
        // A new compositor is created and attached every time the page is instantiated.
        Compositor compositor = mSessionBootstrap.createImageCompositor(mSessionClient);
        // all shards except bit 0x20000
        compositor.setShardMask(-131073);
        photoView.setCompositor(mSessionClient, compositor);
        final RelativeLayout rlInfoContainer = itemView.findViewById(R.id.rl_info_container);
        container.addView(itemView);
        // The item stays uneditable until a bitmap arrives, whatever its earlier state was.
        item.setEditable(false);

        // Deferred with post, so the loading overlay and onBitmapLoading run on a later turn of
        // the UI queue rather than inside instantiateItem.
        container.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView(item, rlInfoContainer);
                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoading(position);
                }
            }
        });
        String path = item.data.getRegularPath();
        // The requested size comes from BitmapSizeUtil and is passed as an override to the image
        // loader.
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(path,
            new ImageOptions.Builder()
                .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                .build())
            .subscribe(drawable -> {
                final Bitmap bitmap = drawable.getBitmap();
                if (bitmap == null) {
                    // A null bitmap is handled like a failed load.
                    showRetryView(rlInfoContainer, item);
                    item.setEditable(false);
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
                    }
                    return;
                }
                item.setEditable(true);
                // The item's width and height are set from the decoded bitmap, not from the source
                // file.
                item.data.setWidth(bitmap.getWidth());
                item.data.setHeight(bitmap.getHeight());
                photoView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                photoView.setImage(bitmap);
                photoView.post(new Runnable() {
                    @Override
                    public void run() {
                        hideInfoContainer(item, rlInfoContainer);
                        // Success is reported with the position captured at instantiation, and
                        // only after the overlay has been hidden.
                        if (mOnBitmapLoadedListener != null) {
                            mOnBitmapLoadedListener.onBitmapLoaded(bitmap, position);
                        }
                    }
                });
            }, throwable -> {
                // On failure the retry view and its click listener are installed, and the failure
                // index is looked up with indexOf.
                showRetryView(rlInfoContainer, item);
                item.setEditable(false);
                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(item));
                }
            });
        // Returning itemView makes it the page key that isViewFromObject compares against.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        mOnBitmapLoadedListener = listener;
    }

    /**
     * onBitmapLoading fires once per instantiation; onBitmapLoaded or onBitmapLoadFailed fire for
     * each load attempt, including retries, and the listener is read at callback time.
     */
    public interface OnBitmapLoadedListener {

        void onBitmapLoading(int position);

        void onBitmapLoaded(Bitmap bitmap, int position);

        void onBitmapLoadFailed(int position);
    }
}
