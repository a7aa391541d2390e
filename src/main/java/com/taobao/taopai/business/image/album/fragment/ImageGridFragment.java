/*
 * Shows one album's images in a RecyclerView through MediaImageAdapter, with ImageCursorHelper
 * loading them and reporting back through onLoadFinished. onViewCreated builds the adapter, hands
 * it the listeners stored earlier, then starts loading with the fragment arguments; restart
 * reloads with a new bundle such as a chosen album. The remaining public methods delegate to the
 * adapter so host fragments can read and change the selection. All of them require onViewCreated
 * to have run, since the adapter and helper are created there.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter;
import com.taobao.drabelor.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.edit.view.GridItemDecoration;
import com.taobao.taopai.business.util.OrangeUtil;

import java.util.List;

public class ImageGridFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {

    private RecyclerView mRecyclerView;

    private MediaImageAdapter mMediaImageAdapter;

    private ImageCursorHelper mImageCursorHelper;

    private TextView mNoImageView;

    /**
     * Kept here because hosts set them before this view exists; they reach the adapter only in
     * onViewCreated, so a listener set afterwards is not passed on.
     */
    private MediaImageAdapter.OnCheckedChangeListener mOnCheckedChangeListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override public int getLayoutResId() {
        return R.layout.tp_image_grid_fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.image_gallery);
        mNoImageView = (TextView)view.findViewById(R.id.no_image);

        mRecyclerView.setHasFixedSize(true);
        int space = getResources().getDimensionPixelSize(R.dimen.oh);
        mRecyclerView.addItemDecoration(new GridItemDecoration(space));

        // Flag read through OrangeUtil and handed to the adapter constructor; its effect lies
        // inside the adapter.
        boolean preferFilePath = OrangeUtil.getImageGalleryPreferFilePath();
        mMediaImageAdapter = new MediaImageAdapter(getActivity(), mRecyclerView, preferFilePath);

        mRecyclerView.setAdapter(mMediaImageAdapter);

        mMediaImageAdapter.setOnItemClickListener(mOnItemClickListener);
        mMediaImageAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mImageCursorHelper = new ImageCursorHelper(getActivity(), this);

        // Loading starts only after the adapter and listeners are in place, so onLoadFinished
        // always finds mMediaImageAdapter set.
        mImageCursorHelper.start(getArguments());

    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Releases the loader helper; the method name is spelled as the helper defines it.
        mImageCursorHelper.destory();

    }

    /**
     * A non-empty result replaces the items, scrolls to the top and shows the grid. An empty
     * result only swaps visibility to the no-image text, leaving the adapter's old items in place.
     * The list must be non-null.
     */
    @Override public void onLoadFinished(List<MediaImage> mediaImageList) {
        if(mediaImageList.size()>0){
            mMediaImageAdapter.replace(mediaImageList);
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoImageView.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            mNoImageView.setVisibility(View.VISIBLE);
        }

    }

    @Override public void onLoaderReset() {

    }

    public List<MediaImage> getAll() {
        return mMediaImageAdapter.getAll();
    }

    public List<MediaImage> getChecked() {
        return mMediaImageAdapter.getChecked();
    }

    public MediaImage getItem(int position){
        return mMediaImageAdapter.getItem(position);
    }

    /**
     * Takes a full list and lets the adapter apply it as a diff; the gallery uses this after
     * merging images edited in preview.
     */
    public void replaceWithDiff(List<MediaImage> mediaImageList) {
        mMediaImageAdapter.replaceWithDiff(mediaImageList);
    }

    /**
     * Passes the bundle (for example one holding ALBUM) to the helper, which reloads and calls
     * onLoadFinished again.
     */
    public void restart(Bundle bundle) {
        mImageCursorHelper.restart(bundle);
    }

    public void setChecked(List<MediaImage> checkList) {
        mMediaImageAdapter.setChecked(checkList);
    }
}
