/*
 * Shows a horizontal strip of checked MediaImage items, highlights one of them and reports taps to
 * a host listener. The host pushes state through setCheckedList, setCheckedPosition, addItem and
 * removeItem. setCheckedList and setCheckedPosition store their value and also update the adapter
 * if it exists, and onViewCreated replays the stored values into it. Calls to these two made
 * before the view exists are therefore not lost. addItem and removeItem store nothing and take
 * effect only once onAttach has created the adapter.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.adapter.BottomPreviewAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CheckedBottomFragment extends BaseFragment {

    static {
        ReportUtil.addClassCallTime(-666924168);
    }

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    private BottomPreviewAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Last list given to setCheckedList; item clicks look up the tapped position in this list, not
     * in the adapter.
     */
    private List<MediaImage> mCheckedImages;
    /**
     * Position to highlight, -1 until setCheckedPosition is called; it is replayed into the
     * adapter in onViewCreated.
     */
    private int mCheckedPos = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created at attach time, so setters called after attach but before the view exists
        // already reach the adapter.
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_preview_bottom;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        final LinearItemDecoration decoration = new LinearItemDecoration(getResources().getDimensionPixelSize(R.dimen.pissarro_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Replays values set before the view existed; replace receives null if setCheckedList was
        // never called.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @AutoDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemClick(parent, view, position);
                if (mOnCheckedChangeListener != null) {
                    // Reports the image found in mCheckedImages at the clicked position.
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    public void notifyDataSetChanged(){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckedList(List<MediaImage> checkedList){
        mCheckedImages = checkedList;
        if(mAdapter != null){
            mAdapter.replace(checkedList);
        }
    }

    /**
     * Records and highlights the position, then scrolls the strip to it; before the view exists
     * only the stored value is kept.
     */
    public void setCheckedPosition(int position){
        mCheckedPos = position;
        if(mAdapter != null){
            mAdapter.setChecked(position);
        }
        if(mRecyclerView != null){
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Does nothing before onAttach because there is no adapter yet, and nothing is kept for later.
     */
    public void addItem(MediaImage item){
        if(mAdapter != null){
            mAdapter.add(item);
        }
    }

    public void removeItem(MediaImage item){
        if(mAdapter != null){
            mAdapter.remove(item);
        }
    }

    public interface OnCheckedChangeListener{
        void onCheckedChange(MediaImage mediaImage);
    }
}
