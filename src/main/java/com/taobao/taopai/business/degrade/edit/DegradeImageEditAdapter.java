/*
 * Pager adapter with one page per PageItem. Each item carries a view inflated up front, so
 * instantiateItem only loads the image into that view and attaches it, and destroyItem detaches it
 * again. The page object is the view itself, which is why isViewFromObject compares by identity.
 */
package com.taobao.taopai.business.degrade.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.R;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

public class DegradeImageEditAdapter extends PagerAdapter {

    private Context mContext;
    private List<DegradeImageEditFragment.PageItem> mData;

    public DegradeImageEditAdapter(Context context, List<DegradeImageEditFragment.PageItem> data) {
        this.mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return null != mData ? mData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DegradeImageEditFragment.PageItem pageItem = mData.get(position);
        // The view comes from the PageItem rather than being inflated here, so a page that was
        // destroyed gets the same view back when it returns.
        View itemView = pageItem.itemView;
        ImageSupport.setImageUrl((ImageView) itemView.findViewById(R.id.ivMedia), pageItem.data.getRegularPath());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
