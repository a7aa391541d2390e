/*
 * Builds one PageItem per image from its arguments, shows the pages in a pager through a
 * MultipleEditAdapter, and shares with that adapter a session located from the host or created
 * here. Page changes and finished bitmap loads refresh the "n/m" index. Back, whether the button
 * or the host's back key, closes the tag sheet first, then any visible bottom panel, and only then
 * cancels the page. Done writes each page's image and its tags as JSON to the result, saving them
 * to the draft first when a helper is set. The GPU views follow the fragment's resume and pause,
 * and only a session created here is closed on destroy.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.taobao.android.pissarro.album.Runtime;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.image.edit.adapter.MultipleEditAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.TagEditFragment;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.session.Sessions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor of the picked images: one page per image ("PREVIEW_CHECKED" of the arguments, or the
 * clipped bitmap of Runtime when "RUNTIME_BITMAP" is set), the place of the shown page, a tag sheet
 * for the shown page and, in a drabelor flow, the bottom bar of filter, sticker and edit panels.
 * Done returns the images and each one's tags; with a draft helper their draft is written first.
 */
public class ImageMultipleEditFragment extends BaseFragment implements MultipleEditAdapter.OnBitmapLoadedListener {

    /**
     * Used both as the tag sheet's fragment tag and as its back stack name.
     */
    public static final String TAG_EDIT_NAME = TagEditFragment.class.getName();

    /**
     * Pager order; a page's index here is also its pager position and its draft index.
     */
    private final List<PageItem> mPageItems = new ArrayList<>();
    private CompatViewPager mViewPager;
    private TextView mIndexText;
    private TextView mEnsure;
    private MultipleEditAdapter mAdapter;
    private DraftHelper mDraftHelper;
    private DrabelorParams mParams;
    private SessionBootstrap mBootstrap;
    private SessionClient mSession;
    /**
     * True only when openSession created the session, which is why onDestroy closes nothing that
     * the host owns.
     */
    private boolean mOwnSession;
    private BottomMultipleBarFragment mBottomBarFragment;
    private TagEditFragment mTagEditFragment;

    public static ImageMultipleEditFragment newInstance(Bundle args) {
        ImageMultipleEditFragment fragment = new ImageMultipleEditFragment();
        // Takes a copy of the caller's bundle, or an empty one for null, so the caller can reuse
        // its own.
        fragment.setArguments(args == null ? new Bundle() : new Bundle(args));
        return fragment;
    }

    /**
     * One page: its image, the view the pager shows and the tags put on it.
     */
    public static class PageItem {
        public final MediaImage data;
        public final View itemView;
        public final TagManager tagManager = new TagManager();
        private final FeatureGPUImageView mGPUImageView;
        private boolean mEditable;

        PageItem(MediaImage data, View itemView) {
            this.data = data;
            this.itemView = itemView;
            mGPUImageView = itemView.findViewById(R.id.tp_multiple_edit_image);
            LabelGroup labelGroup = itemView.findViewById(R.id.tp_multiple_edit_labels);
            // The listener is an inner object of this page's label group, so tag changes are
            // redrawn on that group.
            tagManager.setListener(labelGroup.new TagChangedListener());
            labelGroup.setTagManager(tagManager);
        }

        public FeatureGPUImageView getGPUImageView() {
            return mGPUImageView;
        }

        public void setEditable(boolean editable) {
            mEditable = editable;
        }

        public boolean isEditable() {
            return mEditable;
        }
    }

