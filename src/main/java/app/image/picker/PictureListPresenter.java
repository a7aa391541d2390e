/*
 * Keeps the picker's list of image items in step with an adapter, uploading each newly picked
 * local file and tracking its progress on the item. Local paths and remote URLs both become
 * entries in the shared items list; remote ones get a synthetic local path starting with
 * no_local_path_prefix_ so deletion logic can tell them apart. Upload callbacks look up their
 * item's position in items when they fire and refresh only that row. onActivityResult applies a
 * picker result in a fixed order: sticker tags, then deletions, then additions, then the
 * add-button state, and reports the list through callback.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.util.StringHelper;
import app.util2.ListUtils;

import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import imageprocess.FileInterceptor;
import imageprocess.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PictureListPresenter {

    /**
     * Every add and remove changes this list in place, and the upload callbacks find rows in it
     * with indexOf, so positions are never cached.
     */
    public List<ImageGallery.ImageItem> items;
    public int maxCount;
    public ImagePickerAdapter adapter;
    public int maxHeight;
    public int maxWidth;
    public String uploadUrl;
    public FileInterceptor fileProcessor;
    /**
     * Optional; changes to items are reported only when it is non-null.
     */
    public Callback2 callback;

    public interface Callback2 {
        void onItemsChanged(List<ImageGallery.ImageItem> items);

        void onReset();
    }

    public PictureListPresenter(ImagePickerAdapter adapter, List<ImageGallery.ImageItem> items, int maxCount) {
        this.items = items;
        this.adapter = adapter;
        this.maxCount = maxCount;//图片放入的最大张数
    }

    //本地图片
    public void addLocalPaths(List<String> imgList) { //单次上传的item集合放入items集合
        if (ListUtils.isEmptyCollection(imgList)) {
            return;
        }

        //imgList集合中去除是items集合中元素的
        ListUtils.removeMatching(imgList, new ListUtils.Predicate2<String>() {
            @Override
            public boolean test(String path) {
                // Blank paths count as matches, so they are dropped along with paths already in
                // items, and the caller's imgList is modified in place.
                if (TextUtils.isEmpty(path)) return true;

                for (ImageGallery.ImageItem item : items) {
                    if (item == null) continue;
                    if (path.equals(item.getLocalPath())) return true;
                }
                return false;
            }
        });

        // Each remaining path becomes a new item and starts uploading at once; the adapter is not
        // notified here, so callers such as onActivityResult call refreshAddState afterwards.
        for (String str : imgList) {
            ImageGallery.ImageItem item = new ImageGallery.ImageItem(str);
            this.items.add(item);
            uploadItem(item); //上传文件
        }
        if (callback != null) {
            callback.onItemsChanged(items);
        }
    }

    /**
     * Builds an ImageUploader for the item's local path bounded by maxWidth and maxHeight, writes
     * status, progress and URL updates back onto the item, adds fileProcessor followed by a
     * bounds-reading interceptor, then starts the upload.
     */
    public void uploadItem(final ImageGallery.ImageItem item) {
        ImageUploader uploader = new ImageUploader(
                uploadUrl,
                item.getLocalPath(), //本地选择的路径
                maxWidth,
                maxHeight,
                new ImageUploader.UploadCallback() {
                    @Override
                    public void onFailure(int total, String msg) {
                        item.setStatus(4);
                        item.setProgres(0);
                        item.setUrl(null);

                        // The index is looked up when the callback fires because items may have
                        // shifted or lost this item since the upload began; a negative index skips
                        // the row refresh, though the item's fields are already updated.
                        int index = items.indexOf(item);
                        if (index < 0) {
                            return;
                        }

                        adapter.notifyItemChanged(index);
                    }

                    @Override
                    public void onSuccess(String response) {
                        item.setStatus(3);
                        item.setProgres(100);

                        // The width and height recorded by the bounds interceptor below are
                        // appended to the returned URL.
                        String url = appendSizeQuery(response, item);
                        item.setUrl(url);

                        int index = items.indexOf(item);
                        if (index < 0) {
                            return;
                        }

                        adapter.notifyItemChanged(index);
                    }
                });

        uploader.listener = new ImageUploader.ProgressListener() { //由notyfyItemChanged更新界面
            @Override
            public void onProgress2(long currentSize, long contentLength, boolean done, int percentage) {
                // A finished transfer gets the same status 3 and progress 100 that onSuccess sets;
                // otherwise status 2 with the reported percentage.
                if (done) {
                    item.setStatus(3);
                    item.setProgres(100);
                } else {
                    item.setStatus(2);
                    item.setProgres(percentage);
                }

                int index = items.indexOf(item);
                if (index < 0) {
                    return;
                }

                adapter.notifyItemChanged(index);
            }
        };
        uploader.addInterceptor(fileProcessor);
        uploader.addInterceptor(new FileInterceptor() {
            @Override
            public File process(File file) {
                if (file == null || !file.isFile() || !file.exists()) {
                    return null;
                }

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the image header is read, so no pixel memory is allocated; outWidth and
                    // outHeight carry the dimensions.
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    item.setWidth(options.outWidth);
                    item.setHeight(options.outHeight);
                } catch (Throwable ignore) {
                }

                // The file is passed on unchanged, and any decoding error is swallowed above so
                // measuring never stops the upload.
                return file;
            }
        });
        uploader.upload();
        item.setStatus(2);
    }

    /**
     * Returns url with the item's dimensions as a klsize query, so 640 wide and 480 high gives url
     * followed by ?klsize=640x480; an empty url, a null item or a zero dimension returns url as
     * given.
     */
    public final String appendSizeQuery(String url, ImageGallery.ImageItem item) {
        if (TextUtils.isEmpty(url) || item == null) {
            return url;
        }

        int width = item.getWidth();
        int height = item.getHeight();
        if (width != 0 && height != 0) {
            return url + "?klsize=" + width + "x" + height;
        }

        return url;
    }

    //网络图片
    public void addRemoteUrls(List<String> urls) {
        if (ListUtils.isEmptyCollection(urls)) {
            return;
        }

        for (String url : urls) {
            if (url == null) continue;

            ImageGallery.ImageItem item = new ImageGallery.ImageItem();
            // This synthetic path is the only key removeByPaths can match for a remote item; two
            // URLs with the same hashCode get the same key.
            item.setLocalPath("no_local_path_prefix_" + url.hashCode());
            // Remote items need no upload, so they start in the finished state.
            item.setProgres(100);
            item.setStatus(3);
            item.setUrl(url);

            items.add(item);
        }

        if (callback != null) {
            callback.onItemsChanged(items);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Removes each item whose local path equals any non-empty argument; null items are removed too
     * when at least one non-empty path is given. The adapter is not notified, so callers follow
     * with refreshAddState.
     */
    public void removeByPaths(String... paths) {
        if (paths == null || paths.length == 0){
            return;
        }

        ListUtils.removeMatching(items, new ListUtils.Predicate2<ImageGallery.ImageItem>() {
            @Override
            public boolean test(final ImageGallery.ImageItem item) {
                for (String path : paths) {
                    if (TextUtils.isEmpty(path)) continue;

                    if (item == null || path.equals(item.getLocalPath())) return true;
                }
                return false;
            }
        });

        if (callback != null) {
            callback.onItemsChanged(items);
        }
    }

    //处理上传图片后
    public void onActivityResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        //贴纸的打标操作
        if (adapter != null && data != null && adapter.jumpToSticker) {
            try {
                Map<ImageKey, ArrayList<PictureStickerItem>> imageTags = adapter.imageTags;
                if (imageTags != null) {
                    imageTags.clear();
                    for (ImageKey item : imageTags.keySet()) {
                        String localPath = item.getmLocalUrl();
                        if (StringHelper.isBlank(localPath) || localPath.startsWith("no_local_path_prefix_")) { //本地路径,还是网络图片前缀
                            imageTags.remove(item); //包含网络路径地址删除
                        }
                    }
                }

                // Returning here ends the whole method, so deletions and selections carried in
                // data are not applied for this result.
                if (data.getBooleanExtra("extra_image_multi_clear_sticker", false)) { //打标操作
                    return;
                }

                // The tags arrive as a Serializable extra; the unchecked cast and any other
                // failure are absorbed by the surrounding catch.
                Map<ImageKey, ArrayList<PictureStickerItem>> tagsMap = (Map<ImageKey, ArrayList<PictureStickerItem>>) data.getSerializableExtra("extra_iamge_tags_map");
                if (tagsMap != null) {
                    for (Map.Entry<ImageKey, ArrayList<PictureStickerItem>> item : tagsMap.entrySet()) { //将处理过后打标map放入
                        // Each entry replaces any existing tags for the same ImageKey.
                        this.adapter.imageTags.put(item.getKey(), item.getValue());
                    }
                }
            } catch (Throwable e) {

            }
        }

        //获取删除图片路径集合,进行去处理
        List<String> deletedPaths = ImageSelectionManager.getDeletedImagePaths(data);
        if (!ListUtils.isEmptyCollection(deletedPaths)) {
            Iterator<String> iter = deletedPaths.iterator();
            while (iter.hasNext()) {
                String item = iter.next();
                // Synthetic remote paths are dropped from the deletion list, so remote items are
                // never removed by this path.
                if (item.startsWith("no_local_path_prefix_")) {
                    iter.remove();
                }
            }
        }

        // Checked again because dropping synthetic paths can leave the list empty.
        if (!ListUtils.isEmptyCollection(deletedPaths)) {
            String[] paths = new String[deletedPaths.size()];
            deletedPaths.toArray(paths);

            removeByPaths(paths);
        }


        //本地选择的图片
        List<String> selectedPaths = ImageSelectionManager.getSelectedPathsFromIntent(data);
        if (!ListUtils.isEmptyCollection(selectedPaths)) {
            // Deletions run before additions, so a path in both lists is removed and then added
            // back as a fresh upload, instead of being skipped as already present and then
            // removed.
            addLocalPaths(selectedPaths); //本地图片地址
        }

        refreshAddState();
        if (callback != null) {
            callback.onItemsChanged(items);
        }
    }

    /**
     * Handles a result naming one image to delete; removal is by local path, which also matches
     * remote items through their synthetic path.
     */
    public void onSingleImageResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        ImageGallery.ImageItem toDeleteItem = ImageSelectionManager.getDeletedImage(data);
        if (toDeleteItem == null) {
            return;
        }

        removeByPaths(toDeleteItem.getLocalPath());
        refreshAddState();//判断是不是显示添加图片的状态
    }

    public void setFileProcessor(FileInterceptor processor) {
        // Only a null processor is replaced; once one is set, later calls are ignored.
        if (this.fileProcessor != null) {
            return;
        }
        this.fileProcessor = processor;
    }

    /**
     * Read by each later ImageUploader; uploads already started keep the values they were built
     * with.
     */
    public void setMaxSize(int w, int h) {
        this.maxWidth = w;
        this.maxHeight = h;
    }

    /**
     * Shows the add button only while fewer than maxCount items exist, so with maxCount 9 it
     * disappears at the ninth item, then redraws the whole list.
     */
    public void refreshAddState() {
        //判断是否RecycleView是否需要添加图片
        this.adapter.hasAddButton = this.items.size() < this.maxCount;
        this.adapter.notifyDataSetChanged();
    }
}
