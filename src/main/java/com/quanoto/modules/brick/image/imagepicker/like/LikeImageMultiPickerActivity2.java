/*
 * Runs a single-choice photo picker screen: a four-column grid shows the images of one device
 * folder, a title dropdown switches folders, and a "next" button returns the chosen image path.
 * Launch arguments come from intent extras and the data URI's query (limit, needcrop, destUrl),
 * and they must be read before the views that use them are built. Taps from the adapter come back
 * through onItemSelect and onItemClick, which keep the selected list, the 1-based select numbers
 * and the preview flags on the Image items in step. The result is either routed to destUrl or
 * handed back through setResult, and the screen then closes after a short delay.
 */
package com.quanoto.modules.brick.image.imagepicker.like;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import app.util.DensityUtils;
import app.util.NotchUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;
import app.util2.ListUtils;
import task.DelayedTask;
import task.TaskExecutor;
import app.log2.ErrorReporter;
import app.image2.ImageLoaderManager;
import app.flutter.router2.BundleJsonHelper;
import router.RouterInitializer;
import popup2.SimpleImageFolderPopup;
import media.picker.ImageSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LikeImageMultiPickerActivity2 extends BaseActivity implements View.OnClickListener, ImageSelectListener {
    private TextView mTitle;
    private LikeImageMultiPickerAdapter mAdapter;

    private SimpleImageFolderPopup mFolderPopWindow;
    /**
     * Index into the folder list from the loader; it is restored from saved state and clamped once
     * folders arrive.
     */
    private int mSelectedFolderIndex;
    private View mTitleBar;
    private View mBarView;
    private View mLoadView;

    private GridLayoutManager gridLayoutManager;
    private CoordinatorLayout mCoordinatorLayout;

    private String mDestUrl;
    private String mNextButtonText;
    private int mClipMode;

    private RecyclerView mGvImages;
    private ImageSelectionManager mMultiSelectManager;
    private ImageMultiSelectOptions mImageOptions;


    private int mMaxSelectedCount;
    private boolean mEnterFirst;     // 是否首次进入


    private FrameLayout mContentView;

    private View mGoodsContainer;
    private QuanotoImageView mGoodsView;
    private String mGoodsImg;
    /**
     * Filled from the options' extra only when sticker jumping is on, and returned unchanged under
     * "extra_iamge_tags_map".
     */
    private final Map<ImageKey, ArrayList<PictureStickerItem>> mImageStickerMap = new ConcurrentHashMap<>();

    private Map<String, Object> mGoodsModel;
    private Map<String, Object> mTopicModel;

    // 发布相关
    private boolean mSyncTaskFinish = false;
    /**
     * Set once a result has gone out, so later taps on the next button do nothing while the
     * delayed finish is pending.
     */
    private boolean mResultSent = false;

    /**
     * Cleared only by needcrop=0 in the data URI; when true, a tap marks the image as the preview
     * before selecting it.
     */
    private boolean mNeedCrop = true;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Builds the popup once; initListener later attaches its folder data and listeners, so this
     * must run first.
     */
    private void buildImageFolderPopWindow() {
        if (mFolderPopWindow != null) {
            return;
        }

        mFolderPopWindow = new SimpleImageFolderPopup(this);
        mFolderPopWindow.setRootBackgroundColor(R.color.s_);
    }

    private void dismissFolderPopWindow() {
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            mFolderPopWindow.dismiss();
        }
    }

    private void displayFolderPopWindow() {
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            return;
        }

        Rect titleBarRect = new Rect();
        mTitleBar.getGlobalVisibleRect(titleBarRect);

        if (NotchUtils.hasNotch(this)) {
            DensityUtils.getStatusBarHeight(this);
        }

        mFolderPopWindow.showAsDropDown(mTitleBar);
    }

    /**
     * Cuts text to a display width of maxNum units, where ASCII counts 1 and other chars count 2.
     * It remembers the last index whose running width equals maxNum, or maxNum+1 when a wide char
     * jumps over the limit. For example, with maxNum 8, "abcdefghij" keeps 8 chars, and "a"
     * followed by five wide chars reaches 9 at the fifth, so 5 chars are kept.
     */
    private String handleText(String text, int maxNum) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int sum = 0;
        int lastIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {//为英文时
                sum += 1;
            } else {//为中文时
                sum += 2;
            }
            if (maxNum == sum || (c >= 128 && maxNum + 1 == sum)) {
                lastIndex = i;
            }
        }
        if (sum <= maxNum) {
            return text;
        } else {
            text = text.substring(0, lastIndex + 1);
            return text;
        }
    }


    private void initAppStickyBar() {
        initTitleView();

        // These views must be looked up before initData, which attaches the adapter and click
        // listeners to them.
        mGvImages = (RecyclerView) this.findViewById(R.id.ad1);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.f);

        mLoadView = findViewById(R.id.y6);
        mLoadView.setVisibility(View.GONE);

        // Four columns; the adapter sizes each cell as screen width / 4 to match.
        gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGvImages.setLayoutManager(gridLayoutManager);
        buildImageFolderPopWindow();
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Without options, the defaults allow up to 9 images.
        this.mImageOptions = (ImageMultiSelectOptions) intent.getSerializableExtra("image_options");
        if (this.mImageOptions == null) {
            this.mImageOptions = ImageMultiSelectOptions.getDefaultOptions(null, 9);
        }

        if (mImageOptions.isJumpSticker()) {
            this.mImageStickerMap.clear();
            Object extra = this.mImageOptions.getExtra();
            if (extra != null) {
                try {
                    // A raw cast copies whatever map the caller passed; any failure leaves the map
                    // empty rather than aborting the screen.
                    this.mImageStickerMap.putAll((Map) extra);
                } catch (Throwable ignored) {

                }
            }
        }

        this.mMultiSelectManager = new ImageSelectionManager();

        mMaxSelectedCount = mImageOptions.getMaxSelectCount();

        if (getIntent().getData()!=null) {
            // A numeric "limit" query overrides the options' count. Non-digits are ignored, and
            // zero or a negative count falls back to 9 below.
            String maxNum = UrlUtils.getQueryParamDecoded(getIntent().getData().toString(), "limit");
            if (!TextUtils.isEmpty(maxNum) && TextUtils.isDigitsOnly(maxNum)) {
                mMaxSelectedCount = Integer.parseInt(maxNum);
            }

            String needCrop = UrlUtils.getQueryParamDecoded(getIntent().getData().toString(), "needcrop");
            if ("0".equals(needCrop)) {
                mNeedCrop = false;
            }
        }

        if (mMaxSelectedCount <= 0) {
            mMaxSelectedCount = 9;
        }

        if (savedInstanceState != null) {
            mSelectedFolderIndex = savedInstanceState.getInt("bundle_selected_folder_index", 0);
            mEnterFirst = savedInstanceState.getBoolean("first_enter", true);
            // Restores the selection kept in the saved bundle into the selection manager.
            mMultiSelectManager.selectedImages = (List<Image>) savedInstanceState.getSerializable("bundle_selected_image_list");
        }

        mPreviewSelectedImageList = new ArrayList<>();

        mAdapter = new LikeImageMultiPickerAdapter(this, mPreviewSelectedImageList);
        // Set before setAdapter so that every view holder created afterwards captures this
        // listener.
        mAdapter.itemSelectListener = this;
        mGvImages.setAdapter(mAdapter);

        mTitle.setOnClickListener(v -> {
            displayFolderPopWindow();
        });

        TextView nextText = (TextView) findViewById(R.id.vh);
        // mNextButtonText is filled in initLikeData, which onCreate runs first.
        if (!TextUtils.isEmpty(mNextButtonText)) {
            nextText.setText(mNextButtonText);
        }
        nextText.setOnClickListener(v -> {
            if (mSelectImgs == null || mSelectImgs.isEmpty()) {
                ToastUtils.showTextToast("请选择图片");
                return;
            }
            if (mResultSent) {
                return;
            }
            // A 10 s watchdog and setResultData share mSyncTaskFinish. Whichever of them runs
            // first sets it, so the other then does nothing; the watchdog only shows its retry
            // toast if no result was produced.
            mLoadView.setVisibility(View.VISIBLE);
            mSyncTaskFinish = false;
            TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
                if (mSyncTaskFinish) {// 表示已经执行
                    return;
                }
                mSyncTaskFinish = true;
                mLoadView.setVisibility(View.GONE);
                ToastUtils.showTextToast("图片生成异常，请重试~");
            }, LikeImageMultiPickerActivity2.this), 10000L);

            List<String> imagePathList = new ArrayList<>();
            // Only the first selected image is returned, since onItemSelect keeps at most one.
            imagePathList.add(mSelectImgs.get(0).getImagePath());
            setResultData(imagePathList);
        });
    }
    private List<Image> mPreviewSelectedImageList;

    private List<Image> mSelectImgs = new ArrayList<>();
    private int mCurrentPos = 0;


    private void initListener() {

        // The loader gets the already chosen paths from the options and reports folders back on
        // the callback. The callback ignores results once the activity is no longer alive.
        getLoaderManager().initLoader(0, null,
                new ImageFolderLoader(this, mImageOptions.getSelectedPathList(), new ImageFoldersCallback() {
                    @Override
                    public void onFoldersLoaded(List<ImageFolder> imageFolders) {
                        if (!activityIsAlive()) {
                            return;
                        }
                        mFolderPopWindow.setFolders(imageFolders);
                        mPreviewSelectedImageList = null;
                        // Clamps a restored index; for example, a saved 5 with 3 folders becomes
                        // 2.
                        if (mSelectedFolderIndex >= imageFolders.size()) {
                            mSelectedFolderIndex = imageFolders.size() - 1;
                        }
                        if (mSelectedFolderIndex < 0) {
                            mSelectedFolderIndex = 0;
                        }

                        mTitle.setText(handleText(imageFolders.get(mSelectedFolderIndex).getFolderName(), 8));
                        if (mAdapter.getItems() != null && imageFolders.get(mSelectedFolderIndex).getImageList() != null && !imageFolders.get(mSelectedFolderIndex).getImageList().isEmpty()) {
                            Image image = imageFolders.get(mSelectedFolderIndex).getImageList().get(0);

                            // 首图选中状态
                            if (mNeedCrop) {
                                image.setPreview(true);
                            }
                        }
                        mAdapter.setItems(imageFolders.get(mSelectedFolderIndex).getImageList(), true);
                        mAdapter.notifyDataSetChanged();
                        mGvImages.setVisibility(View.VISIBLE);
                    }
                }));

        // 弹框控制
        mFolderPopWindow.setOnDismissListener(() -> {

        });

        // Picking a folder highlights it, remembers its index and closes the popup, then swaps the
        // grid to that folder's images; a null folder leaves the grid as it was.
        mFolderPopWindow.listener = (f, position) -> {
            mFolderPopWindow.selectItem(position);
            mSelectedFolderIndex = position;
            dismissFolderPopWindow();
            if (f == null) {
                return;
            }
            mTitle.setText(handleText(f.getFolderName(), 8));
            mAdapter.setItems(f.getImageList(), true);
            mAdapter.notifyDataSetChanged();
        };
    }

    /**
     * Reads the launch arguments, and only when the intent carries a data URI. It runs before
     * super.onCreate, so mGoodsImg and mNextButtonText are ready when the views are set up.
     */
    private void initLikeData() {
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }

        mDestUrl = UrlUtils.getQueryParamDecoded(data.toString(), "destUrl");
        mClipMode = getIntent().getIntExtra("imageClipMode", -1);
        mNextButtonText = getIntent().getStringExtra("nextButtonText");

        String goodsModelJson = getIntent().getStringExtra("goodsModel");
        if (!TextUtils.isEmpty(goodsModelJson)) {
            // The goods JSON becomes a map, and its "imgUrl" entry feeds the goods thumbnail.
            mGoodsModel = JSON.parseObject(goodsModelJson, Map.class);
            mGoodsImg = (String) mGoodsModel.get("imgUrl");
        }

        String topicModelJson = getIntent().getStringExtra("topicModel");
        if (!TextUtils.isEmpty(topicModelJson)) {
            mTopicModel = JSON.parseObject(topicModelJson, Map.class);
        }
    }

    private void initTitleView() {
        mTitle = (TextView) findViewById(R.id.vz);
        mTitle.setCompoundDrawablePadding(DensityUtils.scaleInt(3));

        mTitleBar = findViewById(R.id.pk);

        mBarView = findViewById(R.id.aax);
        if (mBarView.getLayoutParams() != null) {
            // The bar view is sized to the status bar height so the content starts below it.
            mBarView.getLayoutParams().height = DensityUtils.getStatusBarHeight(this);
        }

        findViewById(R.id.oi).setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.zl, R.anim.zm);
        });


        mGoodsView = (QuanotoImageView) findViewById(R.id.mr);
        mGoodsContainer = findViewById(R.id.mg);
        setGoodsData();
    }

    /**
     * Hides the goods entry when there is no image; otherwise it shows a 26 dp thumbnail that
     * opens the product chooser with the current goods model. The new choice comes back through
     * onActivityResult.
     */
    private void setGoodsData() {
        if (TextUtils.isEmpty(mGoodsImg)) {
            mGoodsContainer.setVisibility(View.GONE);
        } else {
            mGoodsContainer.setVisibility(View.VISIBLE);
            ImageLoaderManager.displayImageSized(new ImageOptions2()
                            .setUrl(mGoodsImg)
                            .setDraweeView(mGoodsView)
                            .setPlaceholderImageResId(R.drawable.m8),
                    DensityUtils.dpToPx(26.0F), DensityUtils.dpToPx(26.0F));

            mGoodsContainer.setOnClickListener(v -> {
                Map<String, Object> params = new HashMap<>();
                params.put("goodsModel", mGoodsModel);

                Bundle bundle = new Bundle();
                BundleJsonHelper.putParamsJson(bundle, params);
                RouterInitializer.createRouter(LikeImageMultiPickerActivity2.this).buildActivity("deliveryChooseProduct").putExtras(bundle).startForResult((requestCode, resultCode, data) -> {

                });
            });
        }
    }



    @Override
    public String getStatisticPageType() {
        return "like_chose_picture";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Expects a map under "_flutter_result_". A null intent or a missing key ends in the
            // catch or the early return.
            Map params = (Map) data.getSerializableExtra("_flutter_result_");
            if (params == null) {
                return;
            }

            // A true "close" flag finishes this picker as well.
            if (params.get("close") != null && params.get("close") instanceof Boolean && (Boolean) params.get("close")) {
                finish();
                return;
            }

            this.mGoodsModel = (Map<String, Object>) params.get("goodsModel");
            // After a new product is chosen, the thumbnail shows the "goodsTransparentImage" entry
            // rather than "imgUrl".
            this.mGoodsImg = (String) this.mGoodsModel.get("goodsTransparentImage");
            setGoodsData();
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    /**
     * Sends the result once, guarded by mSyncTaskFinish. It puts the paths under several keys plus
     * a "_flutter_result_" map, and it opens destUrl with those params when one is given,
     * otherwise it sets RESULT_OK. The activity finishes 300 ms later in either case.
     */
    private void setResultData(List<String> imageUrls) {
        if (mSyncTaskFinish) { // 表示已经执行
            return;
        }
        mLoadView.setVisibility(android.view.View.GONE);
        mSyncTaskFinish = true;
        mResultSent = true;
        Intent intent = new Intent();
        if (this.mImageOptions.isJumpSticker()) {
            intent.putExtra("extra_iamge_tags_map", (Serializable) this.mImageStickerMap);
        }

        // flutter路由
        HashMap<String, Object> params = new HashMap<>();
        params.put("imageUrlList", imageUrls);
        params.put("goodsModel", mGoodsModel);
        params.put("topicModel", mTopicModel);
        params.put("publishType", "image");
        intent.putExtra("imageUrlList", (Serializable) imageUrls);
        intent.putExtra("extra_image_multi_select", (Serializable) imageUrls);
        intent.putExtra("publishType", "image");
        intent.putExtra("_flutter_result_", params);

        if (!TextUtils.isEmpty(mDestUrl)) {
            Bundle bundle = new Bundle();
            BundleJsonHelper.putParamsJson(bundle, params);
            RouterInitializer.createRouter(this).buildUrl(mDestUrl).putExtras(bundle).start();
        } else {
            setResult(RESULT_OK, intent);
        }

        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> finish(), LikeImageMultiPickerActivity2.this), 300L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run before setContentView and the init calls that read the fields it fills.
        // initAppStickyBar, initData and initListener then depend on each other in this order.
        initLikeData();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a78);
        initAppStickyBar();
        initData(savedInstanceState);
        initListener();
    }



    @Override
    public void onClick(View v) {

    }

    /**
     * With cropping off, a tap goes straight to selection. Otherwise it moves the single preview
     * mark to this image and records its position.
     */
    public void onItemClick(View view, Image image, int pos) {
        if (!this.mNeedCrop) {
            this.onItemSelect(view, image, pos);
            return;
        }
        clearPreview();
        image.setPreview(true);
        mCurrentPos = pos;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the tapped image. Selecting one unmarks and drops the previous choice, so
     * mSelectImgs holds at most one image. It then recolors the next button and renumbers every
     * selected grid item to its 1-based position in mSelectImgs. With cropping on, it finishes
     * through onItemClick, which also refreshes the grid.
     */
    @Override
    public void onItemSelect(View view, Image image, int pos) {
        if (mAdapter.getItems() == null) {
            return;
        }
        // Ignores positions that hold a non-image item, such as a header.
        BaseItem baseItem = mAdapter.getItems().get(pos);
        if (!(baseItem instanceof Image)) {
            return;
        }

        image.setSelected(!image.getSelected());

        if (image.getSelected()) {
            for (int i = 0; i < mSelectImgs.size(); i++) {
                mSelectImgs.get(i).setSelected(false);
            }
            mSelectImgs.clear();
            mSelectImgs.add(image);
        } else {
            mSelectImgs.remove(image);
        }

        TextView nextText = (TextView) findViewById(R.id.vh);
        View nextBg = findViewById(R.id.vi);
        if (mSelectImgs.size() > 0) {
            nextText.setTextColor(Color.BLACK);
            nextBg.setBackgroundResource(R.drawable.m5);
        } else {
            nextText.setTextColor(Color.WHITE);
            nextBg.setBackgroundResource(R.drawable.m4);
        }

        for (BaseItem item : mAdapter.getItems()) {
            if (!(item instanceof Image)) {
                continue;
            }

            Image tempImage = (Image) item;
            tempImage.setSelectIndex(0);
            if (tempImage.getSelected()) {
                for (int i = 0; i < mSelectImgs.size(); i++) {
                    if (tempImage == mSelectImgs.get(i)) {
                        tempImage.setSelectIndex(i+1);
                    }
                }
            }
        }

        if (!mNeedCrop) {
            mAdapter.notifyDataSetChanged();
        } else {
            this.onItemClick(view, image, pos);
        }

    }

    private void clearPreview() {
        if (mAdapter.getItems() == null) {
            return;
        }

        for (BaseItem item : mAdapter.getItems()) {
            if (!(item instanceof Image)) {
                continue;
            }

            Image tempImage = (Image) item;
            tempImage.setPreview(false);
        }
    }


    /**
     * Returns 0 for a null or empty list.
     */
    private int getSelectCount() {
        if (ListUtils.isEmptyCollection(mSelectImgs)) {
            return 0;
        }
        return mSelectImgs.size();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dark status bar icons on the given bar color are reapplied each time the screen returns
        // to the foreground.
        StatusBarUtils.setLightStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, R.color.cf);
    }
}