    public void setDraftHelper(DraftHelper draftHelper) {
        mDraftHelper = draftHelper;
        // When the helper comes after the pages are built, its size is matched now; when it comes
        // before, onViewCreated matches it.
        if (mDraftHelper != null && !mPageItems.isEmpty()) {
            mDraftHelper.adjustSize(mPageItems.size());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tp_multiple_edit_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mParams = (DrabelorParams) args.getSerializable("pissaro_drabelor_param");
        openSession();

        List<MediaImage> images = new ArrayList<>();
        // The runtime clip takes precedence and the checked list is ignored; if the clip can't be
        // saved, there are no pages.
        if (args.getBoolean("RUNTIME_BITMAP", false)) {
            MediaImage clip = saveClip(Runtime.getClipBitmap());
            if (clip != null) {
                images.add(clip);
            }
        } else {
            ArrayList<MediaImage> checked = args.getParcelableArrayList("PREVIEW_CHECKED");
            if (checked != null) {
                images.addAll(checked);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Cleared first, so a recreated view does not add its pages twice.
        mPageItems.clear();
        for (MediaImage image : images) {
            mPageItems.add(new PageItem(image, inflater.inflate(R.layout.tp_multiple_edit_page, null)));
        }
        if (mDraftHelper != null) {
            mDraftHelper.adjustSize(mPageItems.size());
        }

        mIndexText = view.findViewById(R.id.tp_multiple_edit_index);
        mEnsure = view.findViewById(R.id.tp_multiple_edit_ensure);
        mViewPager = view.findViewById(R.id.tp_multiple_edit_pager);
        // The adapter gets the same list object, so its positions match mPageItems.
        mAdapter = new MultipleEditAdapter(getContext(), mPageItems, mSession, mBootstrap);
        mAdapter.setOnBitmapLoadedListener(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // With no pages this blanks the index and disables done; otherwise e.g. position 1 of 3
        // shows "2/3".
        showIndex(0);

        view.findViewById(R.id.tp_multiple_edit_back).setOnClickListener(v -> back());
        view.findViewById(R.id.tp_multiple_edit_tag).setOnClickListener(v -> showTagEdit());
        mEnsure.setOnClickListener(v -> complete());

        // The bottom bar reads the flow's params, so it comes only with a drabelor flow.
        if (mParams != null) {
            mBottomBarFragment = new BottomMultipleBarFragment();
            // The bar receives the same arguments, params included.
            mBottomBarFragment.setArguments(args);
            mBottomBarFragment.setOnCloseClickListener(v -> hideBottomPanels());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tp_multiple_edit_bar, mBottomBarFragment).commitAllowingStateLoss();
        }
    }

    /** The host's session when it locates one; otherwise a session of this page's own. */
    private void openSession() {
        Activity activity = getActivity();
        if (activity instanceof ObjectLocator) {
            @SuppressWarnings("unchecked")
            ObjectLocator<Activity> locator = (ObjectLocator<Activity>) activity;
            mSession = locator.locate(activity, SessionClient.class);
            mBootstrap = locator.locate(activity, SessionBootstrap.class);
        }
        // If either one is missing, both are replaced by a new bootstrap and its own client, so
        // the pair always belongs together.
        if (mSession == null || mBootstrap == null) {
            mBootstrap = Sessions.bootstrap(activity, null);
            mSession = mBootstrap.createSessionClient();
            mOwnSession = true;
        }
    }

    /** The clipped bitmap as a file of the cache, so that its page loads it like any picked image. */
    private MediaImage saveClip(Bitmap bitmap) {
        if (bitmap == null || getContext() == null) {
            return null;
        }
        // The time in the name keeps successive clips apart.
        File file = new File(getContext().getCacheDir(), "pissarro_clip_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any write failure gives null, and so no page.
            return null;
        }
        MediaImage image = new MediaImage();
        image.setPath(file.getAbsolutePath());
        // The size comes from the bitmap, so the page does not need to measure the file.
        image.setWidth(bitmap.getWidth());
        image.setHeight(bitmap.getHeight());
        return image;
    }

    private void showIndex(int position) {
        if (mPageItems.isEmpty()) {
            mIndexText.setText("");
            mEnsure.setEnabled(false);
            return;
        }
        mIndexText.setText((position + 1) + "/" + mPageItems.size());
    }

    public List<PageItem> getPageItems() {
        return mPageItems;
    }

    public PageItem getCurrentPage() {
        if (mViewPager == null || mPageItems.isEmpty()) {
            return null;
        }
        // The page at the pager's current position; null before the view exists or with no pages.
        return mPageItems.get(mViewPager.getCurrentItem());
    }

    /** Opens the tag sheet for the shown page: a new tag at the middle of its image. */
    public void showTagEdit() {
        PageItem page = getCurrentPage();
        FragmentActivity activity = getActivity();
        if (page == null || activity == null) {
            return;
        }
        mTagEditFragment = new TagEditFragment();
        Bundle bundle = new Bundle();
        // Index -1 with the page view's centre as the point, e.g. a 1080×1440 page gives 540,720.
        bundle.putInt("index", -1);
        bundle.putInt("x", page.itemView.getWidth() / 2);
        bundle.putInt("y", page.itemView.getHeight() / 2);
        bundle.putSerializable("pissaro_drabelor_param", mParams);
        mTagEditFragment.setArguments(bundle);
        mTagEditFragment.setTagManager(page.tagManager);
        mTagEditFragment.show(true);
        // On the back stack: the sheet's cancel closes it through the activity's back.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mTagEditFragment, TAG_EDIT_NAME)
                .addToBackStack(TAG_EDIT_NAME)
                .commitAllowingStateLoss();
        // Runs the add at once, so the sheet is attached before the fetch below.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The tag suggestions are asked for once the sheet knows its scene.
        mTagEditFragment.preFetchTagData(mParams);
    }

    public TagEditFragment getTagEditFragment() {
        return mTagEditFragment;
    }

    /**
     * True only when at least one panel was visible and has been hidden; false when there is no
     * bar, as outside a drabelor flow, or when the bar is not added.
     */
    private boolean hideBottomPanels() {
        if (mBottomBarFragment == null || !mBottomBarFragment.isAdded()) {
            return false;
        }
        boolean shown = false;
        androidx.fragment.app.FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment[] panels = {mBottomBarFragment.getFilterFragment(), mBottomBarFragment.getEditPanelFragment(),
                mBottomBarFragment.getPasterFragment()};
        for (Fragment panel : panels) {
            if (panel.isAdded() && panel.isVisible()) {
                tr.hide(panel);
                shown = true;
            }
        }
        tr.commitAllowingStateLoss();
        return shown;
    }

    /** Back closes the tag sheet, then an open panel, then the page. */
    private void back() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Any entry on the activity's back stack is taken to be the tag sheet: it is popped, and
        // the sheet is marked hidden.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
            if (mTagEditFragment != null) {
                mTagEditFragment.show(false);
            }
            return;
        }
        if (hideBottomPanels()) {
            return;
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /** The host hands its keys here: back goes through this page's back, other keys are not taken. */
    public boolean onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Back is always consumed, even when it ends up closing the page.
            return true;
        }
        return false;
    }

    /** Done: the draft (when kept), then the images and their tags to the caller. */
    private void complete() {
        FragmentActivity activity = getActivity();
        if (activity == null || mPageItems.isEmpty()) {
            return;
        }
        ArrayList<MediaImage> images = new ArrayList<>();
        ArrayList<String> tags = new ArrayList<>();
        for (int i = 0; i < mPageItems.size(); i++) {
            PageItem page = mPageItems.get(i);
            images.add(page.data);
            // One JSON string per page at the same index as its image, so the two lists line up.
            tags.add(page.tagManager.saveToJson().toJSONString());
            if (mDraftHelper != null) {
                mDraftHelper.saveOriginalPhoto(i, page.data.getPath());
                mDraftHelper.setTagDraft(i, page.tagManager);
            }
        }
        if (mDraftHelper != null) {
            // Called only after every page has been written to the draft.
            mDraftHelper.complete();
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("PREVIEW_CHECKED", images);
        data.putStringArrayListExtra("IMAGE_TAGS", tags);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (PageItem page : mPageItems) {
            // Resumed after super and paused before it, so the GL views run only while the
            // fragment does.
            page.getGPUImageView().onResume();
        }
    }

    @Override
    public void onPause() {
        for (PageItem page : mPageItems) {
            page.getGPUImageView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onBitmapLoading(int position) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, int position) {
        // The index is refreshed only when the loaded page is the one shown.
        if (mViewPager != null && position == mViewPager.getCurrentItem()) {
            showIndex(position);
        }
    }

    @Override
    public void onBitmapLoadFailed(int position) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A session located from the host is left for the host to close.
        if (mOwnSession && mSession != null) {
            mSession.close();
        }
    }
}
