/*
 * Weex component that hosts a horizontal, drag-reorderable strip of picked images, driven by an
 * ImagePickerAdapter. The adapter and the drag callback share the imageItems list. JS opens the
 * picker, reads uploaded URLs and sticker maps, checks for uploads still in progress, seeds
 * already-uploaded images and sets limits. Picker and sticker activity results are forwarded to
 * the adapter, and adapter callbacks become imageCount and onAddClick events. Sticker tagging must
 * be allowed before the host view is built for the tag-aware config to be used; later calls only
 * flip the adapter flag.
 */
package com.quanoto.modules.weex.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.widgets.DragUploadImgWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import com.quanoto.base.util.collections.CollectionUtils;
import ui.decoration.SpaceItemDecoration2;
import app.image.picker.ImagePickerAdapter;
import app.image.picker.PickerConfig;
import app.image.picker.PictureListPresenter;
import com.quanoto.modules.seeding.widgets.RecyclerItemTouchCallBack;
import com.quanoto.modules.seeding.widgets.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：weex 的图片拖注上传图片组件
 */
@SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "SpellCheckingInspection"})
public class WeexImagePickerView extends WXComponent implements PictureListPresenter.Callback2 {

    // Static, so every picker instance shares one flag; each new component resets it to false, and
    // isStickerDataChange reports it.
    public static boolean sHasEnterStickerActivity;

    private DragUploadImgWidget mDragUploadImgWidget;
    public ImagePickerAdapter mDragRecyclerViewAdapter;

    // This one list object is handed to both the adapter config and the drag callback, so picks
    // and reorders are seen by both and by the scroll positions computed here.
    public final List<ImageGallery.ImageItem> imageItems = new ArrayList<>();

    // Reaches the adapter only through the tag-aware PickerConfig, when stickers are allowed at
    // host creation.
    private final Map<ImageKey, ArrayList<PictureStickerItem>> imageTagsMap = new ConcurrentHashMap<>();

    // Read once in initComponentHostView to choose the config; after that, setAllowStickerPicture
    // only updates the adapter flag.
    private boolean allowJumpPictureSticker = false;

    static {
        ReportUtil.addClassCallTime(1737765380);
        ReportUtil.addClassCallTime(-733652622);
        sHasEnterStickerActivity = false;
    }

