/*
 * Hosts an image grid under a toolbar and lets the user switch albums from a dropdown popup.
 * onViewCreated wires the views through setupView, reads the FROM_CAMERA argument, then adds
 * mImageGridFragment into R.id.container. Picking an album turns the popup's cursor row into a
 * MediaAlbums, hands it to the grid under the key "ALBUM" so the grid reloads, and updates the
 * header label. The home button and back key both finish the activity; a cancel broadcast is sent
 * first unless the screen was opened from the camera.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quanoto.R;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.drabelor.business.image.album.view.AlbumPopupWindow;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.util.Utils;

/**
 * 相册目录展示页面
 */
public class BasicGalleryFragment extends ActionBarFragment {

    /**
     * Created when this fragment is constructed, so subclasses can register listeners on it right
     * after super.onViewCreated. The add transaction is committed asynchronously, so the grid's
     * own onViewCreated, which copies those listeners into its adapter, runs later.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();
    private Toolbar mToolbar;
    /**
     * Reused buffer that receives the toolbar's on-screen x and y, avoiding an allocation on every
     * click.
     */
    private int[] mOutLocation = new int[2];
    private TextView mTextAlbumView;
    private AlbumPopupWindow mAlbumPopupWindow;
    private TextView mTextUnfold;
    private Point mScreenPoint;

    /**
     * When true, cancelling finishes the activity without sending the cancel broadcast.
     */
    private boolean mFromCameraActivity;

    /**
     * Home triggers the cancel path, but the superclass result is still returned, so the selection
     * is not marked as consumed here.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleCancelAction();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleCancelAction() {
        if(!mFromCameraActivity) Utils.sendCancelBroadcast(getContext());
        getActivity().finish();
    }

    @Override public int getLayoutResId() {
        return R.layout.tp_image_gallery_fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        setupView(view);

        // getArguments() must be non-null here; a missing key reads as false, which means the
        // broadcast is sent on cancel.
        mFromCameraActivity = getArguments().getBoolean("FROM_CAMERA");

        // The grid is added to the activity's fragment manager rather than a child manager;
        // commitAllowingStateLoss avoids an exception if state was already saved.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, mImageGridFragment).commitAllowingStateLoss();
    }


    private void setupView(View view) {

        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(getString(R.string.a6f));
        mTextAlbumView = (TextView)view.findViewById(R.id.album_change);

        view.findViewById(R.id.selector_albums_layout).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Popup height is the screen height minus the toolbar's top and its height, so the
                // popup fills the space below the toolbar. Example: screen 1920, toolbar top 72
                // and height 168 give 1680.
                mToolbar.getLocationOnScreen(mOutLocation);

                // mScreenPoint is assigned at the end of setupView, which finishes before any
                // click can arrive, so it is set by the time this runs.
                int height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mScreenPoint)
                        - mOutLocation[1] - mToolbar.getHeight();

                mAlbumPopupWindow.setHeight(height);

                mAlbumPopupWindow.showAsDropDown(mTextAlbumView);

                // Flips the arrow indicator; the dismiss listener rotates it back to 0, so every
                // close path restores it.
                mTextUnfold.animate().rotation(180).start();

            }
        });

        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });

        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup adapter's items are cursors moved to the clicked position, which is
                // why valueOf can read the current row.
                Cursor cursor = (Cursor)mAlbumPopupWindow.getAdapter().getItem(position);
                MediaAlbums albums = MediaAlbums.valueOf(cursor);

                Bundle bundle = new Bundle();
                bundle.putParcelable("ALBUM", albums);
                // The bundle carries only the ALBUM key; the grid's cursor helper reloads with it
                // in place of the original arguments.
                mImageGridFragment.restart(bundle);
                mAlbumPopupWindow.dismiss();

                // Uses the Context overload so the all-buckets album shows its localized label
                // instead of its raw name.
                mTextAlbumView.setText(albums.getBucketDisplayName(getContext()));

            }
        });

        mScreenPoint = Utils.getScreenDisplay(getContext());

        mTextUnfold = (TextView)view.findViewById(R.id.gallery_unfold);

    }

    /**
     * Not a framework override: the host activity must forward key events here. It returns true
     * only for back, which it consumes.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancelAction();
            return true;
        }
        return false;
    }
}
