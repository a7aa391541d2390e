/*
 * Bindable state for a paged multi-image editor, tying each page's fragment in the
 * ImagePageAdapter to the MediaImage at the same index in the list. It tracks the current page,
 * serves that image's size, path and state to bindings, and raises property-change events when the
 * page, a path or a state changes. Filter and watermark changes are pushed into the current page's
 * composition, and a page's merged bitmap is captured through the ImageMergeMananger, which
 * setMergeMananger must supply before getMergeBitmap is called.
 */
package com.taobao.taopai.business.image.edit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;

import java.util.List;

public class ImageEditCompat extends BaseObservable {
    public static String STATE_START = "state_start";
    public static String STATE_LOADED = "state_loaded";
    public static String STATE_ERROR = "state_error";


    /**
     * Index into both the adapter and mMediaImageList; it starts at 0, and any out-of-range value
     * makes the list lookups throw.
     */
    private int mCurrentImagePage;
    private ImagePageAdapter mPageAdapter;
    private List<MediaImage> mMediaImageList;
    private ImageMergeMananger mMergeMananger;

    public ImageEditCompat(List<MediaImage> imageList, ImagePageAdapter adapter) {
        mMediaImageList = imageList;
        mPageAdapter = adapter;
    }

    public void filterTrackChange() {
        // The composition is told about the change first; the filter is then read from the page's
        // project and copied onto the matching MediaImage, so the list follows the page.
        Project project = ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage))
                .getProject();
        ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getCompositor()
                .getComposition().notifyContentChanged(project, 1);
        FilterRes1 filter = ProjectCompat.getFilter(project);

        MediaImage userImage = mMediaImageList.get(mCurrentImagePage);
        userImage.setFilterRes(filter);
    }

    public void getMergeBitmap(final int page, final ImageMergeCallback mergeCallback) {
        ((ImagePageFragment) mPageAdapter.getItem(page))
                .saveSyncDraft(mMergeMananger.getModuleManager(), mMediaImageList, false);
        mMergeMananger.captureBitmap(mMediaImageList.get(page), page,
                new ImageMergeMananger.CaptureCallback() {
                    @Override
                    public void onCaptured(final Bitmap bm) {
                        // The caller's callback is optional; with null the captured bitmap is
                        // dropped.
                        if (mergeCallback != null) {
                            mergeCallback.onMerged(bm);
                        }
                    }
                });
    }

    public int getCurrentImagePage() {
        return mCurrentImagePage;
    }

    public String getCurrentImageState() {
        return mMediaImageList.get(mCurrentImagePage).getState();
    }

    public int getImageHeight() {
        return (int) mMediaImageList.get(mCurrentImagePage).getHeight();
    }

    public String getImagePath(int page) {
        return mMediaImageList.get(page).getRegularPath();
    }

    public int getImageSize() {
        // The count comes from the adapter, not the image list, so both must stay the same length.
        return mPageAdapter.getCount();
    }

    public int getImageWidth() {
        return (int) mMediaImageList.get(mCurrentImagePage).getWidth();
    }

    public Project getProject() {
        return ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getProject();
    }

    public void setCurrentImagePage(int page) {
        mCurrentImagePage = page;
        notifyPropertyChanged(42);
    }

    public void setImagePath(int position, String path) {
        // After a new path, the id, draft id and sync flag are reset, so the image no longer
        // points at its earlier draft.
        mMediaImageList.get(position).setPath(path);
        mMediaImageList.get(position).setId(Long.MIN_VALUE);
        mMediaImageList.get(position).setDraftId("");
        mMediaImageList.get(position).setShouldSyncDraft(false);
        // The adapter refresh rebuilds pages to show the new path, and the property event updates
        // bindings.
        mPageAdapter.notifyDataSetChanged();
        notifyPropertyChanged(42);
    }

    public void setImageState(int position, String state) {
        mMediaImageList.get(position).setState(state);
        notifyPropertyChanged(43);
    }

    @SuppressLint("WrongConstant")
    public void waterMarkChange() {
        // Same notification path as filterTrackChange, but only the composition is told; no
        // MediaImage field changes.
        Project project = ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage))
                .getProject();
        ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getCompositor()
                .getComposition()
                .notifyContentChanged(project, 1024);
    }

    public void setMergeMananger(ImageMergeMananger mergeMananger) {
        this.mMergeMananger = mergeMananger;
    }
}
