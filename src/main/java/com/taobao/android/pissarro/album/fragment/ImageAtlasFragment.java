/*
 * Hosts the photo grid screen under a toolbar whose album title opens a dropdown of albums.
 * onViewCreated sets up the toolbar, makes sure one ImageGridFragment is in the
 * image_grid_fragment container and builds the AlbumPopupWindow. Picking an album restarts the
 * grid with that album under the "ALBUM" key and shows its name as the title. A click on the album
 * container sizes the popup to the screen height left below the toolbar and rotates the unfold
 * arrow, and the dismiss listener turns the arrow back. A RESULT_OK for request code 138 finishes
 * the activity with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.drabelor.business.image.album.view.AlbumPopupWindow;
import com.taobao.taopai.business.image.album.fragment.ImageGridFragment;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageAtlasFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView mTextAlbumView;
    private TextView mTextUnfold;
    /**
     * Created with the fragment and added to the activity's fragment manager in onViewCreated,
     * unless a grid already in that container is reused instead.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();
    private AlbumPopupWindow mAlbumPopupWindow;
    /**
     * Screen size from Utils.getScreenDisplay; only y is used, to size the popup.
     */
    private Point mScreenPoint;
    /**
     * Buffer reused by getLocationOnScreen; index 1 holds the toolbar's top edge on screen.
     */
    private int[] outLocation = new int[2];

    static {
        ReportUtil.addClassCallTime(-1048684598);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_atlas_fragment;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        mToolbar.getLocationOnScreen(outLocation);
        // popup fills the screen below the toolbar
        final int location = mScreenPoint.y - outLocation[1] - mToolbar.getHeight();
        // Example: a 1920 px screen with the toolbar top at 72 and a toolbar height of 168 gives a
        // popup 1920 - 72 - 168 = 1680 px tall.
        mAlbumPopupWindow.setHeight(location);
        mAlbumPopupWindow.showAsDropDown(mTextAlbumView);
        // The arrow turns to 180 degrees while the popup is open; the dismiss listener animates it
        // back to 0.
        mTextUnfold.animate().rotation(180).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 138 with RESULT_OK is handled, by passing RESULT_OK up and closing the
        // activity; other codes and non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 138:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
        // Searches the activity's fragment manager, not this fragment's child manager; reusing a
        // grid already there, such as one the manager restored, avoids adding a second copy.
        Fragment existing = getActivity().getSupportFragmentManager().findFragmentById(R.id.image_grid_fragment);
        if (existing instanceof ImageGridFragment) {
            mImageGridFragment = (ImageGridFragment) existing;
        } else if (!mImageGridFragment.isAdded()) {
            // commitAllowingStateLoss lets the add go through even after state was saved, and the
            // add may then be lost on restore.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.image_grid_fragment, mImageGridFragment).commitAllowingStateLoss();
        }
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ClickTracker.trackItemClick(parent, view, position);
                        // The popup adapter's getItem yields a Cursor for the tapped row, which
                        // MediaAlbums.valueOf reads into an album.
                        final Cursor cursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                        final MediaAlbums albums = MediaAlbums.valueOf(cursor);
                        Bundle args = new Bundle();
                        args.putParcelable("ALBUM", albums);
                        // The grid reloads for the chosen album, which is passed under the "ALBUM"
                        // key.
                        mImageGridFragment.restart(args);
                        mAlbumPopupWindow.dismiss();
                        mTextAlbumView.setText(albums.getBucketDisplayName(getContext()));
                    }
                });
        mScreenPoint = Utils.getScreenDisplay(getContext());
        // Assigned last, but mTextUnfold is used only in click and dismiss callbacks that run
        // after this method returns.
        mTextUnfold = view.findViewById(R.id.unfold);
    }

    /**
     * Installs the toolbar as the activity's action bar with its title hidden, tints the title and
     * the navigation icon gray, and makes the album container the popup trigger; the casts require
     * the host to be an AppCompatActivity.
     */
    private void setupActionBar(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewCompat.setElevation(mToolbar, 2f);
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(getResources().getColor(R.color.pissarro_gray),
                    PorterDuff.Mode.SRC_ATOP);
        }
        mTextAlbumView = view.findViewById(R.id.album_name);
        view.findViewById(R.id.album_container).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the popup if it is open when the fragment pauses; that dismissal also resets the
        // arrow through the dismiss listener.
        mAlbumPopupWindow.dismiss();
    }
}
