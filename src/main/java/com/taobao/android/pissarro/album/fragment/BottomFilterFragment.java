/*
 * Horizontal strip of filter previews. onCreate shrinks mOriginalBitmap to a square thumbnail and
 * starts FilterAppliedTask. That task renders each default FilterEffect with GPUImage off the main
 * thread and hands the list back to onPostExecute, which fills the adapter. Tapping an item
 * reports its FilterType to OnFilterChangedListener, and setSelected lets the host highlight a
 * type and scroll to it. setOriginalBitmap must be called before onCreate, because the thumbnail
 * is taken only there.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.adapter.BottomFilterAdapter;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.preview.adapter.LinearItemDecoration;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class BottomFilterFragment extends BaseFragment {

    private View.OnClickListener mOnCloseClickListener;
    private OnFilterChangedListener mOnFilterChangedListener;
    private RecyclerView mRecyclerView;
    private BottomFilterAdapter mAdapter;

    /**
     * Source image for the preview thumbnails; it is read only once, in onCreate.
     */
    private Bitmap mOriginalBitmap;

    static {
        ReportUtil.addClassCallTime(-337978403);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        mOnFilterChangedListener = listener;
    }


    public void setOriginalBitmap(Bitmap originalBitmap) {
        // This is a reference comparison, so setting the same bitmap object again changes nothing.
        if (mOriginalBitmap != originalBitmap) {
            this.mOriginalBitmap = originalBitmap;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new BottomFilterAdapter(getActivity());
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ClickTracker.trackItemClick(adapterView, view, position);
                // The effect is looked up by position in whatever list the adapter holds at tap
                // time.
                FilterEffect effect = mAdapter.getItem(position);
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterChanged(effect.getType());
                }
            }
        });

        // The float dimension is truncated to whole pixels (e.g. 60.5 gives 60). extractThumbnail
        // then scales and centre-crops the source to a size-by-size square.
        int size = (int) getResources().getDimension(R.dimen.pissarro_filter_item_size);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(mOriginalBitmap, size, size);
        // The task starts before the view exists. The adapter is already created above, so a
        // result that arrives early is still stored and shown once onViewCreated attaches the
        // adapter.
        new FilterAppliedTask(this, bitmap, FilterEffect.getDefaultFilters()).execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A fixed size lets RecyclerView skip re-measuring itself when item contents change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.pissarro_filter_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_filter_fragment;
    }

    /**
     * Called on the main thread by FilterAppliedTask; it swaps the adapter contents for the
     * effects carrying rendered previews.
     */
    public void onPostExecute(List<FilterEffect> result) {
        mAdapter.replace(result);
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        // A null type leaves both the selection and the scroll position unchanged.
        if (type != null) {
            // Scrolls to position 0 when the adapter does not exist yet.
            int position = 0;
            if (mAdapter != null) {
                mAdapter.setSelected(type);
                position = mAdapter.getPosition(type);
            }

            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Static, and holds the fragment only weakly, so a pending render does not keep a destroyed
     * fragment reachable.
     */
    public static class FilterAppliedTask extends AsyncTask<Void, Void, List<FilterEffect>> {

        private WeakReference<BottomFilterFragment> mWeakFragment;
        private Bitmap mBitmap;
        private List<FilterEffect> mFilterEffects;

        static {
            ReportUtil.addClassCallTime(2051760099);
        }

        public FilterAppliedTask(BottomFilterFragment fragment, Bitmap bitmap, List<FilterEffect> effects) {
            mBitmap = bitmap;
            mWeakFragment = new WeakReference<BottomFilterFragment>(fragment);
            mFilterEffects = effects;
        }

        @Override
        protected List<FilterEffect> doInBackground(Void... params) {
            BottomFilterFragment fragment = mWeakFragment.get();
            // If the fragment has been collected, the effects are returned without preview
            // bitmaps; onPostExecute then drops them too.
            if (fragment == null) {
                return mFilterEffects;
            }

            // A single GPUImage is reused. The source image is set once and only the filter
            // changes per effect, so each effect gets its own bitmap rendered from the same
            // thumbnail.
            GPUImage gpuImage = new GPUImage(fragment.getContext());
            gpuImage.setImage(mBitmap);
            for (FilterEffect effect : mFilterEffects) {
                gpuImage.setFilter(GPUImageFilterTools.createFilterForType(
                        fragment.getContext(), effect.getType()));
                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                // Effects are changed in place, and the same list object is returned.
                effect.setEffectBitmap(bitmap);
            }
            return mFilterEffects;
        }

        @Override
        protected void onPostExecute(List<FilterEffect> result) {
            super.onPostExecute(result);
            BottomFilterFragment fragment = mWeakFragment.get();
            // Delivery is skipped when the fragment has been collected while rendering.
            if (fragment != null) {
                fragment.onPostExecute(result);
            }
        }
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(GPUImageFilterTools.FilterType type);
    }
}
