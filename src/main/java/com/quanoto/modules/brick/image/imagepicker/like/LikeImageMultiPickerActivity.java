/*
 * Multi-image picker screen. It loads the device's image folders through a loader and shows the
 * chosen folder in a 4-column grid under a square crop preview inside a collapsing app bar. Picks
 * are kept in order in mSelectImgs, and each grid item shows its 1-based position in that list.
 * Confirm clips bitmaps from the preview layout, writes them as JPEG on the IO scheduler, then
 * either routes to destUrl or sets the activity result, and finishes shortly after. A 10-second
 * timeout and the save compete through mSyncTaskFinish, so only whichever finishes first acts.
 */
package com.quanoto.modules.brick.image.imagepicker.like;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.image.imagepicker.ImageFolder;
import com.quanoto.modules.brick.image.imagepicker.ImageFolderLoader;
import com.quanoto.modules.brick.image.imagepicker.ImageFoldersCallback;
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;
import com.quanoto.modules.seeding.like.media.widget.ClipImageLayout2;
import com.quanoto.modules.brick.image.support.widget.InAppBarBehavior;
import com.quanoto.modules.brick.image.support.widget.InNestChildBehavior;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.NotchUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;

import io.reactivex.schedulers.Schedulers;
import app.flutter.router2.BundleJsonHelper;
import task.TaskExecutor;
import app.image2.ImageLoaderManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import media.picker.ImageSelectListener;
import popup2.SimpleImageFolderPopup;
import io.reactivex.Observable;
import router.RouterInitializer;
import task.DelayedTask;
import app.widget.AppBarOffsetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义图片选择器，可以选择多张图片
 */
public class LikeImageMultiPickerActivity extends BaseActivity implements View.OnClickListener, ImageSelectListener {
    private TextView mTitle;
    private RecyclerView mGvImages;
    private LikeImageMultiPickerAdapter mAdapter;
    private View mBarView;
    private SimpleImageFolderPopup mFolderPopWindow;

    // 多选图片数据
    private ImageSelectionManager mMultiSelectManager;//多选管理器
    /**
     * Loaded from the options extra only when jump-sticker is on, and returned whole under its own
     * result key in setResultData.
     */
    private final Map<ImageKey, ArrayList<PictureStickerItem>> mImageStickerMap = new ConcurrentHashMap<>();  // 图片对应的贴纸
    /**
     * Picked images in pick order; an image at index i gets badge i + 1, and it mirrors the
     * selected flags set on the adapter items.
     */
    private List<Image> mSelectImgs = new ArrayList<>();
    /**
     * Handed to the adapter at construction; the field is set to null once folders load, and the
     * adapter then gets its items through setItems.
     */
    private List<Image> mPreviewSelectedImageList;
    /**
     * Starts from the options, is overridden by a numeric "limit" query parameter, and falls back
     * to 10 when the result is zero or less.
     */
    private int mMaxSelectedCount;         //允许选择图片最大数
    /**
     * Index into the loaded folder list; restored from saved state and clamped when folders
     * arrive.
     */
    private int mSelectedFolderIndex;               //选中的文件夹位置
    private ImageMultiSelectOptions mImageOptions;

    private AppBarLayout mAppBarLayout;
    private View mTitleBar;
    private CoordinatorLayout mCoordinatorLayout;
    private ClipImageLayout2 mContentIv;
    private GridLayoutManager gridLayoutManager;
    /**
     * Adapter position of the last previewed item, used by onClick to work out how many grid rows
     * to scroll.
     */
    private int mCurrentPos = 0;
    private FrameLayout mContentView;
    private View mLoadView;
    /**
     * Set by whichever of the timeout or setResultData runs first, so the other one does nothing.
     */
    private boolean mSyncTaskFinish = false;
    /**
     * Once true, further confirm presses are ignored.
     */
    private boolean mResultSent = false;
    private boolean mEnterFirst;
    /**
     * Cleared by needcrop=0; the preview is then hidden and grid taps only toggle selection.
     */
    private boolean mNeedCrop = true;//是否需要调用裁剪功能

    private View mGoodsContainer;
    private QuanotoImageView mGoodsView;
    private TextView mGoodsText;
    private String mGoodsImg;
    private String mGoodsDesc;
    /**
     * Holds goodsTransparentImage, goodsShortTitle and goodsId, and is forwarded unchanged inside
     * the result map.
     */
    private Map<String, Object> mGoodsModel;
    /**
     * When non-empty, results are sent to this URL through the router instead of through
     * setResult.
     */
    private String mDestUrl;

