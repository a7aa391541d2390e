/*
 * Lets the user page through one or more images and, on the next button, returns them to the
 * caller as a JSON list. setupViewPager fills mPageItems from either a single "IMAGE_PATH"
 * argument or the "PREVIEW_CHECKED" list, and the adapter and the page title both read that list.
 * The next click builds Image objects from local paths, or first copies content-URI images into
 * the cache through CopyImageTask. onNext then either sends them straight back or, when
 * params.syncUpload is set, uploads them and fills in their CDN URLs first. sendResult sets the
 * activity result and pops the controller stack with the same intent.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import uploader.ImageUploadResult;

public class DegradeImageEditFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private Toolbar mToolbar;

    private CompatViewPager mViewPager;

    /**
     * Shared by the pager adapter, the title counter and both copy paths; filled once in
     * setupViewPager.
     */
    private List<PageItem> mPageItems = new ArrayList<PageItem>();

    private DegradeImageEditAdapter mAdapter;

    /**
     * Only the syncUpload flag is read from these params, in onNext.
     */
    private DrabelorParams params;

    /**
     * Local paths in upload order; uploadImageList holds the returned URLs in the same order, so
     * index j matches the two in loadData.
     */
    private List<String> localImageList;

    private List<String> uploadImageList;

    /**
     * Pairs a page's media with its view; the view is inflated with no parent in the constructor,
     * so the fragment's context must be available when a PageItem is created.
     */
    public class PageItem {
        public View itemView;
        public MediaImage data;

        public PageItem() {
            this.itemView = LayoutInflater.from(DegradeImageEditFragment.this.getContext()).inflate(R.layout.drabelor_image_edit, null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be present; the params are read under "pissaro_drabelor_param".
        params = (DrabelorParams) (getArguments().getSerializable("pissaro_drabelor_param"));
        return inflater.inflate(R.layout.fragment_image_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity nothing is set up, so the toolbar and pager stay unset.
        if (getActivity() == null)
            return;

        setupToolbar(view);
        setupViewPager(view);
    }

    /**
     * step 2：回填上传地址，返回结果
     * @param localPaths  源文件路径
     * @param dataList  待返回的图片列表
     */
    private void loadData(List<String> localPaths, List<Image> dataList) {
        // Index j pairs the j-th uploaded URL and local path with the j-th image that has a path;
        // images without a path are skipped, as in syncUpload.
        for (int i = 0, j = 0; i < dataList.size() && j < uploadImageList.size(); i++) {
            Image image = dataList.get(i);
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            // Example: images A (path), B (empty path), C (path) with two URLs: A gets URL 0 and
            // local path 0, B is skipped, C gets URL 1 and local path 1.
            image.setCdnURL(uploadImageList.get(j));
            image.setPath(localPaths.get(j));
            j++;
        }
        // The full list, skipped entries included, is returned.
        sendResult(dataList);
    }

    /**
     * step 1: 点击下一步，激活上传
     */
    private void onNext(List<Image> images) {
        // With syncUpload the result is sent only after the uploads complete; otherwise the images
        // go back with their local paths only.
        if (params.syncUpload) {
            syncUpload(images);
        } else {
            sendResult(images);
        }
    }

    private void sendResult(List<Image> images) {
        Activity activity = getActivity();
        // With no activity the result is dropped.
        if (activity == null)
            return;
        // Serializing, parsing into a JSONArray and serializing again yields the JSON text of the
        // image list stored under "IMAGE_PATH".
        JSONArray array = JSON.parseArray(JSON.toJSONString(images));
        Intent data = new Intent();
        data.putExtra("IMAGE_PATH", JSON.toJSONString(array));
        activity.setResult(Activity.RESULT_OK, data);

        // If no controller manager exists, the result is still set on the activity but nothing is
        // popped; otherwise popAll receives the same intent.
        TPControllerManager controllerManager = TPControllerManager.getInstance(activity);
        if (controllerManager == null)
            return;
        controllerManager.popAll(data);
    }

    /**
     * Bound to the next button; only onSingleClick acts, onFastClick is empty.
     */
    private final CustomClickListener nextClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick() {
            List<Image> images = new ArrayList<>();
            for (PageItem item : mPageItems) {
                Image image = new Image();
                // As soon as any item has a content URI, CopyImageTask is started for the whole
                // list and this loop stops; the images built so far are discarded, and the task
                // writes a cache copy for every page.
                if (item.data.getContentUri() != null) {
                    new CopyImageTask(DegradeImageEditFragment.this).execute();
                    return;
                }
                // Otherwise the item's own path is used unchanged.
                image.setPath(item.data.getPath());
                images.add(image);
            }
            onNext(images);
        }

        @Override
        public void onFastClick() {
        }
    };

    private void setupToolbar(@NonNull View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.drabelor_ic_chevron_left_light_24dp);
        // Back finishes the activity without setting a result.
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        View nextView = view.findViewById(R.id.nav_go_next);
        nextView.setOnClickListener(nextClickListener);
    }

    private void setupViewPager(@NonNull View view) {
        mViewPager = view.findViewById(R.id.imageViewPager);
        // A non-empty "IMAGE_PATH" wins and gives exactly one page; only when it is empty is the
        // "PREVIEW_CHECKED" list read.
        String data = getArguments().getString("IMAGE_PATH");
        if (!TextUtils.isEmpty(data)) {
            PageItem item = new PageItem();
            MediaImage dataItem = new MediaImage();
            dataItem.setPath(data);
            item.data = dataItem;
            mPageItems.add(item);
        } else {
            List<MediaImage> imageList = getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            // With no list the pager gets no adapter and the title is never set.
            if (imageList == null) {
                return;
            }
            for (int i = 0; i < imageList.size(); i++) {
                PageItem item = new PageItem();
                item.data = imageList.get(i);
                mPageItems.add(item);
            }
        }
        // Keeps two pages on each side attached, so up to five pre-inflated views can be in the
        // pager at once.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        mAdapter = new DegradeImageEditAdapter(getContext(), mPageItems);
        mViewPager.setAdapter(mAdapter);
        // Sets the initial title, e.g. "1/3" for three pages.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so position 2 of three pages shows "3/3".
        mToolbar.setTitle(position + 1 + "/" + mPageItems.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Copies each page's content URI into the process cache "image" directory on a background
     * thread and hands the resulting file paths to onNext on the main thread. The fragment is held
     * weakly, and both steps stop if it is gone or detached.
     */
    public static class CopyImageTask extends AsyncTask<Void, Void, List<Image>> {
        private final WeakReference<DegradeImageEditFragment> weakFragment;
        File cacheDir;

        public CopyImageTask(DegradeImageEditFragment f) {
            this.weakFragment = new WeakReference<>(f);
            // The cache directory is resolved in the constructor, on the calling thread, while the
            // fragment's context is available.
            this.cacheDir = DirectoryLayout.getProcessCacheDirByType(f.getContext(), "image");
        }

        @Override
        public List<Image> doInBackground(Void... voids) {
            DegradeImageEditFragment f = weakFragment.get();
            if (f == null || f.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();

            List<Image> result = new ArrayList();
            for (PageItem item : f.mPageItems) {
                // File names come from the MediaImage hashCode, e.g. "image12345.jpg"; the path is
                // recorded in the result before the copy runs.
                File file = new File(cacheDir, "image" + item.data.hashCode() + ".jpg");
                Image image = new Image();
                image.setPath(file.getAbsolutePath());
                result.add(image);
                TPFileUtils.copyFile(f.getContext(), item.data.getContentUri(), file);
            }

            return result;
        }

        @Override
        public void onPostExecute(List<Image> result) {
            super.onPostExecute(result);

            DegradeImageEditFragment f = weakFragment.get();
            if (f == null || f.isDetached()) {
                return;
            }

            f.onNext(result);
        }
    }

    /**
     * Uploads every image with a non-empty path in parallel and waits for all of them with
     * Single.zip; each upload reports its own success or error to the tracker.
     */
    private void syncUpload(List<Image> imageList) {
        // Both lists are reset, so each call starts from empty.
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        ArrayList<Single<ImageUploadResult>> imageResults = new ArrayList(8);
        DataService service = DataService.newInstance(null);

        for (Image image : imageList) {
            if (image == null || image.getPath() == null || image.getPath().equals("")) {
                continue;
            }
            localImageList.add(image.getPath());
            // Copied into a final local so the tracker lambdas capture this image's own path.
            final String path = image.getPath();
            imageResults.add(service.sendImage(image.getPath(), null).doOnError(error -> PublishModuleTracker.TRACKER.onImageUploadError(error, path))
                    .doOnSuccess(o -> {
                        PublishModuleTracker.TRACKER.onImageUploadSuccess(path);
                    }));
        }
        // zip hands over an Object[] in the same order as imageResults, so result[i] is the upload
        // of the i-th non-skipped image.
        Single<ImageUploadResult[]> sendImages = Single.zip(imageResults, union -> {
            ImageUploadResult[] result = new ImageUploadResult[union.length];
            for (int i = 0; i < union.length; i++) {
                result[i] = (ImageUploadResult) union[i];
            }
            return result;
        });
        // The URLs are appended in that order, then loadData pairs them back with the images.
        sendImages.subscribe(imageUploadResults -> {
            for (ImageUploadResult imageUploadResult : imageUploadResults) {
                String url = imageUploadResult.getFileUrl();
                uploadImageList.add(url);
            }
            loadData(localImageList, imageList);
        }, volLeyError -> volLeyError.toString());
    }
}
