package com.quanoto.modules.comment.imaging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.quanoto.R;
import com.quanoto.modules.comment.PageMoveAction;
import com.quanoto.modules.comment.imaging.adapter.FragmentViewPagerAdapter;
import com.quanoto.modules.comment.imaging.adapter.StickImageAdapter;
import com.quanoto.modules.comment.imaging.core.IMGMode;
import com.quanoto.modules.comment.imaging.view.IMGColorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture editor's screen: one page per picture of the intent, the mode bar (text, sticker,
 * brush, crop) with the brush's colours and undo, the crop bar, and Cancel/Done. What each action
 * does to the current picture is the subclass's.
 */
public abstract class IMGBaseActivity extends FragmentActivity implements ImgEditCallback,
        TextEditDialog.TextEditListener, StickImageAdapter.ImageClickListener, PageMoveAction,
        View.OnClickListener {
    /**
     * The pictures to edit (paths), in; the edited pictures' paths, in the same order, out.
     */
    public static final String EXTRA_IMAGE_PATHS = "image_paths";
    /**
     * The sticker pictures offered (urls), optional.
     */
    public static final String EXTRA_STICKER_URLS = "sticker_urls";

    /**
     * The brush's choices: the mosaic first (0), then the text colours.
     */
    static final int[] BRUSH_COLORS = {0, Color.WHITE, Color.BLACK, 0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF};

    protected List<Fragment> fragments = new ArrayList<>();
    private FragmentViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ViewSwitcher mOpSwitcher;
    private View mMosaicBar;
    private RecyclerView mStickerList;
    private IMGColorGroup mColorGroup;
    private int mLastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_IMAGE_PATHS);
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.comment_img_edit_activity);
        mViewPager = (ViewPager) findViewById(R.id.comment_img_pager);
        mOpSwitcher = (ViewSwitcher) findViewById(R.id.comment_img_op_switcher);
        mMosaicBar = findViewById(R.id.comment_img_mosaic_bar);
        mStickerList = (RecyclerView) findViewById(R.id.comment_img_stickers);
        mColorGroup = (IMGColorGroup) findViewById(R.id.comment_img_colors);
        TextEditDialog.addColors(mColorGroup, BRUSH_COLORS);
        mColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onColorChanged(mColorGroup.getCheckColor());
            }
        });
        mStickerList.setLayoutManager(new GridLayoutManager(this, 4));
        mStickerList.setAdapter(new StickImageAdapter(this, getIntent().getStringArrayListExtra(EXTRA_STICKER_URLS), this));

        for (String path : paths) {
            IMGEditFragment fragment = IMGEditFragment.newInstance(path);
            fragment.registerMoveAction(this);
            fragments.add(fragment);
        }
        mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mViewPager, fragments);
        mAdapter.pageChangeListener = new FragmentViewPagerAdapter.PageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                onPageSelected(position);
            }
        };

        int[] ids = {R.id.comment_img_mode_text, R.id.comment_img_mode_sticker, R.id.comment_img_mode_mosaic,
                R.id.comment_img_mode_clip, R.id.comment_img_undo, R.id.comment_img_undo_all, R.id.comment_img_cancel,
                R.id.comment_img_done, R.id.comment_img_clip_cancel, R.id.comment_img_clip_reset,
                R.id.comment_img_clip_rotate, R.id.comment_img_clip_done};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The picture left behind gives up its unfinished crop, and the bars start again from no mode.
     */
    private void onPageSelected(int position) {
        if (mLastPosition != position && mLastPosition < fragments.size()) {
            Fragment last = fragments.get(mLastPosition);
            if (last instanceof IMGEditFragment && ((IMGEditFragment) last).getImgView() != null) {
                ((IMGEditFragment) last).getImgView().setMode(IMGMode.NONE);
            }
        }
        mLastPosition = position;
        setOpDisplay(0);
        updateModeUI(IMGMode.NONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comment_img_mode_text) {
            new TextEditDialog(this, this).show();
        } else if (id == R.id.comment_img_mode_sticker) {
            onTabModeClick(IMGMode.STICK);
        } else if (id == R.id.comment_img_mode_mosaic) {
            onTabModeClick(IMGMode.MOSAIC);
        } else if (id == R.id.comment_img_mode_clip) {
            onTabModeClick(IMGMode.CLIP);
        } else if (id == R.id.comment_img_undo) {
            onUndoClick();
        } else if (id == R.id.comment_img_undo_all) {
            onUndoClickAll();
        } else if (id == R.id.comment_img_cancel) {
            onCancelClick();
        } else if (id == R.id.comment_img_done) {
            onDoneClick();
        } else if (id == R.id.comment_img_clip_cancel) {
            onCancelClipClick();
            updateModeUI(IMGMode.NONE);
        } else if (id == R.id.comment_img_clip_reset) {
            onResetClipClick();
        } else if (id == R.id.comment_img_clip_rotate) {
            onRotateClipClick();
        } else if (id == R.id.comment_img_clip_done) {
            onDoneClipClick();
            updateModeUI(IMGMode.NONE);
        }
    }

    /**
     * The picture on show, or null before the pages are made.
     */
    public IMGEditFragment getCurrentFragment() {
        if (mAdapter == null || mAdapter.currentPosition >= fragments.size()) {
            return null;
        }
        Fragment fragment = fragments.get(mAdapter.currentPosition);
        return fragment instanceof IMGEditFragment ? (IMGEditFragment) fragment : null;
    }

    /**
     * Shows the bar of the mode the current picture is in: a second click on a mode turns it off
     * there, so the picture's own mode counts over the one clicked.
     */
    public void updateModeUI(IMGMode mode) {
        IMGEditFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.getImgView() != null) {
            mode = fragment.getImgView().getMode();
        }
        mMosaicBar.setVisibility(mode == IMGMode.MOSAIC ? View.VISIBLE : View.GONE);
        mStickerList.setVisibility(mode == IMGMode.STICK ? View.VISIBLE : View.GONE);
        findViewById(R.id.comment_img_mode_sticker).setSelected(mode == IMGMode.STICK);
        findViewById(R.id.comment_img_mode_mosaic).setSelected(mode == IMGMode.MOSAIC);
        findViewById(R.id.comment_img_mode_clip).setSelected(mode == IMGMode.CLIP);
        if (mode == IMGMode.MOSAIC) {
            onColorChanged(mColorGroup.getCheckColor());
        }
    }

    /**
     * 0 shows the mode bar with Cancel/Done, 1 the crop bar.
     */
    public void setOpDisplay(int display) {
        if (mOpSwitcher.getDisplayedChild() != display) {
            mOpSwitcher.setDisplayedChild(display);
        }
    }

    public int getOpDisplay() {
        return mOpSwitcher.getDisplayedChild();
    }

    public abstract void onColorChanged(int checkedColor);

    public abstract void onCancelClick();

    public abstract void onDoneClick();

    /**
     * Hands the edited pictures' paths back to the caller and closes. The comment camera and
     * picker read them under "extra_image_edit_list".
     */
    public void onEditBack(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_IMAGE_PATHS, paths);
        data.putStringArrayListExtra("extra_image_edit_list", paths);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * A sticker being dragged keeps the pages from turning: the pager does not intercept the
     * touches of the move.
     */
    @Override
    public void lockPageMoveAction() {
        mViewPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void releasePageMoveAction() {
        mViewPager.requestDisallowInterceptTouchEvent(false);
    }
}
