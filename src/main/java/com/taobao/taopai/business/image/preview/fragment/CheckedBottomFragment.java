/*
 * Shows the checked images as a strip in a RecyclerView and reports which image the user taps in
 * it. The adapter is created in onAttach, so calls to addItem, removeItem and notifyDataSetChanged
 * before attach do nothing. setCheckedList and setCheckedPosition also store their values, and
 * onViewCreated applies those values to the adapter. A tap on the strip is mapped back to an image
 * through mCheckedImages and passed to the registered OnCheckedChangeListener.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.preview.adapter.BottomPreviewAdapter;
import com.taobao.taopai.business.image.preview.adapter.LinearItemDecoration;

import java.util.List;

public class CheckedBottomFragment extends BaseFragment {
    /**
     * Item clicks index into this list by adapter position, so it must stay in the same order as
     * the adapter's items. It stays null until setCheckedList is called.
     */
    private List<MediaImage> mCheckedImages;
    private BottomPreviewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Starts at -1 and keeps the last position given to setCheckedPosition, so a position set
     * before the view exists is still applied in onViewCreated.
     */
    private int mCheckedPos = -1;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public void addItem(MediaImage image) {
        if (mAdapter != null) {
            mAdapter.add(image);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creating the adapter here means setters called before attach only update the fields, and
        // onViewCreated later hands those fields to this adapter.
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView.setHasFixedSize(true);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.oj),
                getResources().getDimensionPixelSize(R.dimen.op));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Re-applies the list and highlight stored by setCheckedList and setCheckedPosition, which
        // may have been called before the view existed.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against mCheckedImages rather than the adapter, so a
                // click outside that list's range is ignored.
                if (mOnCheckedChangeListener != null && position >= 0
                        && position < mCheckedImages.size()) {
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    public void removeItem(MediaImage image) {
        if (mAdapter != null) {
            mAdapter.remove(image);
        }
    }

    public void setCheckedList(List<MediaImage> list) {
        mCheckedImages = list;
        if (mAdapter != null) {
            mAdapter.replace(list);
        }
    }

    /**
     * Stores the position for a later onViewCreated, moves the highlight and scrolls the strip to
     * it. Each step is skipped when its target does not exist yet.
     */
    public void setCheckedPosition(int position) {
        mCheckedPos = position;
        if (mAdapter != null) {
            mAdapter.setChecked(position);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tp_preview_checked_bottom;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaImage image);
    }
}
