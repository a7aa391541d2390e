/*
 * Lists albums in a ListView by feeding cursors from AlbumLoaderHelper into a cursor-backed
 * AlbumAdapter. onViewCreated creates the adapter with no cursor, attaches the host's click
 * listener and starts loading with this fragment as the callback. onLoadFinished swaps in each new
 * cursor and onLoaderReset clears it, and the loader helper is torn down in onDestroy.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.album.adapter.AlbumAdapter;
import com.taobao.drabelor.business.image.album.loader.AlbumLoaderHelper;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageAlbumFragment extends BaseFragment implements AlbumLoaderHelper.LoaderCallback {
    private ListView mListView;
    private AlbumLoaderHelper mAlbumLoaderHelper;
    private AlbumAdapter mAlbumAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    static {
        ReportUtil.addClassCallTime(1327787438);
        ReportUtil.addClassCallTime(-410907565);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_fragment;
    }

    /**
     * Must be called before onViewCreated, because the listener is copied into the ListView only
     * there; later calls do not reach the list.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.list);
        // Starts with a null cursor, so the list stays empty until onLoadFinished supplies data.
        mAlbumAdapter = new AlbumAdapter(getContext(), null, false);
        mListView.setAdapter(mAlbumAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mAlbumLoaderHelper = new AlbumLoaderHelper(getActivity());
        mAlbumLoaderHelper.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAlbumLoaderHelper.destory();
    }

    @Override
    public void onLoadFinished(Cursor data) {
        // CursorAdapter.swapCursor replaces the cursor without closing the old one.
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset() {
        mAlbumAdapter.swapCursor(null);
    }

    public AlbumAdapter getAdapter(){
        return mAlbumAdapter;
    }
}