    @Override
    public View initComponentHostView(Context context) {
        mDragUploadImgWidget = new DragUploadImgWidget(context);
        mDragUploadImgWidget.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PickerConfig builder = new PickerConfig(context, imageItems);
        // 允许图片打标签
        if (allowJumpPictureSticker) {
            // The tag map is wired in only if setAllowStickerPicture(true) ran before the host
            // view was created.
            builder = new PickerConfig(context, imageItems, imageTagsMap);
        }
        mDragRecyclerViewAdapter = builder.build();
        mDragRecyclerViewAdapter.setListener(this);
        mDragRecyclerViewAdapter.jumpToSticker = allowJumpPictureSticker;
        mDragUploadImgWidget.setAdapter(mDragRecyclerViewAdapter);
        final ItemTouchHelper.Callback callback = new RecyclerItemTouchCallBack(mDragRecyclerViewAdapter, imageItems);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mDragUploadImgWidget);
        mDragUploadImgWidget.addOnItemTouchListener(new OnRecyclerItemClickListener(mDragUploadImgWidget) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // The add tile sits right after the last image, so with 3 images position 3 is the
                // add tile and a long press on it does nothing.
                if (mDragRecyclerViewAdapter.hasAddButton && vh.getLayoutPosition() == imageItems.size()) {
                    // 如果是加号则不能拖动
                    return;
                }
                itemTouchHelper.startDrag(vh);
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }
        });
        RecyclerView.ItemAnimator defaultItemAnimator = mDragUploadImgWidget.getItemAnimator();
        // A zero change duration makes item updates redraw at once, without the default
        // cross-fade.
        defaultItemAnimator.setChangeDuration(0);
        int leftAndRightPadding = 0;
        int bottomSpace = 10;
        // No side padding and a bottom space of 10 between items.
        mDragUploadImgWidget.addItemDecoration(new SpaceItemDecoration2(leftAndRightPadding, 0, bottomSpace, 0));
        return mDragUploadImgWidget;
    }

    public WeexImagePickerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        sHasEnterStickerActivity = false;
    }

    @JSMethod
    public void onImagePickerClicked() {
        // Before the host exists the call does nothing, so the adapter is never touched while it
        // is still null.
        if (getHostView() instanceof DragUploadImgWidget) {
            mDragRecyclerViewAdapter.openPicker();
        }
    }

    @JSMethod
    public void getUploadImageUrlList(JSCallback callback) {
        List<String> uploadImageUrls = null;
        Map<String, ArrayList<PictureStickerItem>> stickerMap = null;
        if (getHostView() instanceof DragUploadImgWidget) {
            uploadImageUrls = mDragRecyclerViewAdapter.getUrls();
            stickerMap = mDragRecyclerViewAdapter.getStickersMap();
        }
        Map<String, Object> params = new HashMap<>();
        // JS always gets a list, empty when there is no host, while stickersMap can be null.
        params.put("uploadImageUrlList", uploadImageUrls == null ? new ArrayList<>() : uploadImageUrls);
        params.put("stickersMap", stickerMap);
        callback.invoke(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 102 and 153 go to the adapter's onActivityResult and 136 to forwardResult. The
        // incoming resultCode is not consulted; the adapter is always passed RESULT_OK.
        switch (requestCode) {
            case 102:
            case 153:
                if (mDragRecyclerViewAdapter == null) {
                    return;
                }
                mDragRecyclerViewAdapter.onActivityResult(Activity.RESULT_OK, data);
                break;
            case 136:
                if (mDragRecyclerViewAdapter == null) {
                    return;
                }
                mDragRecyclerViewAdapter.forwardResult(Activity.RESULT_OK, data);
                if (!CollectionUtils.isEmpty(imageItems)) {
                    // With the add tile shown, 4 images scroll to position 4, which is the tile;
                    // without it, to position 3, the last image.
                    mDragUploadImgWidget.scrollToPosition(mDragRecyclerViewAdapter.hasAddButton ? imageItems.size() : imageItems.size() - 1);
                }
                break;
        }
    }

    @JSMethod
    public void checkExistUploadingImage(JSCallback callback) {
        boolean existUploadingImg = false;
        if (getHostView() instanceof DragUploadImgWidget) {
            existUploadingImg = mDragRecyclerViewAdapter.hasUploading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("existUploadingImg", existUploadingImg);
        callback.invoke(params);
    }

    @JSMethod
    public void addUploadCompleteImage(List<String> imageUrls, Map<String, String> cloudPathMap) {
        // Calls made before the host view exists are dropped.
        if (mDragRecyclerViewAdapter != null) {
            mDragRecyclerViewAdapter.setImagesWithTags(imageUrls, cloudPathMap);
        }
    }

    @JSMethod
    public void setAllowStickerPicture(boolean allow) {
        allowJumpPictureSticker = allow;
        if (mDragRecyclerViewAdapter != null) {
            mDragRecyclerViewAdapter.jumpToSticker = allow;
        }
    }

    @JSMethod
    public void setMaxCount(int maxCount) {
        if (mDragRecyclerViewAdapter != null) {
            mDragRecyclerViewAdapter.setMaxCount(maxCount);
        }
    }

    @WXComponentProp(name = "isWideAddBtn")
    public void setWideAddBtn(boolean isWide) {
        if (mDragRecyclerViewAdapter != null) {
            // A full rebind is needed so the already-shown add tile picks up the new width.
            mDragRecyclerViewAdapter.fillWidth = isWide;
            mDragRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @JSMethod
    public void isStickerDataChange(JSCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("isStickerDataChange", sHasEnterStickerActivity);
        callback.invoke(params);
    }

    @Override
    public void onItemsChanged(List<ImageGallery.ImageItem> imageItemList) {
        // Counts all items and those whose local path starts with the no-local-path prefix; for
        // example, 5 items with 2 prefixed send imageCount 5 and webImageCount 2.
        int imgCount = CollectionUtils.isEmpty(imageItemList) ? 0 : imageItemList.size();
        int udlUrlCount = 0;
        for (ImageGallery.ImageItem tempImage : imageItemList) {
            if (tempImage.getLocalPath().startsWith("no_local_path_prefix_")) {
                udlUrlCount++;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("imageCount", imgCount);
        params.put("webImageCount", udlUrlCount);
        fireEvent("imageCount", params);
    }

    @Override
    public void onReset() {
        // The adapter's reset callback becomes an onAddClick event with no payload.
        fireEvent("onAddClick");
    }
}
