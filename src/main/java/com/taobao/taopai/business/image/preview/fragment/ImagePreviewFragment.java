/*
 * Full-screen pager over a set of images in which the user checks images, edits one, or confirms
 * the selection. onViewCreated reads the images, the checked images and the start index from the
 * arguments. It wires the pager, the check badge and a CheckedBottomFragment strip that mirrors
 * mCheckedMediaImages, and a tap on the strip moves the pager. Confirming compresses the checked
 * images and routes to an edit, post or puzzle page with request code 132. The edit actions open
 * the image edit page for result 138, and an OK 138 result finishes the activity with the returned
 * data. Back or home finishes with RESULT_CANCELED and returns the checked and edited lists.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.drabelor.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.preview.ImagePreviewActivity;
import com.taobao.taopai.business.image.preview.adapter.ImagePreviewAdapter;
import com.taobao.android.pissarro.util.Compat;
import com.taobao.taopai.business.image.task.CompressTaskManager;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.NavSupport;

import app.util.StatusBarUtils;
import photo.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册预览
 *
 */
public class ImagePreviewFragment extends ActionBarFragment implements
        ViewPager.OnPageChangeListener, OnViewTapListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ViewPager mViewPager;
    /**
     * mAllMediaImages feeds the pager. mCheckedMediaImages holds the selection in order, and an
     * image's index in it plus one is the number shown on the check badge.
     */
    private List<MediaImage> mAllMediaImages, mCheckedMediaImages;
    private ImagePreviewAdapter mPreviewAdapter;
    private CheckableView mCheckableView;
    /**
     * Set only in onPageSelected. handleCheckedState and the 133 result use it to find the image
     * on screen.
     */
    private int mCurrentPosition;
    private TextView mTextEnsure;
    private View mBottomBar;
    /**
     * Captured once in onViewCreated and used as the total in the title format.
     */
    private int mTotalCount;
    /**
     * True while the action bar and bottom bar are shown. Toggled by taps on the image.
     */
    private boolean mIsExpand = true;
    /**
     * Images changed through the 133 result, each kept once by equals. Returned to the caller on
     * back.
     */
    private List<MediaImage> mEditedList = new ArrayList<>();
    private Config mConfig;
    /**
     * Created in the constructor, but replaced in onViewCreated by a restored strip when the
     * activity already holds one.
     */
    private CheckedBottomFragment mBottomFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.tp_image_preview_fragment;
    }

    /**
     * Static fallback for the image list when the arguments carry no parsable "PREVIEW_ALL". Set
     * by callers and cleared in onDestroy.
     */
    public static List<MediaImage> mShareMemoryList;

    /**
     * The arguments are read in onViewCreated for "PREVIEW_ALL", "PREVIEW_CHECKED",
     * "PREVIEW_POSITION" and "pissaro_drabelor_param".
     */
    public static ImagePreviewFragment newInstance(Bundle arguments) {
        ImagePreviewFragment previewFragment = new ImagePreviewFragment();
        previewFragment.setArguments(arguments);
        return previewFragment;
    }

    /**
     * The Config is read from the Pissarro singleton at construction, so later changes to it are
     * not seen by this instance.
     */
    public ImagePreviewFragment() {
        mBottomFragment = CheckedBottomFragment.newInstance();
        mConfig = Pissarro.instance().getConfig();
    }

    /**
     * Returns null when the pager index is outside the list. For example, an empty list gives
     * index 0, and 0 >= 0 returns null.
     */
    public MediaImage getCurrentItem() {
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem < 0 || currentItem >= mAllMediaImages.size()) {
            return null;
        }
        return mAllMediaImages.get(currentItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupToolbar();
        Utils.transparencyBar(getActivity(), Color.WHITE);
        // The bottom fragment goes into the activity's fragment manager, into the container from
        // this fragment's layout.
        // A strip restored with the activity is reused instead of adding a second one.
        androidx.fragment.app.Fragment restored = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.id_bottom_fragment);
        if (restored instanceof CheckedBottomFragment) {
            mBottomFragment = (CheckedBottomFragment) restored;
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.id_bottom_fragment, mBottomFragment)
                .commit();
        }
        // The tapped strip image is found in the full list by equals, and the pager moves to that
        // index.
        mBottomFragment.setOnCheckedChangeListener(
                new CheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(MediaImage image) {
                mViewPager.setCurrentItem(mAllMediaImages.indexOf(image));
            }
        });
        mCompressManager = new CompressTaskManager(getContext());
        mBottomBar = view.findViewById(R.id.bottombar);
        // 243 of 255 leaves the bottom bar background slightly translucent.
        mBottomBar.getBackground().setAlpha(243);
        TextView pic_editor = (TextView) view.findViewById(R.id.id_pisarro_child_pic_edit);
        pic_editor.setOnClickListener(this);
        if (FlowUtils.hasMultipleEffect()) {
            Pissarro.instance().isMixtureMode();
        }
        mTextEnsure = (TextView) view.findViewById(R.id.id_pisarro_child_pic_select);
        mTextEnsure.setOnClickListener(this);
        // In mixture mode the confirm button gets the done label instead of the select label.
        if (Pissarro.instance().isMixtureMode()) {
            mTextEnsure.setText(getResources().getString(R.string.vi3_gallery_done));
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.id_pisarro_child_origin);
        checkBox.setOnCheckedChangeListener(this);
        // The original-image checkbox appears only when the definition mode is 2. It starts from
        // the Pissarro artwork flag, and onCheckedChanged writes it back.
        if (mConfig.getDefinitionMode() == 2) {
            checkBox.setVisibility(View.VISIBLE);
            boolean isArtwork = Pissarro.instance().isArtwork();
            checkBox.setChecked(isArtwork);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        mCheckableView = (CheckableView) view.findViewById(R.id.id_pisarro_child_pic_process_check_view);
        mCheckableView.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.id_pisarro_child_pic_preview_view_pager);
        Bundle bundle = getArguments();
        // The list comes first from the JSON argument, then from mShareMemoryList, and finally an
        // empty list, so mAllMediaImages is never null after this block.
        mAllMediaImages = JSON.parseArray(bundle.getString("PREVIEW_ALL"), MediaImage.class);
        if (mAllMediaImages == null) {
            mAllMediaImages = mShareMemoryList;
        }
        mCheckedMediaImages = JSON.parseArray(bundle.getString("PREVIEW_CHECKED"), MediaImage.class);
        if (mCheckedMediaImages == null) {
            mCheckedMediaImages = new ArrayList<>();
        }
        if (mAllMediaImages == null) {
            mAllMediaImages = new ArrayList<>();
        }

        // Bundle.getInt returns 0 when the key is absent, so the pager then starts at the first
        // image.
        int checkedIndex = bundle.getInt("PREVIEW_POSITION");
        mTotalCount = mAllMediaImages.size();
        mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
        mViewPager.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnViewTapListener(this);
        mViewPager.setCurrentItem(checkedIndex);
        mViewPager.addOnPageChangeListener(this);
        // The listener is added after setCurrentItem, so onPageSelected is called by hand to set
        // the badge, the strip highlight and mCurrentPosition for the first page.
        onPageSelected(checkedIndex);

        // Sets the confirm label and strip visibility from the initial selection before the strip
        // receives the list.
        updateBottombar(mCheckedMediaImages);
        mBottomFragment.setCheckedList(mCheckedMediaImages);
        if (getActionBar() != null) {
            getActionBar().setTitle("");
        }
    }

    private CompressTaskManager mCompressManager;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_pisarro_child_pic_process_check_view) {
            handleCheckedState(view);
        }else if (id == R.id.id_pisarro_child_pic_edit) {
            toEffectsActivity();
        } else if (id == R.id.id_pisarro_child_pic_select) {
            boolean mixtureMode = Pissarro.instance().isMixtureMode();
            // In mixture mode with multiple effects, confirming opens the multi-image editor
            // without compressing.
            if (mixtureMode && FlowUtils.hasMultipleEffect()) {
                toMultipleEditActivity();
                return;
            }
            // With nothing checked, the current image is added to mCheckedMediaImages itself, so
            // the selection still contains it after this call.
            if (Collections.isEmpty(mCheckedMediaImages)) {
                MediaImage image = getCurrentItem();
                if (image != null) {
                    mCheckedMediaImages.add(image);
                }
            }
            // Navigation happens only in onComplete, after compression has produced the Image
            // list.
            mCompressManager.startCompress(mCheckedMediaImages, new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> imageList) {
                    // Each MediaImage rebuilt here carries only the path and id of the compressed
                    // Image.
                    ArrayList<MediaImage> images = new ArrayList<>();
                    for (Image image : imageList) {
                        MediaImage mediaImage = new MediaImage();
                        mediaImage.setPath(image.getPath());
                        mediaImage.setId(image.getLongId());
                        images.add(mediaImage);
                    }

                    String pickVideoPageUrl = PageUrlConstants.PICK_VIDEO_PAGE_URL;
                    DrabelorParams pissaroParams = (DrabelorParams) getArguments().getSerializable("pissaro_drabelor_param");
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("pissaro_drabelor_param",pissaroParams);
                    // The paths keep the order of the compressed images.
                    String[] pic_path;
                    pic_path = new String[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                        pic_path[i] = images.get(i).getPath();
                    }
                    bundle.putStringArray("pic_path",pic_path);

                    // The parcelable list is added only when toOtherBundle() is false, while
                    // "pic_path" is always sent.
                    if(!pissaroParams.toOtherBundle()) {
                        bundle.putParcelableArrayList("PREVIEW_CHECKED", images);
                    }

                    // The fragment may already be detached when compression finishes, and in that
                    // case no navigation happens.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The first matching case decides the target: degrade mode, then the fitting
                    // room scene, then the "puzzle" scene, and otherwise the scene's image edit
                    // page. Every case uses request code 132.
                    if(pissaroParams.isDegradeDrabelor) {
                        String imageEdityUrl = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                        TPControllerInstance.getInstance(activity).nextTo(imageEdityUrl,bundle, 132);
                    }else if(pissaroParams.isOnionFittingRoomBizScene()){
                        String postPhotoPageUrl = PageUrlConstants.POST_PHOTO_PAGE_URL;
                        TPControllerInstance.getInstance(activity).nextTo(postPhotoPageUrl,bundle, 132);
                    } else if (pissaroParams.uniSence != null && ("puzzle".equals(pissaroParams.uniSence))) {
                        String puzzleUrl = PageUrlConstants.UNIPUBLISH_PUZZLE;
                        TPControllerInstance.getInstance(activity).nextTo(puzzleUrl,bundle,132);
                    } else {
                        String imageEditPage = PageUrlConstants.getImageEditPage(pissaroParams.bizScene, getContext());
                        TPControllerInstance.getInstance(activity).nextTo(imageEditPage,bundle,132,"");
                    }
                }
            });
        }
    }

    /**
     * Sends only the image on screen, or an empty list when getCurrentItem returns null, to the
     * scene's image edit page with request code 138.
     */
    private void toEffectsActivity() {
        ArrayList<MediaImage> effectImages = new ArrayList<>();
        MediaImage previewImage = getCurrentItem();
        if (previewImage != null) {
            effectImages.add(previewImage);
        }
        DrabelorParams pissaroParams = (DrabelorParams) getArguments().getSerializable("pissaro_drabelor_param");
        String imageEditPage = PageUrlConstants.getImageEditPage(pissaroParams.bizScene, getContext());
        Bundle bundle=new Bundle();
        bundle.putSerializable("pissaro_drabelor_param",getArguments().getSerializable("pissaro_drabelor_param"));
        bundle.putParcelableArrayList("PREVIEW_CHECKED",effectImages);
        NavSupport.navigation(getContext()).forResult(138).putExtra(bundle).start(imageEditPage);

    }

    /**
     * Copies the checked list before the fallback, so adding the current image here, unlike the
     * confirm path, leaves mCheckedMediaImages unchanged.
     */
    private void toMultipleEditActivity() {
        ArrayList<MediaImage> mediaImages = new ArrayList<>();
        mediaImages.addAll(mCheckedMediaImages);
        if (Collections.isEmpty(mediaImages)) {
            MediaImage image = getCurrentItem();
            if (image != null) {
                mediaImages.add(image);
            }
        }
        DrabelorParams pissaroParams = (DrabelorParams) getArguments().getSerializable("pissaro_drabelor_param");
        String imageEditPage = PageUrlConstants.getImageEditPage(pissaroParams.bizScene, getContext());
        Bundle bundle=new Bundle();
        bundle.putSerializable("pissaro_drabelor_param",getArguments().getSerializable("pissaro_drabelor_param"));
        bundle.putParcelableArrayList("PREVIEW_CHECKED",mediaImages);
        NavSupport.navigation(getContext()).forResult(138).putExtra(bundle).start(imageEditPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewPager.clearOnPageChangeListeners();
        mShareMemoryList = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 138) {
            getActivity().setResult(Activity.RESULT_OK,data);
            getActivity().finish();
        } else if (requestCode == 133) {
            if (data == null) {
                return;
            }
            // The returned path replaces the path of the image at mCurrentPosition, and that image
            // is marked edited in both tracking lists.
            String outputPath = data.getStringExtra("IMAGE_PATH");
            MediaImage mediaImage = mAllMediaImages.get(mCurrentPosition);
            mediaImage.setPath(outputPath);
            mediaImage.setEdited(true);
            addToEditedList(mediaImage);
            updateCheckedList(mediaImage);
            mAllMediaImages.set(mCurrentPosition, mediaImage);
            mPreviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lookup is by equals, so an image edited twice keeps one entry that points to the newest
     * object.
     */
    private void addToEditedList(MediaImage mediaImage) {
        int position = mEditedList.indexOf(mediaImage);
        if (position >= 0) {
            mEditedList.set(position, mediaImage);
            return;
        }
        mEditedList.add(mediaImage);
    }

    /**
     * Only an image that is already checked is replaced. The strip is then redrawn to show the new
     * path.
     */
    private void updateCheckedList(MediaImage mediaImage) {
        int position = mCheckedMediaImages.indexOf(mediaImage);
        if (position >= 0) {
            mCheckedMediaImages.set(position, mediaImage);
            mBottomFragment.notifyDataSetChanged();
        }
    }

    /**
     * Formats the given position and mTotalCount into the title string.
     */
    private void updateActionBarTitle(int position) {
        if (getActionBar() != null) {
            getActionBar().setTitle(getResources().
                    getString(R.string.vi3_preview_title, position, mTotalCount));
        }
    }

    public void onBackPressed() {
        backGalleryActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backGalleryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The checked and edited lists travel back under RESULT_CANCELED, so the caller gets them even
     * though nothing was confirmed.
     */
    private void backGalleryActivity() {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED",
                (ArrayList<MediaImage>) mCheckedMediaImages);
        intent.putParcelableArrayListExtra("PREVIEW_EDITED",
                (ArrayList<MediaImage>) mEditedList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * 管理点选状态
     */
    private void handleCheckedState(View view) {
        // The limit is checked only when adding. For example, with a maximum of 9 and 9 images
        // checked, tapping an unchecked image shows the dialog, while tapping a checked one still
        // removes it.
        CheckableView checkableView = (CheckableView) view;
        int maxSelectCount = mConfig.getMaxSelectCount();
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= maxSelectCount) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(String.format(getContext().getString(R.string.a6m), mConfig.getMaxSelectCount()));
            builder.setPositiveButton(getContext().getString(R.string.a6v), null);
            builder.show();
            return;
        }
        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }
        MediaImage image = mAllMediaImages.get(mCurrentPosition);
        // This method does not add to mCheckedMediaImages directly. The strip's last entry is
        // highlighted, and the badge number comes from the image's index after addItem.
        if (!checkableView.isChecked()) {
            mBottomFragment.addItem(image);
            mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
            mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(image) + 1);
        } else {
            mBottomFragment.removeItem(image);
            mCheckableView.setChecked(false);
        }
        // The label and strip visibility are recomputed after every toggle.
        updateBottombar(mCheckedMediaImages);
    }

    /**
     * There are three states. With an empty list the button shows the base label and is disabled,
     * and the strip is hidden. Below the minimum, for example 1 image with a minimum of 2, the
     * count is shown but the button stays disabled. At or above the minimum the button is enabled,
     * and the strip is shown in both non-empty cases.
     */
    private void updateBottombar(List<MediaImage> image) {
        if(Collections.isEmpty(image)) {
            mTextEnsure.setText(Pissarro.instance().isMixtureMode() ? getString(R.string.vi3_gallery_done) : getString(R.string.vi3_preview_select));
            mTextEnsure.setEnabled(false);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .hide(mBottomFragment).commit();
        } else {
            if(image.size() < mConfig.getMinSelectCount()) {
                mTextEnsure.setText(String.format(Pissarro.instance().isMixtureMode() ? getString(R.string.vi3_gallery_done_count) : getString(R.string.vi3_preview_select_count),image.size()));
                mTextEnsure.setEnabled(false);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .show(mBottomFragment).commit();
            } else {
                mTextEnsure.setText(String.format(Pissarro.instance().isMixtureMode() ? getString(R.string.vi3_gallery_done_count) : getString(R.string.vi3_preview_select_count),image.size()));
                mTextEnsure.setEnabled(true);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .show(mBottomFragment).commit();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        if(position >= mAllMediaImages.size()){
            return;
        }
        MediaImage image = mAllMediaImages.get(position);
        if (mCheckedMediaImages.contains(image)) {
            mCheckableView.setNumber(mCheckedMediaImages.indexOf(image) + 1);
        } else {
            mCheckableView.setChecked(false);
        }
        int index = mCheckedMediaImages.indexOf(image);
        mBottomFragment.setCheckedPosition(index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // nothing
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        changeExpandState(!mIsExpand);
    }

    /**
     * Does nothing when the state is unchanged. Hiding moves the bottom bar down by its own
     * height, and showing returns it to 0.
     */
    private void changeExpandState(boolean isExpand) {
        if (mIsExpand == isExpand) {
            return;
        }
        mIsExpand = isExpand;
        if (mIsExpand) {
            showActionBar();
            mBottomBar.animate().translationY(0).start();
        } else {
            hideActionBar();
            mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
        }
    }

    /**
     * On versions before Lollipop this does nothing.
     */
    private void setStatusBarEnable(boolean enable) {
        if (!Compat.isAndroidLollipop()) {
            return;
        }
        Utils.setStatusBarEnable(getActivity().getWindow(), enable);
    }

    /**
     * On Lollipop and later the layout is drawn under the status bar, and the toolbar's top margin
     * is set to the status bar height so the toolbar sits below it.
     */
    private void setupToolbar() {
        View toolbar = getToolbar();
        if (Compat.isAndroidLollipop()) {
            Window window = getActivity().getWindow();
            View decorView = window.getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            visibility = visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            visibility = visibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(visibility);
            int top = getStatusBarHeight(getActivity());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar
                    .getLayoutParams();
            layoutParams.topMargin = top;
            toolbar.setLayoutParams(layoutParams);
        }
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pissarro.instance().setArtwork(isChecked);
    }
}
