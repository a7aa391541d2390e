/*
 * Builds one pager page per sticker group, each page a freshly inflated four-column grid whose
 * cells come from a StickerAdapter over that group's stickers. A tap on a cell is turned back into
 * its Paster and passed to the OnPasterClickListener. Pages are added to the container when
 * instantiated and removed when destroyed.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.edit.view.GridItemDecoration;

import java.util.List;

public class PasterPagerAdapter extends PagerAdapter{

    private List<PasterGroup> mData;

    private Context mContext;

    private OnPasterClickListener mOnPasterClickListener;

    public PasterPagerAdapter(Context context, List<PasterGroup> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by their root view, which instantiateItem both adds and returns.
        return view == object;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PasterGroup group = mData.get(position);

        // Inflated with attachToRoot false so the view can be added explicitly below and removed
        // again in destroyItem.
        View view = LayoutInflater.from(mContext).inflate(R.layout.drabelor_item_sticker_layout,
                container, false);
        RecyclerView rvSticker = view.findViewById(R.id.rv_sticker);
        rvSticker.setHasFixedSize(true);
        // Four columns per row: a group of 10 stickers lays out as rows of 4, 4 and 2.
        rvSticker.setLayoutManager(new GridLayoutManager(mContext, 4));
        Resources resources = mContext.getResources();
        rvSticker.addItemDecoration(
                new GridItemDecoration(resources.getDimensionPixelSize(R.dimen.ok), resources.getDimensionPixelSize(R.dimen.ol)));
        // Each page gets its own StickerAdapter over the group's list, so positions reported by it
        // are indices within that group only.
        final StickerAdapter adapter = new StickerAdapter(mContext, group.getList());

        rvSticker.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pager's listener is read at click time, so one set after the pages exist is
                // still used.
                if (mOnPasterClickListener != null) {
                    mOnPasterClickListener.onPasterClick(adapter.getItem(position));
                }
            }
        });

        // The page must be in the container before it is returned as the key.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnPasterClickListener(OnPasterClickListener listener) {
        mOnPasterClickListener = listener;
    }

    public interface OnPasterClickListener {

        void onPasterClick(Paster paster);
    }
}