    /**
     * initData reads the options back from the "image_options" extra, so they must be Serializable
     * or the cast throws. Read-storage permission is requested before the screen starts, and the
     * result comes back under requestCode.
     */
    public static void launchActivity(Context context, ImageMultiSelectOptions options, int requestCode) {
        Bundle extras = new Bundle();
        extras.putSerializable("image_options", (Serializable) options);
        RouterInitializer.createRouter(context)
                .toClass(LikeImageMultiPickerActivity.class)
                .putExtras(extras)
                .requirePermission("android.permission.READ_EXTERNAL_STORAGE")
                .startForResult(requestCode, null);
    }

    /**
     * 构建图片文件夹选择框
     */
    private void buildImageFolderPopWindow() {
        // Returns early if the popup exists, so repeat calls keep one instance; initListener needs
        // it built, because it sets listeners without a null check.
        if (mFolderPopWindow != null) {
            return;
        }
        mFolderPopWindow = new SimpleImageFolderPopup(this);
        mFolderPopWindow.setRootBackgroundColor(R.color.s_);//选择框背景色
    }

    /**
     * 显示选择文件夹的
     */
    private void displayFolderPopWindow() {
        // Does nothing while the popup is already open; otherwise the popup drops down anchored
        // under the title bar.
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            return;
        }

        int[] topLocation = new int[2];
        mContentIv.getLocationOnScreen(topLocation);
        Rect rect = new Rect();
        mTitleBar.getGlobalVisibleRect(rect);
        int hei = 0;
        if (NotchUtils.hasNotch(this)) {
            hei = DensityUtils.getStatusBarHeight(this);
        }

