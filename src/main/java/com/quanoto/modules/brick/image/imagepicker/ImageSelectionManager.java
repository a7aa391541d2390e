/*
 * Tracks which images are selected in a multi-pick screen and carries the picker's results through
 * intents. folderImages holds the current folder's images, selectedImages the chosen ones and
 * pickedImages recorded picks whose flags syncSelectionState copies back onto folderImages by
 * path. Images are matched by path string, not by identity, in every method except
 * updateSelection, which passes the object to List.remove. The static helpers start the picker and
 * preview screens through the router and read their results, using intent keys shared with
 * ImageUploadPreviewActivity.
 */
package com.quanoto.modules.brick.image.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util2.ListUtils;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.net.ApiHosts;
import router.RouterInitializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectionManager {
    public List<Image> folderImages;
    public List<Image> selectedImages;
    public List<Image> pickedImages;

    /**
     * Keeps only the first record per path: a later call for a path already recorded returns
     * without change. The stored copy carries the opposite of the passed image's current selected
     * flag.
     */
    public void recordImage(Image pickedImage) {
        if (null == pickedImage) {
            return;
        }

        if (null == pickedImages) {
            pickedImages = new ArrayList<>();
        }
        for (Image image : pickedImages) {
            if (null == image) {
                continue;
            }
            if (TextUtils.isEmpty(image.getImagePath())) {
                continue;
            }

            if (image.getImagePath().equals(pickedImage.getImagePath())) {
                return;
            }
        }
        Image image = Image.cloneImage(pickedImage);
        image.setSelected(!pickedImage.getSelected());
        pickedImages.add(image);
    }

    /**
     * Takes only the first folder, which ImageFolderLoader always fills with every loaded image.
     */
    public void setCurrentFolder(List<ImageFolder> imageFolders) {
        if (ListUtils.isEmptyCollection(imageFolders)) {
            return;
        }

        if (null == folderImages) {
            folderImages = new ArrayList<>();
        }
        folderImages.clear();

        ImageFolder imageFolder = imageFolders.get(0);
        if (imageFolder != null && imageFolder.getImageList() != null) {
            folderImages.addAll(imageFolder.getImageList());
        }
    }

    /**
     * Rebuilds selectedImages from folderImages, keeping images already flagged and also
     * re-flagging any whose path was in the old selection.
     */
    public void restoreSelection() {
        if (ListUtils.isEmptyCollection(folderImages)) {
            return;
        }

        List<Image> tempSelected;
        if (null != selectedImages) {
            // 新建一个ArrayList来保存原始选中列表
            tempSelected = new ArrayList<>(selectedImages);

        } else {
            tempSelected = null;
            selectedImages = new ArrayList<>();
        }
        selectedImages.clear();

        for (Image image : folderImages) {
            if (null == image) {
                continue;
            }

            // 找到所有选中或原先已选的项目
            if (image.getSelected() || containsImage(tempSelected, image)) {
                image.setSelected(true);
                // 将选中项添加到已选列表中
                selectedImages.add(image);
            }
        }
    }

    /**
     * Lazily creates the selection list so the add and remove calls below never hit null.
     */
    public final void ensureSelectedList() {
        if (null != selectedImages) {
            return;
        }
        selectedImages = new ArrayList<>();
    }

    /**
     * Returns a new list each time; null entries and empty paths are skipped, so the result can be
     * shorter than getSelectedCount.
     */
    public List<String> getSelectedPaths() {
        List<String> resultList = new ArrayList<>();
        if (ListUtils.isEmptyCollection(selectedImages)) {
            return resultList;
        }
        for (Image image : selectedImages) {
            if (null == image) {
                continue;
            }
            if (TextUtils.isEmpty(image.getImagePath())) {
                continue;
            }

            resultList.add(image.getImagePath());
        }
        return resultList;
    }

    public List<Image> getSelectedImages() {
        ensureSelectedList();

        return selectedImages;
    }

    /**
     * Adds without a duplicate check, so calling it twice with a selected image lists it twice.
     */
    public void updateSelection(Image image) {
        if (null == image) {
            return;
        }

        ensureSelectedList();
        if (image.getSelected()) {
            selectedImages.add(image);

        } else {
            selectedImages.remove(image);
        }
    }

    /**
     * Null entries and entries with an empty path never match, so an image whose path is empty is
     * never found.
     */
    public final boolean containsImage(List<Image> imageList, Image image) {
        if (ListUtils.isEmptyCollection(imageList) || null == image) {
            return false;
        }
        for (Image tmpImage : imageList) {
            if (null == tmpImage) {
                continue;
            }

            if (TextUtils.isEmpty(tmpImage.getImagePath())) {
                continue;
            }
            if (tmpImage.getImagePath().equals(image.getImagePath())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the current selection with the folder images whose paths appear in imageList, and
     * empties imageList on the way out. If folderImages is empty the method returns before
     * clearing imageList, leaving the old selection already cleared and nothing selected. A path
     * that occurs twice in folderImages adds both matches.
     */
    public void restoreSelectedImages(List<Image> imageList) {
        if (null == imageList) {
            return;
        }

        ensureSelectedList();

        // 先取消所有已选图片的选中状态并清空已选列表
        for (Image selectedImage : selectedImages) {
            if (null == selectedImage) {
                continue;
            }
            selectedImage.setSelected(false);
        }
        selectedImages.clear();

        for (Image image : imageList) {
            if (null == image) {
                continue;
            }
            if (TextUtils.isEmpty(image.getImagePath())) {
                continue;
            }

            if (ListUtils.isEmptyCollection(folderImages)) {
                return;
            }
            for (Image tmpImage : folderImages) {
                if (null == tmpImage) {
                    continue;
                }
                if (TextUtils.isEmpty(tmpImage.getImagePath())) {
                    continue;
                }

                if (tmpImage.getImagePath().equals(image.getImagePath())) {
                    tmpImage.setSelected(true);
                    selectedImages.add(tmpImage);
                }
            }
        }
        imageList.clear();
    }

    /**
     * Matches selected entries by path and gives them the new flag. If the last match ends up
     * unselected it is removed; if nothing matched the passed image is added.
     */
    public void toggleSelection(Image image) {
        if (null == image) {
            return;
        }

        ensureSelectedList();
        // With nothing selected yet, a selected image is added directly; an unselected one falls
        // through and, since nothing matches, is still added by the branch at the end.
        if (ListUtils.isEmptyCollection(selectedImages) && image.getSelected()) {
            selectedImages.add(image);
            return;
        }
        Image tmpImage = null;
        for (Image innerImage : selectedImages) {
            if (null == innerImage) {
                continue;
            }

            if (TextUtils.isEmpty(innerImage.getImagePath())) {
                continue;
            }
            if (innerImage.getImagePath().equals(image.getImagePath())) {
                innerImage.setSelected(image.getSelected());
                tmpImage = innerImage;
            }

        }

        // Only the last path match is checked here; earlier matches were given the new flag but
        // stay in the list.
        if (null != tmpImage && !tmpImage.getSelected()) {
            // 之前新增過且現在未選中處理
            selectedImages.remove(tmpImage);

        } else if (null == tmpImage) {
            // 新增
            selectedImages.add(image);
        }
    }

    /**
     * For every recorded pick, sets the flag on each folder image with the same path, so a later
     * record for the same path overwrites an earlier one in loop order.
     */
    public void syncSelectionState() {
        if (ListUtils.isEmptyCollection(pickedImages) || ListUtils.isEmptyCollection(folderImages)) {
            return;
        }

        // 将记录的选中状态同步到当前文件夹的同路径图片上
        for (Image sourceImage : pickedImages) {
            if (null == sourceImage) {
                continue;
            }

            for (Image targetImage : folderImages) {
                if (null == targetImage) {
                    continue;
                }
                if (null == sourceImage.getImagePath()) {
                    continue;
                }
                if (sourceImage.getImagePath().equals(targetImage.getImagePath())) {
                    targetImage.setSelected(sourceImage.getSelected());
                }
            }
        }
    }

    public int getSelectedCount() {
        return ListUtils.isEmptyCollection(selectedImages) ? 0 : selectedImages.size();
    }

    /**
     * Static, so its contents outlive any single manager instance and screen.
     */
    public static List<Image> cachedImages;

    /**
     * An empty list is left in place rather than set to null, because of the early return.
     */
    public static void clearCachedImages() {
        if (ListUtils.isEmptyCollection(cachedImages)) {
            return;
        }
        cachedImages.clear();
        cachedImages = null;
    }

    /**
     * Opens the multi-pick page through the router, which is asked to hold read-storage permission
     * before starting; the result returns to the caller under requestCode.
     */
    public static void launchMultiSelect(final Context context, ImageMultiSelectOptions options, int requestCode) {
        RouterInitializer.createRouter(context).withUrl(ApiHosts.getWwwHost() + "/image/imageMultiPick.html")
                .putExtra("image_options", options)
                .requirePermission("android.permission.READ_EXTERNAL_STORAGE")
                .startForResult(requestCode, null);
    }

    /**
     * Sends the same extras that ImageUploadPreviewActivity.initView reads, reached through a URL
     * route rather than by class.
     */
    public static void launchUploadPreview(Context context, List<ImageGallery.ImageItem> imageList, int selectedIndex, int requestCode) {
        RouterInitializer.createRouter(context).withUrl(ApiHosts.getWwwHost() + "/image/imageUploadPreview.html")
                .putExtra("extra_IMAGE_list", (Serializable) imageList)
                .putExtra("extra_selected_index", selectedIndex)
                .startForResult(requestCode, null);
    }

    /**
     * Hands the item back to the launching screen under the delete key and closes the activity.
     */
    public static void returnDeletedImage(Activity activity, ImageGallery.ImageItem item) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("extra_image_multi_delete", (Parcelable) item);

        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    /**
     * Reads the same key that returnDeletedImage fills with a Parcelable item, so the caller must
     * pick this or getDeletedImage to match what the result screen stored.
     */
    public static List<String> getDeletedImagePaths(Intent data) {
        if (null == data) {
            return null;
        }

        return (List<String>) data.getSerializableExtra("extra_image_multi_delete");
    }

    public static ImageGallery.ImageItem getDeletedImage(Intent data) {
        if (null == data) {
            return null;
        }

        return (ImageGallery.ImageItem) data.getParcelableExtra("extra_image_multi_delete");
    }

    /**
     * This and getSelectedImagesFromIntent read the same key, and the two differ only in the
     * element type they cast to.
     */
    public static List<String> getSelectedPathsFromIntent(Intent data) {
        if (null == data) {
            return null;
        }

        return (List<String>) data.getSerializableExtra("extra_image_multi_select");
    }

    public static List<Image> getSelectedImagesFromIntent(Intent data) {
        if (null == data) {
            return null;
        }

        return (List<Image>) data.getSerializableExtra("extra_image_multi_select");
    }
}
