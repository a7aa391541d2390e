/*
 * Adapter for an image upload strip that shows one tile per picked image plus, depending on state,
 * an add tile or a trailing footer tile. It shares the config's image list with its
 * UploadController, so both work on the same items. Taps open the image picker, a preview or the
 * sticker editor with request codes 136, 102 and 153, and onActivityResult and onEditResult pass
 * the results on to the controller. Sticker lists live in stickerMap keyed by ImageKey and are
 * read back per url by getStickersByUrl.
 */
package com.quanoto.base.ui.upload;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageGallery.ImageItem;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.common.base.ui.upload.UploadConfig;
import lib.common.base.ui.upload.UploadController;
import lib.common.base.util.ErrorLogger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import lib.common.modules.image.picker.launch.ImagePickerLauncher;
import lib.common.router.core.page.PageRouter;
import lib.common.router.core.page.RouteRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * When true, the add tile spans the parent's width with a horizontal layout; otherwise it is a
     * square of itemHeight.
     */
    public boolean fillWidth;
    /**
     * This is set only when the list starts empty; once true, a footer add tile follows the
     * images.
     */
    public boolean hasFooter;
    public final Context context;
    public UploadConfig config;
    public UploadController controller;
    /**
     * This is the config's own list, also handed to the controller, not a copy.
     */
    public final List<ImageItem> items;
    public int maxCount;
    public int itemWidth;
    public int itemHeight;
    public boolean stickerEnabled;
    /**
     * This is the same map object as config.stickerMap; restoreState, mergeStickerTags and the
     * delete flow change it in place.
     */
    public final Map<ImageKey, ArrayList<PictureStickerItem>> stickerMap;
    public UploadController.UploadActionListener addClickListener;

    static {
        ReportUtil.addClassCallTime(1277795381);
        ReportUtil.addClassCallTime(1508606092);
        ReportUtil.addClassCallTime(-1011558016);
        ReportUtil.addClassCallTime(-604759074);
        ReportUtil.addClassCallTime(-1728113650);
    }

    public DragRecyclerViewAdapter(UploadConfig config2) {
        this.fillWidth = true;
        this.config = config2;
        this.context = config2.context;
        this.items = config2.images;
        this.maxCount = config2.maxCount;
        this.itemWidth = config2.itemWidth;
        this.itemHeight = config2.itemHeight;
        if (CollectionUtils.isEmpty(this.items)) {
            this.hasFooter = true;
        }
        this.stickerMap = config2.stickerMap;
        this.controller = new UploadController(this, this.items, this.maxCount);
        this.controller.uploadSetting = config2.uploadSetting;
        this.controller.setUploadOptions(config2.uploadOptions);
        this.controller.setUploadParams(config2.uploadParams, config2.uploadExtras);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // An empty list shows a single add tile (type 2) at position 0. This check comes first, so
        // it wins even though hasFooter is then true and getItemCount returns 1.
        if (CollectionUtils.isEmpty(this.items) && position == 0) {
            return 2;
        }
        // Otherwise the last position is the footer (type 1) when hasFooter is set. For example,
        // with 3 images and a footer, position 3 is the footer; every other position is an image
        // (type 0).
        if (!this.hasFooter || position != getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FooterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adi, parent, false));
        }
        // Any type other than 1 and 2 falls through to an image tile.
        if (viewType != 2) {
            return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.a_m, parent, false));
        }
        return new AddViewHolder(LayoutInflater.from(this.context).inflate(R.layout.o4, parent, false));
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions map straight onto items because the add and footer tiles always sit at or past
        // items.size().
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(this.items.get(position), position);
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A null or empty list counts as zero, so an empty list with hasFooter gives a count of 1.
        int count = CollectionUtils.isEmpty(this.items) ? 0 : this.items.size();
        if (this.hasFooter) {
            count++;
        }
        return count;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The outer adapter is kept so that the delete listener classes can reach the controller,
         * stickerMap and context through the holder.
         */
        final DragRecyclerViewAdapter adapter;
        public ImageView deleteButton;
        public ProgressUploadImageView progressImage;

        public ImageViewHolder(View view) {
            super(view);
            this.adapter = DragRecyclerViewAdapter.this;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Every image tile is forced to itemWidth by itemHeight, whatever the layout file
            // sets.
            lp.width = DragRecyclerViewAdapter.this.itemWidth;
            lp.height = DragRecyclerViewAdapter.this.itemHeight;
            view.setLayoutParams(lp);
            this.progressImage = (ProgressUploadImageView) view.findViewById(R.id.bg9);
            this.progressImage.setImageWidthHeight(DragRecyclerViewAdapter.this.itemWidth, DragRecyclerViewAdapter.this.itemHeight);
            this.deleteButton = (ImageView) view.findViewById(R.id.bg8);
        }

        public void bind(final ImageItem item, final int position) {
            this.progressImage.setData(item);
            this.progressImage.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // The position is captured at bind time, so a tap uses the index the tile had
                    // when it was last bound.
                    if (ImageViewHolder.this.adapter.stickerEnabled) {
                        ImageViewHolder.this.adapter.onStickerItemClick(position);
                    } else {
                        ImageViewHolder.this.adapter.onItemClick(position);
                    }
                }
            });
            this.deleteButton.setOnClickListener(new DragRecyclerViewAdapter$ImageViewHolder$ImageDeleteListener(this, item));
            // A deleteIconRes of 0 keeps the icon set in the layout.
            if (!(DragRecyclerViewAdapter.this.config == null || DragRecyclerViewAdapter.this.config.deleteIconRes == 0)) {
                this.deleteButton.setImageResource(DragRecyclerViewAdapter.this.config.deleteIconRes);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public FooterViewHolder(View view) {
            super(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = DragRecyclerViewAdapter.this.itemWidth;
            lp.height = DragRecyclerViewAdapter.this.itemHeight;
            view.setLayoutParams(lp);
            this.rootView = view;
            // As with the add tile, a tap opens the picker first and only then notifies
            // addClickListener.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    DragRecyclerViewAdapter.this.openImagePicker();
                    if (DragRecyclerViewAdapter.this.addClickListener != null) {
                        DragRecyclerViewAdapter.this.addClickListener.onAddClick();
                    }
                }
            });
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public AddViewHolder(View view) {
            super(view);
            this.rootView = view;
            // fillWidth picks a horizontal (0) or vertical (1) LinearLayout orientation.
            if (this.rootView instanceof LinearLayout) {
                ((LinearLayout) this.rootView).setOrientation(DragRecyclerViewAdapter.this.fillWidth ? 0 : 1);
            }
            ViewGroup.LayoutParams lp = this.rootView.getLayoutParams();
            // -1 is MATCH_PARENT; otherwise the tile is square, so an itemHeight of 200 gives a
            // 200 by 200 tile.
            lp.width = DragRecyclerViewAdapter.this.fillWidth ? -1 : DragRecyclerViewAdapter.this.itemHeight;
            lp.height = DragRecyclerViewAdapter.this.itemHeight;
            this.rootView.setLayoutParams(lp);
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    DragRecyclerViewAdapter.this.openImagePicker();
                    if (DragRecyclerViewAdapter.this.addClickListener != null) {
                        DragRecyclerViewAdapter.this.addClickListener.onAddClick();
                    }
                }
            });
        }
    }

    public void restoreState(List<String> savedImages, Map<String, String> tagMap) {
        this.controller.restoreImages(savedImages);
        if (tagMap != null) {
            for (String key : tagMap.keySet()) {
                // Restored tags use the map key as the first ImageKey part, with no local path.
                ImageKey imageKey = new ImageKey(key, null);
                try {
                    // Blank values are skipped and arrays that yield no items are not stored. A
                    // parse failure is logged for that key alone, so the other keys still load.
                    if (StringUtils.isNotBlank(tagMap.get(key))) {
                        JSONArray stickerArray = JSON.parseArray(tagMap.get(key));
                        ArrayList<PictureStickerItem> stickerList = new ArrayList<>();
                        if (stickerArray != null) {
                            for (int i = 0; i < stickerArray.size(); i++) {
                                stickerList.add((PictureStickerItem) stickerArray.getObject(i, PictureStickerItem.class));
                            }
                            if (stickerList.size() > 0) {
                                this.stickerMap.put(imageKey, stickerList);
                            }
                        }
                    }
                } catch (Throwable e2) {
                    ErrorLogger.logException("DragRecyclerViewAdapter", e2);
                }
            }
        }
    }

    public final List<String> getLocalPaths() {
        if (CollectionUtils.isEmpty(this.items)) {
            // Returns null rather than an empty list when there are no images; openImagePicker
            // passes this result straight on.
            return null;
        }
        List<String> localPaths = new ArrayList<>();
        for (ImageItem item : this.items) {
            localPaths.add(item.getLocalPath());
        }
        return localPaths;
    }

    public boolean hasPendingUpload() {
        if (CollectionUtils.isEmpty(this.items)) {
            return false;
        }
        for (ImageItem item : this.items) {
            if (item != null) {
                int status = item.getStatus();
                // Any non-null item in status 1 or 2 makes the whole list count as pending.
                if (1 == status || 2 == status) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<String> getUrls() {
        if (CollectionUtils.isEmpty(this.items)) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (ImageItem item : this.items) {
            // Null items and items with no url are left out, so the result can be shorter than
            // items.
            if (!(item == null || TextUtils.isEmpty(item.getUrl()))) {
                urls.add(item.getUrl());
            }
        }
        return urls;
    }

    public Map<String, ArrayList<PictureStickerItem>> getStickersByUrl() {
        // The result is never null; it is empty when there are no images or no stickers.
        Map<String, ArrayList<PictureStickerItem>> stickers = new HashMap<>();
        if (!CollectionUtils.isEmpty(this.items)) {
            if (this.stickerMap != null && this.stickerMap.size() >= 1) {
                for (ImageItem item : this.items) {
                    if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                        // The lookup key uses both the url and the local path. Only items that
                        // have a url and a stored list appear in the result, keyed by url.
                        ArrayList<PictureStickerItem> list = this.stickerMap.get(new ImageKey(item.getUrl(), item.getLocalPath()));
                        if (list != null) {
                            stickers.put(item.getUrl(), list);
                        }
                    }
                }
            }
        }
        return stickers;
    }

    public void onEditResult(int resultCode, Intent data) {
        this.controller.handleEditResult(resultCode, data);
    }

    public void onActivityResult(int resultCode, Intent data) {
        this.controller.handleActivityResult(resultCode, data);
        // The controller handles the picker result before the sticker tags are merged.
        mergeStickerTags(resultCode, data);
    }

    public final void mergeStickerTags(int resultCode, Intent data) {
        // -1 is RESULT_OK. The tags come back under the same extra name that onStickerItemClick
        // sends.
        if (this.stickerEnabled && resultCode == -1 && data != null) {
            Map<ImageKey, ArrayList<PictureStickerItem>> tags = (Map) data.getSerializableExtra("extra_iamge_tags_map");
            if (tags != null) {
                // putAll replaces the list for any key that is already present.
                this.stickerMap.putAll(tags);
            }
        }
    }

    public final void startUpload(ImageItem item) {
        if (item != null) {
            this.controller.uploadImage(item);
        }
    }

    public void setAddClickListener(UploadController.UploadActionListener addClickListener2) {
        this.addClickListener = addClickListener2;
        // The same listener is also handed to the controller.
        this.controller.actionListener = addClickListener2;
    }

    public void setMaxCount(int maxCount2) {
        this.maxCount = maxCount2;
        // A refresh is triggered only when the maximum becomes zero; openImagePicker reads
        // maxCount on each launch.
        if (maxCount2 == 0) {
            this.controller.refresh();
        }
    }

    public void openImagePicker() {
        // The current local paths and maxCount go into the picker options.
        ImageMultiSelectOptions options = ImageMultiSelectOptions.getDefaultOptions(getLocalPaths(), this.maxCount);
        if (this.stickerEnabled) {
            options.setJumpSticker(this.stickerEnabled);
            // When stickers are enabled, the whole sticker map is passed along as an extra.
            options.setExtra((Serializable) this.stickerMap);
        }
        ImagePickerLauncher.launchMultiSelect(this.context, options, 136);
    }

    public void onItemClick(int position) {
        // Out-of-range positions and an empty list are ignored.
        if (!CollectionUtils.isEmpty(this.items) && position >= 0 && position < this.items.size()) {
            ImageItem item = this.items.get(position);
            // Status 4 is reset to 1 and uploaded again, then the tile is redrawn. Status 3 opens
            // a preview, and other statuses do nothing.
            if (4 == item.getStatus()) {
                item.setStatus(1);
                startUpload(item);
                notifyItemChanged(position);
            } else if (3 == item.getStatus()) {
                ImagePickerLauncher.launchPreview(this.context, this.items, position, 102);
            }
        }
    }

    public void onStickerItemClick(int position) {
        if (!CollectionUtils.isEmpty(this.items) && position >= 0 && position < this.items.size()) {
            ImageItem item = this.items.get(position);
            if (4 == item.getStatus()) {
                item.setStatus(1);
                startUpload(item);
                notifyItemChanged(position);
            } else if (3 == item.getStatus()) {
                // This works like onItemClick, except that a status 3 tap opens the pictureSticker
                // page with the full list, the tapped index and the current tags, and waits for a
                // result under request code 153.
                RouteRequest request = PageRouter.with(this.context).build("pictureSticker");
                request.putExtra("extra_IMAGE_list", (Serializable) this.items);
                request.putExtra("extra_selected_index", position);
                request.putExtra("extra_iamge_tags_map", (Serializable) this.stickerMap);
                request.startForResult(153, null);
            }
        }
    }
}
