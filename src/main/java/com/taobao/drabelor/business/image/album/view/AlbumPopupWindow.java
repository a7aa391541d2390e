/*
 * A drop-down album picker: an AnimationPopupWindow holding a ListView fed by an AlbumAdapter,
 * which is filled from AlbumLoaderHelper. Showing the popup starts the album loader with this
 * object as the callback. Finished cursors are swapped into the adapter, and a reset empties it.
 * Dismissing destroys the loader before calling the caller's listener, so each showing loads
 * afresh. Item clicks go to whatever listener the caller sets.
 */
package com.taobao.drabelor.business.image.album.view;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.R;
import com.taobao.taopai.business.image.album.adapter.AlbumAdapter;
import com.taobao.drabelor.business.image.album.loader.AlbumLoaderHelper;

public class AlbumPopupWindow implements AlbumLoaderHelper.LoaderCallback {

    private View mContentView;

    private ListView mListView;

    private AlbumAdapter mAlbumAdapter;

    private PopupWindow mPopupWindow;

    private AlbumLoaderHelper mAlbumLoaderHelper;

    private PopupWindow.OnDismissListener mOnDismissListener;

    public AlbumPopupWindow(FragmentActivity activity) {

        mPopupWindow = new AnimationPopupWindow(activity);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        
        mContentView = LayoutInflater.from(activity).inflate(R.layout.popup_album, null);
        mPopupWindow.setContentView(mContentView);

        mListView = (ListView) mContentView.findViewById(R.id.lv_album);
        // The adapter starts without a cursor; rows appear only once onLoadFinished swaps one in.
        mAlbumAdapter = new AlbumAdapter(activity, null, false);
        mListView.setAdapter(mAlbumAdapter);

        mAlbumLoaderHelper = new AlbumLoaderHelper(activity);

        // A background drawable together with outside touch and focus lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFF));
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Destroying the loader here means the next showAsDropDown creates a new loader
                // and queries again instead of reusing the old result.
                mAlbumLoaderHelper.destory();

                if (mOnDismissListener != null) {

                    mOnDismissListener.onDismiss();
                }
            }
        });

    }

    public void showAsDropDown(View anchor) {
        // The loader is started before the window is shown, and its result may arrive after the
        // popup is already on screen.
        mAlbumLoaderHelper.start(this);
        mPopupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void dismiss() {

        mPopupWindow.dismiss();
    }

    public AlbumAdapter getAdapter() {

        return mAlbumAdapter;
    }

    @Override
    public void onLoadFinished(Cursor data) {

        // swapCursor does not close the previous cursor; its lifetime stays with the loader.
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset() {

        mAlbumAdapter.swapCursor(null);
    }

    public void setHeight(int height) {

        mPopupWindow.setHeight(height);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {

        mOnDismissListener = onDismissListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {

        mListView.setOnItemClickListener(onItemClickListener);
    }

}