        mFolderPopWindow.showAsDropDown(mTitleBar);
    }

    /**
     * 关闭文件夹选择框
     */
    private void dismissFolderPopWindow() {
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            mFolderPopWindow.dismiss();
        }
    }

    /**
     * Must run after setContentView and before initData, which uses mTitle, mContentIv and
     * mGvImages. The preview is sized to a square of screen width.
     */
    private void initAppStickyBar() {
        initTitleView();
        mGvImages = findViewById(R.id.arg_res_0x7f09096a);
        mAppBarLayout = findViewById(R.id.arg_res_0x7f0901b1);
        mContentIv = findViewById(R.id.arg_res_0x7f090534);
        mCoordinatorLayout = findViewById(R.id.arg_res_0x7f090544);
        mContentIv.setOnClickListener(this::onClick);
        mLoadView = findViewById(R.id.arg_res_0x7f090ba6);
        mLoadView.setVisibility(View.GONE);
        int screenWidth = DensityUtils.getScreenWidth();
        ViewGroup.LayoutParams imageParams = mContentIv.getLayoutParams();
        imageParams.width = screenWidth;
        imageParams.height = screenWidth;
        mAppBarLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                return false;
            }
        });

        // With canDrag returning false, touches on the header do not drag it; the header is moved
        // by code such as animateHeaderOffset.
        InAppBarBehavior behavior = (InAppBarBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout layout) {
                    return false;
                }
            });
        }

        // The column count 4 is repeated in onClick's row arithmetic (screenWidth / 4 as row
        // height), so change both together.
        gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        mGvImages.setLayoutManager(gridLayoutManager);
        buildImageFolderPopWindow();
    }

    /**
     * 初始化数据
     */
    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Missing options fall back to defaults with a maximum of 10.
        mImageOptions = (ImageMultiSelectOptions) intent.getSerializableExtra("image_options");
        if (mImageOptions == null) {
            mImageOptions = ImageMultiSelectOptions.getDefaultOptions(null, 10);
        }
        if (mImageOptions.isJumpSticker()) {
            mImageStickerMap.clear();
            if (mImageOptions.getExtra() != null) {
                try {
                    // If the extra is not a Map the cast throws, the error is swallowed and the
                    // sticker map stays empty.
                    mImageStickerMap.putAll((Map<? extends ImageKey, ? extends ArrayList<PictureStickerItem>>)mImageOptions.getExtra());
                } catch (Throwable e) {
                }
            }
        }
        mMultiSelectManager = new ImageSelectionManager();
        mMaxSelectedCount = mImageOptions.getMaxSelectCount();
        if (getIntent().getData() != null) {
            String maxCount = UrlUtils.getQueryParamDecoded(getIntent().getData().toString(), "limit");
            // isDigitsOnly rejects signs and letters, so "-3" or "abc" keep the options value; "0"
            // passes here and is then replaced by 10 below.
            if (!TextUtils.isEmpty(maxCount) && TextUtils.isDigitsOnly(maxCount)) {
                mMaxSelectedCount = Integer.parseInt(maxCount);
            }
            String needCrop = UrlUtils.getQueryParamDecoded(getIntent().getData().toString(), "needcrop");
            // Only the exact value "0" turns cropping off; any other value or a missing parameter
            // keeps it on.
            if ("0".equals(needCrop)) {
                mNeedCrop = false;
                mContentIv.setVisibility(View.GONE);
            }
        }
        if (mMaxSelectedCount <= 0) {
            mMaxSelectedCount = 10;
        }
        if (savedInstanceState != null) {
            mSelectedFolderIndex = savedInstanceState.getInt("bundle_selected_folder_index", 0);
            mEnterFirst = savedInstanceState.getBoolean("first_enter", true);
            // Restores the selection manager's list after recreation; it relies on the same key
            // having been saved as a Serializable list.
            mMultiSelectManager.selectedImages = (List<Image>) savedInstanceState.getSerializable("bundle_selected_image_list");
        }
        mPreviewSelectedImageList = new ArrayList<>();
        mAdapter = new LikeImageMultiPickerAdapter(this, (ArrayList) mPreviewSelectedImageList);
        mAdapter.itemSelectListener = this;
        mGvImages.setAdapter(mAdapter);
        mTitle.setOnClickListener(view -> {
            displayFolderPopWindow();
        });
        findViewById(R.id.arg_res_0x7f0914ac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm handler: requires at least one pick, ignores presses after a result was
                // sent, shows the loading view and arms the timeout before saving.
                if (mSelectImgs == null || mSelectImgs.isEmpty()) {
                    ToastUtils.showTextToast("请选择图片");
                    return;
                }
                if (mResultSent) {
                    return;
                }
                mLoadView.setVisibility(View.VISIBLE);
                mSyncTaskFinish = false;
                // If saving has not reached setResultData within 10000 ms, this hides the loading
                // view and sets the flag, so the late result is then dropped.
                TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        if (!mSyncTaskFinish) {
                            mSyncTaskFinish = true;
                            mLoadView.setVisibility(View.GONE);
                            ToastUtils.showTextToast("图片生成异常，请重试~");
                        }
                    }
                }, LikeImageMultiPickerActivity.this), 10000);
                // Clipping runs synchronously on the main thread here; only the JPEG writing moves
                // to the IO scheduler.
                saveImage();
            }
        });
    }

    private void initListener() {
        //加载图片数据
        getLoaderManager().initLoader(0, null, new ImageFolderLoader(this, mImageOptions.getSelectedPathList(), new ImageFoldersCallback() {
            @Override
            public void onFoldersLoaded(List<ImageFolder> imageFolders) {
                //如果此时Activity已经处于销毁状态了，什么也不用干
                if (!activityIsAlive()) {
                    return;
                }
                mFolderPopWindow.setFolders(imageFolders);
                mPreviewSelectedImageList = null;
                //判断变量是否越界
                if (mSelectedFolderIndex >= imageFolders.size()) {
                    mSelectedFolderIndex = imageFolders.size() - 1;
                }
                if (mSelectedFolderIndex < 0) {
                    mSelectedFolderIndex = 0;
                }
                mTitle.setText(handleText(imageFolders.get(mSelectedFolderIndex).getFolderName(), 8));
                // When cropping is on, the folder's first image is put into the preview and
                // flagged as the preview item before the grid is filled.
                if (mAdapter.getItems() != null && imageFolders.get(mSelectedFolderIndex).getImageList() != null && !imageFolders.get(mSelectedFolderIndex).getImageList().isEmpty()) {
                    Image image = imageFolders.get(mSelectedFolderIndex).getImageList().get(0);
                    if (mNeedCrop) {
                        mContentIv.setNewImage(image);
                        image.setPreview(true);
                    }
                }
                mAdapter.setItems(imageFolders.get(mSelectedFolderIndex).getImageList(), true);
                mAdapter.notifyDataSetChanged();
                mGvImages.setVisibility(View.VISIBLE);
            }
        }));
        mFolderPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Switching folders replaces the grid items but leaves mSelectImgs and the preview image
        // as they were, because selection state lives on the Image objects.
        mFolderPopWindow.listener = new SimpleImageFolderPopup.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(ImageFolder imageFolder, int position) {
                mFolderPopWindow.selectItem(position);
                mSelectedFolderIndex = position;
                dismissFolderPopWindow();
                if (imageFolder == null) {
                    return;
                }
                mTitle.setText(handleText(imageFolder.getFolderName(), 8));
                // 更新
                mAdapter.setItems(imageFolder.getImageList(), true);
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Truncates by weighted length: ASCII chars count 1 and others 2. maxIndex is the char where
     * the running length reaches exactly the limit, or limit + 1 on a wide char, so a wide char
     * straddling the limit is kept. With limit 8, "中文字体很长" reaches 8 at index 3 and returns
     * "中文字体". "a中文字体" reaches 9 on its last char and is returned whole. No ellipsis is added.
     */
    private String handleText(String origin, int maxWordNums) {
        if (TextUtils.isEmpty(origin)) {
            return origin;
        }
        int len = 0; // 当前字符串中字节逻辑长度
        int maxIndex = 0;
        for (int i = 0; i < origin.length(); i++) {
            char value = origin.charAt(i);
            if (value < 128) {
                len++;
            } else {
                len += 2;
            }
            if (maxWordNums == len || (maxWordNums + 1 == len && value >= 128)) {
                maxIndex = i;
            }
        }
        if (len <= maxWordNums) {
            return origin;
        }
        return origin.substring(0, maxIndex + 1);
    }

    /**
     * Sizes the status-bar spacer, wires the back button with a closing animation, and shows the
     * goods strip from fields that initLikeData already filled.
     */
    private void initTitleView() {
        mTitle = (TextView) findViewById(R.id.arg_res_0x7f09153e);
        mTitle.setCompoundDrawablePadding(DensityUtils.scaleInt(3));
        mTitleBar = findViewById(R.id.arg_res_0x7f090b0a);
        mBarView = findViewById(R.id.arg_res_0x7f0901f2);
        if (mBarView.getLayoutParams() != null) {
            mBarView.getLayoutParams().height = DensityUtils.getStatusBarHeight(this);
        }
        findViewById(R.id.arg_res_0x7f090a2b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.arg_res_0x7f01007e, R.anim.arg_res_0x7f01007f);
            }
        });
        mGoodsView = findViewById(R.id.arg_res_0x7f090850);
        mGoodsText = findViewById(R.id.arg_res_0x7f090879);
        mGoodsContainer = findViewById(R.id.arg_res_0x7f090836);
        setGoodsData();
    }

    @Override
    public String getStatisticPageType() {
        return "like_chose_picture";
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Counts only selected Image items in the adapter's current folder list, not the entries of
     * mSelectImgs.
     */
    private int getSelectCount() {
        int count = 0;
        for (BaseItem item : mAdapter.getItems()) {
            if (!(item instanceof Image)) {
                continue;
            }
            if (((Image) item).getSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 图片选中监听
     *
     * @param v
     * @param position
     */
    @Override
    public void onItemSelect(View v, final Image image, final int position) {
        // Toggles one image's selection, then renumbers the badges. Selecting A, B and C gives 1,
        // 2 and 3; deselecting B leaves [A, C], so A shows 1, C shows 2 and B resets to 0. With
        // cropping on, the tap also previews the image; onItemClick calls back here only when
        // cropping is off, so the two never loop.
        if (mAdapter.getItems() == null) {
            return;
        }
        if (!(mAdapter.getItems().get(position) instanceof Image)) {
            return;
        }
        final int currentSelectCount = getSelectCount();

        // 处理选中逻辑
        // 1. 已经选中
        // 2. 未选但是达到最大值
        if (currentSelectCount >= mMaxSelectedCount && !image.getSelected()) {
            ToastUtils.showTextToast("只能选择" + currentSelectCount + "张图片");
            return;
        }
        image.setSelected(!image.getSelected());
        if (image.getSelected()) {
            mSelectImgs.add(image);
            mContentIv.pinnedImage(image);
        } else {
            mSelectImgs.remove(image);
            mContentIv.unPinnedImage(image);
        }

        for (BaseItem item : mAdapter.getItems()) {
            if (!(item instanceof Image)) {
                continue;
            }
            ((Image) item).setSelectIndex(0);
            if (((Image) item).getSelected()) {
                for (int i = 0; i < mSelectImgs.size(); i++) {
                    // Matches by reference, so the badge is found only for the same Image instance
                    // that was added to mSelectImgs.
                    if ((Image) item == mSelectImgs.get(i)) {
                        ((Image) item).setSelectIndex(i + 1);
                    }
                }
            }
        }

        if (mNeedCrop) {
            onItemClick(v, image, position);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the tapped image in the preview so exactly one item carries the preview flag, redraws
     * the grid, scrolls the tapped item into view below the preview, and expands the header over
     * 300 ms.
     */
    public void onItemClick(View v, final Image image, final int position) {
        if (!mNeedCrop) {
            onItemSelect(v, image, position);
            return;
        }
        mContentIv.setNewImage(image);
        clearPreview();
        image.setPreview(true);
        mCurrentPos = position;
        mAdapter.notifyDataSetChanged();

        InNestChildBehavior gridViewBehavior = (InNestChildBehavior) ((CoordinatorLayout.LayoutParams) mGvImages.getLayoutParams()).getBehavior();
        gridViewBehavior.scrollChildIntoView(v, mGvImages, mContentIv, mCurrentPos);
        AppBarOffsetUtils.animateHeaderOffset(mAppBarLayout, 0, 300);
    }

    /**
     * Clears the preview flag on every Image in the current adapter list; non-Image items are
     * skipped.
     */
    private void clearPreview() {
        if (mAdapter.getItems() == null) {
            return;
        }
        for (BaseItem item : mAdapter.getItems()) {
            if (!(item instanceof Image)){
                continue;
            }
            ((Image) item).setPreview(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Map result = (Map) data.getSerializableExtra("_flutter_result_");
            if (result == null) {
                return;
            }
            if (result.get("close") != null && result.get("close") instanceof Boolean && (boolean)result.get("close")) {
                finish();
                return;
            }
            mGoodsModel = (Map<String, Object>) result.get("goodsModel");
            // 缺少 goodsId 时抛出异常，忽略该结果
            int goodsId = (Integer) mGoodsModel.get("goodsId");
            mGoodsImg = (String) mGoodsModel.get("goodsTransparentImage");
            mGoodsDesc = (String) mGoodsModel.get("goodsShortTitle");
            setGoodsData();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        AppBarOffsetUtils.animateHeaderOffset(mAppBarLayout, 0, 300);
        mContentIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                View mView = gridLayoutManager.findViewByPosition(gridLayoutManager.findFirstCompletelyVisibleItemPosition());
                if (mView == null) {
                    return;
                }
                Rect mRect = new Rect();
                // 取上面的GridView，item到recylerview的top的距离
                mView.getGlobalVisibleRect(mRect);
                // 取顶部内容图片的可见区域
                Rect mRect2 = new Rect();
                mContentIv.getGlobalVisibleRect(mRect2);
                int distance = mRect.top - mRect2.bottom;

                // mCurrentPos：点击的item序号 / 每行的个数 - 显示左上角第一的item序号 / 每行的个数 * item的height
                int dy = (mCurrentPos / 4 - gridLayoutManager.findFirstCompletelyVisibleItemPosition() / 4) * DensityUtils.getScreenWidth() / 4;
                mGvImages.smoothScrollBy(0, distance + dy);
            }
        }, 2500);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because it needs only the intent, not the views; the later
        // calls depend on setContentView and on each other in this order.
        initLikeData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arg_res_0x7f0c0353);
        initAppStickyBar();
        initData(savedInstanceState);
        initListener();
    }

    /**
     * Parses goodsModel JSON from the intent and reads destUrl from the query. Without destUrl it
     * only applies the enter animation. With destUrl it opens the product page after 500 ms, and
     * the router callback ignores what comes back.
     */
    private void initLikeData() {
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }
        String url = data.toString();
        String model = getIntent().getStringExtra("goodsModel");
        if (!TextUtils.isEmpty(model)) {
            mGoodsModel = JSON.parseObject(model, Map.class);
            mGoodsImg = (String) mGoodsModel.get("goodsTransparentImage");
            mGoodsDesc = (String) mGoodsModel.get("goodsShortTitle");
        }
        mDestUrl = UrlUtils.getQueryParamDecoded(url, "destUrl");
        if (TextUtils.isEmpty(mDestUrl)) {
            overridePendingTransition(R.anim.arg_res_0x7f01007e, R.anim.arg_res_0x7f01007f);
            return;
        }
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                RouterInitializer.createRouter(LikeImageMultiPickerActivity.this)
                        .toPage("deliveryChooseProduct")
                        .startForResult((requestCode, resultCode, resultData) -> {
                        });
            }
        }, this), 500);

    }

    /**
     * Hides the strip unless both the image URL and the description are non-empty; each call
     * re-binds the click listener, which opens the product page with goodsModel passed as params
     * JSON.
     */
    private void setGoodsData() {
        if (TextUtils.isEmpty(mGoodsImg) || TextUtils.isEmpty(mGoodsDesc)) {
            mGoodsContainer.setVisibility(View.GONE);
            return;
        }
        mGoodsContainer.setVisibility(View.VISIBLE);

        ImageLoaderManager.displayImageSized(new ImageOptions2()
                .setUrl(mGoodsImg)
                .setDraweeView(mGoodsView)
                .setPlaceholderImageResId(R.drawable.arg_res_0x7f080486), DensityUtils.dpToPx(26.0f), DensityUtils.dpToPx(26.0f));
        mGoodsText.setText(mGoodsDesc);
        mGoodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("goodsModel", mGoodsModel);
                Bundle paramsBundle = new Bundle();
                BundleJsonHelper.putParamsJson(paramsBundle, params);
                RouterInitializer.createRouter(LikeImageMultiPickerActivity.this)
                        .toPage("deliveryChooseProduct")
                        .putExtras(paramsBundle)
                        .startForResult((requestCode, resultCode, resultData) -> {
                        });
            }
        });
    }

    private void cacheDataSync(final List<Bitmap> clipBitmaps) {
        // A null list posts nothing, so only the 10-second timeout hides the loading view.
        if (clipBitmaps == null) {
            return;
        }
        // Saving runs on the IO scheduler and setResultData runs on the main thread, where it can
        // touch views.
        Observable.just(clipBitmaps)
                .map(bitmaps -> saveBitmap(bitmaps))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paths -> setResultData(paths));

    }

    /**
     * Returns one path per bitmap, in the same order as the input list, at JPEG quality 100.
     */
    private List<String> saveBitmap(List<Bitmap> clipBitmaps) {
        if (clipBitmaps == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Bitmap bitmap : clipBitmaps) {
            String path = BitmapUtils.saveBitmapJpeg(bitmap, "jpg", 100);
            list.add(path);
        }
        return list;
    }

    private void saveImage() {
        // Clips the selected images in pick order; the crop flag is passed so the layout knows
        // whether the preview crop applies.
        List<Bitmap> clipBitmaps = mContentIv.getClipBmps(mSelectImgs, mNeedCrop);
        cacheDataSync(clipBitmaps);
    }

    private void setResultData(List<String> data) {
        // Drops the result if the timeout already fired.
        if (mSyncTaskFinish) {
            return;
        }
        mLoadView.setVisibility(View.GONE);
        mSyncTaskFinish = true;
        mResultSent = true;
        Intent intent = new Intent();
        // The sticker map is included only in jump-sticker mode.
        if (mImageOptions.isJumpSticker()) {
            intent.putExtra("extra_iamge_tags_map", (Serializable) mImageStickerMap);
        }
        Map result = new HashMap();
        result.put("imageUrlList", data);
        result.put("goodsModel",  mGoodsModel);
        // The same path list is sent under three keys; the Flutter map also carries goodsModel.
        intent.putExtra("imageUrlList", (Serializable) data);
        intent.putExtra("extra_image_multi_select", (Serializable) data);
        intent.putExtra("_flutter_result_", (Serializable) result);
        // With a destUrl the result goes to that page as params JSON and setResult is not called;
        // either way the screen finishes after 300 ms.
        if (!TextUtils.isEmpty(mDestUrl)) {
            Bundle paramsBundle = new Bundle();
            BundleJsonHelper.putParamsJson(paramsBundle, result);
            RouterInitializer.createRouter(this)
                    .toUrl(mDestUrl)
                    .putExtras(paramsBundle)
                    .start();
        } else {
            setResult(RESULT_OK, intent);
        }
        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
            finish();
        }, this), 300);
    }
}
