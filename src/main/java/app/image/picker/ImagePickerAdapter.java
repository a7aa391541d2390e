/*
 * Drives a RecyclerView grid of picked images, with an add cell after them and a single
 * placeholder cell when the list is empty. The image list and tag map come from PickerConfig and
 * are the same objects the PictureListPresenter works on, so entries and status changes made by
 * the presenter show up here. Clicks open the multi-select picker, an upload preview or the
 * sticker page, each with its own request code, and the host routes results back through
 * onActivityResult or forwardResult. Getters collect local paths, uploaded URLs and per-URL
 * sticker tags.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogFactory;
import app.util.StringHelper;
import app.util2.ListUtils;
import router.RouterInitializer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.R;
import com.quanoto.base.ui.upload.ProgressUploadImageView;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import dialog.callback.OnDialogButtonPositionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImagePickerAdapter extends RecyclerView.Adapter {

    /**
     * This is the same map as PickerConfig.tagMap, shared rather than copied. When jumpToSticker
     * is set, it is passed to other pages cast to Serializable, so it must be a serializable map.
     */
    public final Map<ImageKey, ArrayList<PictureStickerItem>> imageTags;
    /**
     * When set, image clicks go to openStickerEditor instead of onItemClicked, openPicker and
     * restoreTags carry tags, and deleting a tagged image asks for confirmation.
     */
    public boolean jumpToSticker;
    /**
     * Shared with the presenter, which adds and removes entries; this adapter only reads the list
     * and changes item status.
     */
    public final List<ImageGallery.ImageItem> images;
    public final Context context;
    public int itemWidth;
    public int itemHeight;
    public int maxCount;
    /**
     * Set here only when the list starts empty; while true, getItemCount adds one trailing cell.
     */
    public boolean hasAddButton;
    /**
     * Kept in step with helper.callback by setListener; assigning this field directly leaves the
     * presenter with the old callback.
     */
    public PictureListPresenter.Callback2 onItemClickListener;

    public PictureListPresenter helper;
    public PickerConfig config;
    /**
     * Read only when a placeholder holder is created, so a change affects only holders made
     * afterwards.
     */
    public boolean fillWidth = true;

    public ImagePickerAdapter(PickerConfig config) {
        this.config = config;
        this.context = config.context;
        this.images = config.images;
        this.maxCount = config.maxCount;
        this.itemWidth = config.itemWidth;
        this.itemHeight = config.itemHeight;
        if (ListUtils.isEmptyCollection(this.images)) {
            this.hasAddButton = true;
        }
        this.imageTags = config.tagMap;
        // The presenter receives maxCount once, here. setMaxCount later updates only this
        // adapter's field and, when the value is zero, asks the presenter to refresh.
        helper = new PictureListPresenter(this, this.images, this.maxCount);
        helper.uploadUrl = config.urlPrefix;
        helper.setFileProcessor(config.tracker);
        helper.setMaxSize(config.stickerWidth, config.stickerHeight);
    }

    public final void restoreTags(int resultCode, Intent data) {
        // Tags are merged only in sticker mode, on RESULT_OK with data present; a result without
        // the tags extra leaves the map unchanged.
        if (!jumpToSticker || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        Map<ImageKey, ArrayList<PictureStickerItem>> tagsMap = (Map<ImageKey, ArrayList<PictureStickerItem>>) data.getSerializableExtra("extra_iamge_tags_map");
        if (tagsMap != null) {
            // putAll replaces the list for any key already present and keeps keys the result does
            // not mention, so tags of images deleted on that page are not removed here.
            imageTags.putAll(tagsMap);
        }
    }

    public void setListener(PictureListPresenter.Callback2 listener) {
        this.onItemClickListener = listener;
        helper.callback = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        if (maxCount == 0) {
            helper.refreshAddState();
        }
    }

    public void openPicker() {
        ImageMultiSelectOptions opts = ImageMultiSelectOptions.getDefaultOptions(getLocalPaths(), maxCount);
        if (jumpToSticker) {
            opts.setJumpSticker(jumpToSticker);
            opts.setExtra((Serializable) imageTags);
        }
        // Request code 136 identifies this result when the host passes it back.
        ImageSelectionManager.launchMultiSelect(context, opts, 136);
    }

    public final void onItemClicked(int position) {
        if (ListUtils.isEmptyCollection(images) || position < 0 || position >= images.size()) {
            return;
        }
        ImageGallery.ImageItem item = images.get(position);
        // Status 4 is set back to 1, which hasUploading counts as pending, and the item goes to
        // the presenter's uploadItem before the cell is redrawn. Status 3 opens the preview
        // instead, and any other status ignores the click.
        if (4 == item.getStatus()) {
            item.setStatus(1);
            deleteItem(item);
            notifyItemChanged(position);
        } else if (3 == item.getStatus()) {
            ImageSelectionManager.launchUploadPreview(context, images, position, 102);
        }
    }

    public final void openStickerEditor(int position) {
        if (ListUtils.isEmptyCollection(images) || position < 0 || position >= images.size()) {
            return;
        }
        ImageGallery.ImageItem item = images.get(position);
        if (4 == item.getStatus()) {
            item.setStatus(1);
            deleteItem(item);
            notifyItemChanged(position);
        } else if (3 == item.getStatus()) {
            // The sticker page receives the full list, the tapped index and the tag map, and
            // returns under request code 153. restoreTags reads the tags back from the same extra
            // key.
            RouterInitializer.createRouter(context).routeToPage("pictureSticker").putExtra("extra_IMAGE_list", (Serializable) images)
                    .putExtra("extra_selected_index", position).putExtra("extra_iamge_tags_map", (Serializable) imageTags).startForResult(153, null);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three images with the add cell give four items, and position 3 is the add cell;
        // an empty list with the add cell gives one item.
        int i = ListUtils.isEmptyCollection(images) ? 0 : images.size();
        return hasAddButton ? i + 1 : i;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check comes first, so an empty list shows the placeholder (type 2) at position
        // 0 even when hasAddButton is set.
        if (ListUtils.isEmptyCollection(images) && position == 0) {
            return 2;
        }
        // Otherwise the last position is the add cell (type 1) when it is enabled, and every other
        // position is an image (type 0).
        return (!hasAddButton || position != getItemCount() - 1) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Add and placeholder holders set up their click handling when created and have nothing to
        // bind.
        if (holder instanceof ImageItemHolder) {
            ((ImageItemHolder) holder).bind(images.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                View inflate = LayoutInflater.from(context).inflate(R.layout.image_picker_adapter_3, parent, false);
                holder = new AddButtonHolder(inflate);
                break;
            case 2:
                View placeholderView = LayoutInflater.from(context).inflate(R.layout.image_picker_adapter, parent, false);
                holder = new PlaceholderHolder(placeholderView);
                break;
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.image_picker_adapter_2, parent, false);
                holder = new ImageItemHolder(itemView);
                break;
        }
        return holder;
    }

    public void setImagesWithTags(List<String> imageList, Map<String, String> tagsMap) {
        // Remote URLs go to the presenter first.
        helper.addRemoteUrls(imageList);
        if (tagsMap != null) {
            for (Map.Entry<String, String> entry : tagsMap.entrySet()) {
                // Each tag entry is keyed by its URL alone, with no local path.
                ImageKey key = new ImageKey(entry.getKey(), null);
                try {
                    // Empty tag strings are skipped, and a value that fails to parse is logged and
                    // skipped without stopping the remaining entries.
                    if (!StringHelper.isNotEmpty(entry.getValue())) {
                        continue;
                    }
                    // The value is a JSON array whose elements are read as PictureStickerItem
                    // objects; an empty array stores nothing.
                    JSONArray array = JSON.parseArray(entry.getValue());
                    ArrayList<PictureStickerItem> tagItem = new ArrayList<>();
                    if (array != null) {
                        for (int index = 0; index < array.size(); ++index) {
                            tagItem.add(array.getObject(index, PictureStickerItem.class));
                        }
                        if (tagItem.size() > 0) {
                            imageTags.put(key, tagItem);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final List<String> getLocalPaths() {
        // Returns null, not an empty list, when there are no images, and openPicker passes that on
        // as is.
        if (ListUtils.isEmptyCollection(images)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (ImageGallery.ImageItem item : images) {
            list.add(item.getLocalPath());
        }
        return list;
    }

    public boolean hasUploading() {
        if (ListUtils.isEmptyCollection(images)) {
            return false;
        }

        for (ImageGallery.ImageItem item : images) {
            if (item == null) {
                continue;
            }
            int status = item.getStatus();
            // Status 1 or 2 counts as pending; null items are skipped, and an empty list gives
            // false.
            if (status == 1 ||
                    status == 2) {
                return true;
            }
        }
        return false;
    }

    public List<String> getUrls() {
        // Returns null for an empty list, but an empty list when no item has a URL yet.
        if (ListUtils.isEmptyCollection(images)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (ImageGallery.ImageItem item : images) {
            if (item == null || TextUtils.isEmpty(item.getUrl())) {
                continue;
            }
            list.add(item.getUrl());
        }
        return list;
    }

    /**
     * The tags of the uploaded images, keyed by URL; images with no URL or no tags are left out.
     */
    public Map<String, ArrayList<PictureStickerItem>> getStickersMap() {
        // Always returns a map, which is empty when there are no images.
        Map<String, ArrayList<PictureStickerItem>> stickers = new java.util.HashMap<>();
        for (ImageGallery.ImageItem item : ListUtils.isEmptyCollection(images) ? new ArrayList<ImageGallery.ImageItem>() : images) {
            ArrayList<PictureStickerItem> list = item == null || TextUtils.isEmpty(item.getUrl()) ? null
                    : imageTags.get(new ImageKey(item.getUrl(), item.getLocalPath()));
            if (list != null) {
                stickers.put(item.getUrl(), list);
            }
        }
        return stickers;
    }

    public void onActivityResult(int resultCode, Intent data) {
        // The same result goes to the presenter and then to restoreTags, which ignores it unless
        // it is a successful sticker result.
        helper.onSingleImageResult(resultCode, data);
        restoreTags(resultCode, data);
    }

    public void forwardResult(int resultCode, Intent data) {
        // Unlike onActivityResult, this skips restoreTags.
        helper.onActivityResult(resultCode, data);
    }

    public final void deleteItem(ImageGallery.ImageItem item) {
        if (item == null) {
            return;
        }
        // A null item is ignored; otherwise the item goes to the presenter's uploadItem, the same
        // path onItemClicked uses for status 4.
        helper.uploadItem(item);
    }

    public class ImageItemHolder extends RecyclerView.ViewHolder {
        public ProgressUploadImageView imageView;
        public ImageView deleteButton;

        public ImageItemHolder(View view) {
            super(view);
            // The view was inflated with its parent and attachToRoot set to false, so it already
            // carries layout params that can be resized.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
            imageView = view.findViewById(R.id.image_view_5);
            imageView.setImageWidthHeight(itemWidth, itemHeight);
            deleteButton = view.findViewById(R.id.delete_button);
        }

        public void bind(final ImageGallery.ImageItem item, final int index) {
            imageView.setData(item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jumpToSticker) {
                        // index is captured at bind time, and openStickerEditor re-checks it
                        // against the current list size.
                        openStickerEditor(index);
                    } else {
                        onItemClicked(index);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key holds only the local path, so the confirmation appears only when a
                    // tag list is stored under that path-only key.
                    final ImageKey key = new ImageKey(null, item.getLocalPath());
                    if (jumpToSticker && ListUtils.isNotEmpty(imageTags.get(key))) {
                        DialogFactory.getInstance().createSimpleSelfDefinedDialog(context, 17,
                                "删除图片后，标签信息将会丢失", null, "确认删除", "再想想", new OnDialogButtonPositionListener() {
                                    @Override
                                    public boolean onPositionClick(CommonDialog dialog, View view, ButtonPosition buttonPosition) {
                                        // Only the LEFT button removes the image, refreshes the
                                        // add-cell state and drops its tags; any button closes the
                                        // dialog.
                                        if (buttonPosition == ButtonPosition.LEFT) {
                                            helper.removeByPaths(item.getLocalPath());
                                            helper.refreshAddState();
                                            imageTags.remove(key);
                                        }
                                        dialog.dismiss(true);
                                        return true;
                                    }
                                }).show();
                    } else {
                        // Untagged images, and any image outside sticker mode, are removed at once
                        // without a prompt.
                        helper.removeByPaths(item.getLocalPath());
                        helper.refreshAddState();
                    }
                }
            });
            // A non-zero placeholderResId replaces the delete button's icon on every bind.
            if (config != null && config.placeholderResId != 0) {
                deleteButton.setImageResource(config.placeholderResId);
            }
        }
    }

    public class AddButtonHolder extends RecyclerView.ViewHolder {
        public View view;

        public AddButtonHolder(View view) {
            super(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
            this.view = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens first, then the listener is told to reset.
                    openPicker();
                    if (onItemClickListener != null) {
                        onItemClickListener.onReset();
                    }
                }
            });
        }
    }

    public class PlaceholderHolder extends RecyclerView.ViewHolder {

        public View view;

        public PlaceholderHolder(View view) {
            super(view);
            this.view = view;
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setOrientation(fillWidth ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            }
            ViewGroup.LayoutParams params = this.view.getLayoutParams();
            // With fillWidth, the placeholder spans the row horizontally; without it, it becomes a
            // vertical square with both sides equal to itemHeight.
            params.width = fillWidth ? ViewGroup.LayoutParams.MATCH_PARENT : itemHeight;
            params.height = itemHeight;
            this.view.setLayoutParams(params);
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPicker();
                    if (onItemClickListener != null) {
                        onItemClickListener.onReset();
                    }
                }
            });
        }
    }
}
