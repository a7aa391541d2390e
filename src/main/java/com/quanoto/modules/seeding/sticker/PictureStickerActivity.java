/*
 * Lets the user add, move and delete tag stickers on a list of images, then hands the edited
 * sticker map back to the caller. The image list, start index and a map from ImageKey to sticker
 * items arrive as intent extras. The images are shown in a square ViewPager through
 * ImageStickerAdapter. Sticker gestures reported by the adapter's touch listener either open an
 * edit overlay holding a copy of the sticker, or a drag layer whose listener writes the final
 * position into the PictureStickerItem or deletes it. mStickerQuanotoView and mDragStickerView are
 * shared state: they are set when a gesture begins and read when it ends. The result is built by
 * setActivityResult on "complete" or back, and launchActivity writes the same extra keys that
 * initIntentArg reads.
 */
package com.quanoto.modules.seeding.sticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.widgets.DragViewGroup;
import com.quanoto.modules.seeding.widgets.StickerQuanotoView;
import com.quanoto.modules.seeding.widgets.StickerOperatorView;
import com.quanoto.modules.seeding.widgets.StickerView;
import com.quanoto.modules.weex.component.WeexImagePickerView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.seeding.sticker.adapter.ImageStickerAdapter;
import app.log2.IntentExtras;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PictureStickerActivity extends BaseActivity {
    /**
     * Upper bound on stickers per image. enterStickerEdit refuses to open the editor once
     * getStickerData() holds this many items.
     */
    private static final int MAX_SIZE = 20;

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(457913397);
    }

    private TextView mRightTextView;
    public TextView mTitleTxt;
    private ViewPager mPreviewViewPager;
    private int mSelectedIndex;
    public List<ImageGallery.ImageItem> mImageList;
    private DragViewGroup mOperatorDragLayerLayout;
    private RelativeLayout mOperatorLayerLayout;
    private final String mTagForEditModel = "mark_for_editmodel";

    public StickerOperatorView mStickerOperatorView;
    /**
     * Sticker items for each image, keyed by ImageKey. The same map reference is given to
     * ImageStickerAdapter and is later put into the result intent by setActivityResult.
     */
    private Map<ImageKey, ArrayList<PictureStickerItem>> mImageStickerMap;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so the first of three images shows 1 and 3.
            mTitleTxt.setText(getString(R.string.with_sticker_image_count, position + 1,
                    mImageList.size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Reads the start index (default 0), the image list and the sticker map. Any Throwable, such
     * as a ClassCastException from the unchecked casts, is printed and swallowed, which can leave
     * mImageList and mImageStickerMap null.
     */
    private void initIntentArg() {
        try {
            Intent intent = getIntent();
            mSelectedIndex = IntentExtras.getIntExtra(intent, "extra_selected_index", 0);
            mImageList = (List<ImageGallery.ImageItem>) getIntent().getSerializableExtra("extra_IMAGE_list");
            mImageStickerMap = (Map<ImageKey, ArrayList<PictureStickerItem>>) getIntent().getSerializableExtra(
                    "extra_iamge_tags_map");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Image view of the current gesture. It is set by enterStickerEdit and the touch callbacks,
     * and read by the drag listener when a drag ends.
     */
    public StickerQuanotoView mStickerQuanotoView;

    /**
     * Must run after setContentView, and after initIntentArg has filled mImageList and
     * mImageStickerMap, because the adapter is built from them.
     */
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.b0h);
        mTitleTxt = (TextView) mTitleLayout.findViewWithTag(1048576);
        mRightTextView = (TextView) mTitleLayout.findViewWithTag(524288);
        mRightTextView.setText(R.string.complete);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before setActivityResult so the result carries
                // extra_need_back_picture_picker; reversing the two lines would drop that extra.
                needBackToPicturePicker = true;
                setActivityResult(RESULT_OK);
                finish();
            }
        });
        mPreviewViewPager = (ViewPager) findViewById(R.id.b0g);
        mOperatorLayerLayout = findViewById(R.id.b0e);
        mOperatorDragLayerLayout = findViewById(R.id.b0f);

        ImageStickerAdapter adapter = new ImageStickerAdapter(this, mImageList, true,
                mImageStickerMap);
        adapter.bindViewPager(mPreviewViewPager);
        adapter.touchListener = mOnStickerTouchActionListener;
        // Forces the pager height to the screen width so each page is square. If the pager has no
        // layout params, new MATCH_PARENT by screen-width params are created.
        RelativeLayout.LayoutParams mPageViewParams = (RelativeLayout.LayoutParams)
                mPreviewViewPager.getLayoutParams();
        mPageViewParams = mPageViewParams == null ? new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenWidth()) : mPageViewParams;
        mPageViewParams.height = DensityUtils.getScreenWidth();
        mPreviewViewPager.setLayoutParams(mPageViewParams);
        // The index is applied before the page listener is added, so onPageSelected does not fire
        // for it; the title is set by hand below instead.
        mPreviewViewPager.setCurrentItem(mSelectedIndex);
        mPreviewViewPager.addOnPageChangeListener(mOnPageChangeListener);
        //初始化operatorview
        mStickerOperatorView = (StickerOperatorView) findViewById(R.id.vn);

        // Falls back to 0 so the title still renders when the image list was missing or empty.
        int count = CollectionUtils.isNotEmpty(mImageList) ? mImageList.size() : 0;
        mTitleTxt.setText(getString(R.string.with_sticker_image_count, mSelectedIndex + 1, count));
    }

    private StickerQuanotoView.OnStickerTouchActionListener mOnStickerTouchActionListener = new StickerQuanotoView.OnStickerTouchActionListener() {
        @Override
        public void onStickerSelected(StickerQuanotoView stickerQuanotoView, StickerView sticker, PictureStickerItem item) {
            // The touched sticker is hidden and an editable copy is opened in the overlay.
            enterStickerEdit(stickerQuanotoView, sticker, item);
            pageviewDotLayer();
        }

        @Override
        public void onStickerDragged(StickerQuanotoView stickerQuanotoView, StickerView stickerView,
                      PictureStickerItem item) {
            // Stored first so the drag listener can update or delete stickers on this image view
            // when the drag ends.
            mStickerQuanotoView = stickerQuanotoView;
            onActionLabelLongClick(stickerQuanotoView, stickerView, item);
        }

        @Override
        public void onImageClicked(StickerQuanotoView stickerQuanotoView, QuanotoImageView imageView, float x, float y) {
            //进入编辑模式
            PictureStickerItem data = new PictureStickerItem();
            data.setTagX(x);
            data.setTagY(y);
            data.setTagText("添加商品信息");
            // The style depends on where the tag sits, so a tag near an edge can pick a style that
            // suits that position.
            data.setStyle(getStickerImageDefaultStyle(x, y));
            enterStickerEdit(stickerQuanotoView, null, data);
            pageviewDotLayer();

        }

        @Override
        public void onStickerReleased(StickerQuanotoView stickerQuanotoView, StickerView mCurrentStickerView,
                      PictureStickerItem currentEditItem) {
            // The released view becomes this image's edit view. It is then reset and its direction
            // flipped through clickIconForChangeDirection.
            mStickerQuanotoView = stickerQuanotoView;
            stickerQuanotoView.setEditStickerView(mCurrentStickerView);
            mCurrentStickerView.resetView();
            mCurrentStickerView.setStickerQuanotoView(stickerQuanotoView);
            mCurrentStickerView.clickIconForChangeDirection();
        }
    };

    public void pageviewDotLayer() {
    }

    /**
     * 根据标签的位置，选择一个合适的贴纸样式
     */
    public int getStickerImageDefaultStyle(float x, float y) {
        if (x >= 0.6) {
            if (y < 0.2) {
                return 3;
            } else {
                return 0;
            }
        } else if (x < 0.6) {
            if (y < 0.2) {
                return 2;
            } else {
                return 1;
            }
        }
        return 1;
    }

    public void responseMaxStickersLimit() {

    }

    /**
     * Opens the editor only for a non-null item on an image with fewer than MAX_SIZE stickers;
     * null sticker data counts as empty. Otherwise it calls the limit hook and shows a toast, but
     * only when the image already has 20 or more stickers. A null item on an image below the limit
     * just calls the hook.
     */
    public final void enterStickerEdit(StickerQuanotoView stickerQuanotoView, StickerView sticker, PictureStickerItem item) {
        mStickerQuanotoView = stickerQuanotoView;
        if (item != null && (stickerQuanotoView.getStickerData() == null || stickerQuanotoView.getStickerData().size() < MAX_SIZE)) {
            showEditStickerLayout();
            if (sticker != null) {
                // Hides the original while its copy is edited, so the sticker does not appear
                // twice.
                sticker.setVisibility(View.GONE);
            }
            // The copy is added to the operator layer and registered as the edit view before
            // showAnim, so the animation plays on an attached view.
            StickerView newStickerView = stickerQuanotoView.createStickerView(item);
            mStickerOperatorView.setCurrentEditItem(item);
            mStickerOperatorView.setState(StickerOperatorView.State.ADD_STICKER_STATE);
            mOperatorLayerLayout.addView(newStickerView);
            mStickerQuanotoView.setEditStickerView(newStickerView);
            newStickerView.showAnim();
        } else {
            responseMaxStickersLimit();
            if (CollectionUtils.isNotEmpty(stickerQuanotoView.getStickerData())
                    && stickerQuanotoView.getStickerData().size() >= 20) {
                ToastUtils.showToast("已达标签添加上限");
            }
        }
    }

    /**
     * 进入贴纸编辑模式
     */
    public void showEditStickerLayout() {
        // Disables "complete" and greys it out while editing, so a result cannot be sent with an
        // edit half done.
        mRightTextView.setEnabled(false);
        mRightTextView.setTextColor(getResources().getColor(R.color.afz));
        mOperatorLayerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 离开贴纸编辑模式
     */
    public void hideEditStickerLayout() {
        mRightTextView.setEnabled(true);
        mRightTextView.setTextColor(getResources().getColor(R.color.go));
        // Discards every editing copy on the overlay, then also clears any drag view.
        mOperatorLayerLayout.removeAllViews();
        mOperatorLayerLayout.setVisibility(View.GONE);
        hideEditStickerDragLaytout();
    }

    /**
     * 显示贴纸位置移动范围
     */
    public void showEditStickerDragLayout() {
        // Drag mode shows the same overlay as edit mode; the drag view itself is added by
        // onActionLabelLongClick.
        showEditStickerLayout();
    }

    /**
     * 隐藏贴纸位置移动范围
     */
    public void hideEditStickerDragLaytout() {
        // Detaches the drag listener and removes the dragged copy, which ends drag mode.
        mOperatorDragLayerLayout.setOnDragActionListener(null);
        mOperatorDragLayerLayout.removeDragView();
    }

    public boolean needBackToPicturePicker = false;

    @Override
    public void onBackPressed() {
        // While the overlay is showing, back cancels the current edit instead of leaving.
        // Otherwise it returns RESULT_OK with the current map.
        if (mOperatorLayerLayout.getVisibility() == View.VISIBLE && mStickerOperatorView != null) {
            mStickerOperatorView.onClickActionCancel();
        } else {
            setActivityResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    public void setActivityResult(int resultCode) {
        Intent returnIntent = new Intent();
        // Extras are added only when present, so the caller sees no map extra if none was
        // received.
        if (needBackToPicturePicker) {
            returnIntent.putExtra("extra_need_back_picture_picker", true);
        }
        if (mImageStickerMap != null) {
            returnIntent.putExtra("extra_iamge_tags_map", (Serializable) mImageStickerMap);
        }
        setResult(resultCode, returnIntent);
    }

    @Override
    public String getStatisticPageType() {
        return "communityEditPhotoPage";
    }

    @Override
    public String getStatisticPageID() {
        return "communityEditPhotoPage";
    }

    public StickerQuanotoView getStickerQuanotoView() {
        return mStickerQuanotoView;
    }

    public StickerOperatorView getStickerOperatorView() {
        return mStickerOperatorView;
    }

    /**
     * 长按显示可移动范围，panel消失
     */
    public void onActionLabelLongClick(StickerQuanotoView stickerQuanotoView, StickerView sticker,
                                       PictureStickerItem item) {
        // Shows the overlay, hides the original, and adds a copy with the same padding to the drag
        // layer so it lines up with the original.
        showEditStickerDragLayout();
        sticker.setVisibility(View.GONE);
        FrameLayout stickerLayout = stickerQuanotoView.createStickerView(item);
        //复制原贴纸的padding
        stickerLayout.setPadding(sticker.getPaddingLeft(), sticker.getPaddingTop(),
                sticker.getPaddingRight(), sticker.getPaddingBottom());
        mOperatorDragLayerLayout.setOnDragActionListener(mOnDragActionListener);
        // A sticker whose parent is the edit overlay is being moved during an edit and is
        // remembered in mDragStickerView. A sticker dragged straight off the image leaves it null,
        // and the operator switches to the removal state so the sticker can be dropped for
        // deletion.
        if (mOperatorLayerLayout == sticker.getParent()) {
            mDragStickerView = sticker;
        } else {
            mDragStickerView = null;
        }
        mOperatorDragLayerLayout.addDragView(stickerLayout);
        if (mDragStickerView == null) {
            mStickerOperatorView.setState(StickerOperatorView.State.REMOVEL_STICKER_STATE);
        }
    }

    public void clickDotForOperatorLayer(String indexNum) {
    }

    /**
     * Non-null only while dragging a sticker that came from the edit overlay; onDragEnd resets it
     * to null.
     */
    public StickerView mDragStickerView = null;
    private DragViewGroup.OnDragActionListener mOnDragActionListener
            = new DragViewGroup.OnDragActionListener() {

        @Override
        public void onDragMove(DragViewGroup dragViewGroup, View directDragged, float x, float y) {
            // Keeps the operator's remove-area highlight in step with whether the dragged sticker
            // is over the delete zone.
            if (directDragged instanceof StickerView && mStickerQuanotoView != null) {
                StickerView dragedSticker = (StickerView) directDragged;
                if (dragedSticker.needDelete()) {
                    mStickerOperatorView.setInRemoveArea(true);
                } else {
                    mStickerOperatorView.setInRemoveArea(false);
                }
            }
        }

        @Override
        public boolean canStartDrag(DragViewGroup dragViewGroup, View button, float x, float y, int pointerId) {
            if (button instanceof StickerView) {
                StickerView dragedSticker = (StickerView) button;
                // A StickerView may be dragged only by a pointer that canDrag accepts; any other
                // view is always allowed.
                return dragedSticker.canDrag(pointerId);
            }
            return true;
        }

        @Override
        public boolean canContinueDrag(DragViewGroup dragViewGroup, View group, float x, float y, int pointerId) {
            if (group instanceof StickerView) {
                StickerView dragedSticker = (StickerView) group;
                return dragedSticker.canDrag(pointerId);
            }
            return true;
        }

        // Three outcomes are possible. A sticker dragged off the image and dropped for deletion is
        // removed. A sticker dragged off the image and dropped elsewhere keeps its new position,
        // and edit mode closes. A sticker moved during an edit has its original restored with the
        // new margins, data and padding, and the operator stays on the item.
        @Override
        public void onDragEnd(DragViewGroup dragViewGroup, View view, boolean isValidView) {
            if (view instanceof StickerView && mStickerQuanotoView != null) {
                StickerView dragedSticker = (StickerView) view;
                PictureStickerItem item = dragedSticker.getPictureStickerItem();
                // Read before any setCurrentEditItem call below, so it still holds the item as it
                // was before the drag.
                PictureStickerItem originData = mStickerOperatorView.getOriginiEditItem();
                if (dragedSticker.needDelete() && mDragStickerView == null) {
                    mStickerQuanotoView.deleteSticker(item);
                    mStickerOperatorView.setCurrentEditItem(null);
                    mStickerOperatorView.setState(StickerOperatorView.State.INITIAL_STATE);
                    hideEditStickerLayout();
                } else {
                    boolean willTurnDirection;
                    // When the sticker centre ends below computeTagYMaxValue, the drop counts as a
                    // direction turn. The item's stored tag position and the original's margins
                    // are then left unchanged.
                    if (dragedSticker.computeCenterPointerY() > dragedSticker.computeTagYMaxValue()) {
                        willTurnDirection = true;
                    } else {
                        willTurnDirection = false;
                    }
                    dragedSticker.setMarginLeftAndRight(dragedSticker.getLeftMargin(), dragedSticker.getTopMargin());
                    if (!willTurnDirection && item != null && isValidView) {
                        // Margins are turned back into tag coordinates, with the x axis first and
                        // then the y axis.
                        item.setTagX(dragedSticker.computeStickerTagPosition(dragedSticker.getLeftMargin(), true));
                        item.setTagY(dragedSticker.computeStickerTagPosition(dragedSticker.getTopMargin(), false));
                    }
                    if (mDragStickerView == null) {
                        hideEditStickerLayout();
                        mStickerOperatorView.setCurrentEditItem(null);
                        mStickerOperatorView.setState(StickerOperatorView.State.INITIAL_STATE);
                        // Editing ends here, so the image view refreshes its sticker data from the
                        // updated items.
                        mStickerQuanotoView.updateStickerData();
                    } else {
                        mDragStickerView.setVisibility(View.VISIBLE);
                        mDragStickerView.isDrag = false;
                        if (mDragStickerView.getLayoutParams() != null && !willTurnDirection && isValidView) {
                            ((ViewGroup.MarginLayoutParams) mDragStickerView.getLayoutParams()).leftMargin = dragedSticker.getLeftMargin();
                            ((ViewGroup.MarginLayoutParams) mDragStickerView.getLayoutParams()).topMargin = dragedSticker.getTopMargin();
                            mDragStickerView.setLayoutParams(mDragStickerView.getLayoutParams());
                        }
                        mDragStickerView.setStickerData(item, false);
                        mDragStickerView.setPadding(dragedSticker.getPaddingLeft(), dragedSticker.getPaddingTop(),
                                dragedSticker.getPaddingRight(), dragedSticker.getPaddingBottom());
                        mStickerOperatorView.setCurrentEditItem(item);
                        // The pre-drag item is restored so that cancelling the edit afterwards can
                        // still return to it.
                        mStickerOperatorView.setOriginEditItem(originData);
                    }
                }
                // Cleared so the next gesture starts without a stale view. The drag layer is
                // cleared even when the dropped view is not a StickerView.
                mDragStickerView = null;
            }
            hideEditStickerDragLaytout();
        }

        @Override
        public void onDragStart(DragViewGroup dragViewGroup, View view) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mStickerOperatorView != null) {
            // Results are forwarded so the operator view can handle them.
            mStickerOperatorView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent data must be read before initView, which builds the adapter from it. The
        // static flag on WeexImagePickerView is set on every creation.
        initIntentArg();
        WeexImagePickerView.sHasEnterStickerActivity = true;
        setContentView(R.layout.ol);
        initView();
        // Turns off swipe-back for this page.
        setSwipeBackEnable(false);
    }

    /**
     * Uses the same extra keys that initIntentArg reads. The list and map must be Serializable at
     * runtime, or the casts here throw a ClassCastException. The result comes back to the caller
     * under requestCode.
     */
    public static void launchActivity(Context mContext, List<ImageGallery.ImageItem> list,
                                      Map<ImageKey, ArrayList<PictureStickerItem>> tagsMap, int selectedIndex, int requestCode) {
        RouterBuilder builder = Router
                .with(mContext)
                .to(PictureStickerActivity.class);
        builder.putExtra("extra_IMAGE_list", (Serializable) list);
        builder.putExtra("extra_selected_index", selectedIndex);
        builder.putExtra("extra_iamge_tags_map", (Serializable) tagsMap);
        builder.startForResult(requestCode, null);
    }
}
