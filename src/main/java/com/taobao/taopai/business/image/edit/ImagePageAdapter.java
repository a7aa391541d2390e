/*
 * Supplies one ImagePageFragment per image to a view pager and caches each created fragment by
 * position, so getItem returns the same instance until destroyItem removes it. destroyItem also
 * reports the position to an optional registered callback. onResume forwards the host's resume to
 * every cached page. getItemPosition always answers POSITION_NONE, so when the data set is
 * reported changed the pager treats every page as gone and rebuilds it.
 */
package com.taobao.taopai.business.image.edit;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.drabelor.business.common.model.DrabelorParams;

import java.util.Map;

public class ImagePageAdapter extends FragmentStatePagerAdapter {

    ImagePageStateCallback stateCallback;
    private int mCount;
    private DrabelorParams mParams;
    /**
     * Holds only the pages the pager has created and not yet destroyed, and onResume walks exactly
     * these.
     */
    private Map<Integer, Fragment> mFragmentMaps;

    public ImagePageAdapter(FragmentManager fragmentManager, DrabelorParams params, int mediaImageCount) {
        super(fragmentManager);

        mCount = mediaImageCount;
        mParams = params;

        mFragmentMaps = new ArrayMap<>();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The callback fires only for a position that was cached, so destroying an uncached
        // position reports nothing.
        if (mFragmentMaps.get(position) != null) {
            mFragmentMaps.remove(position);
            if (stateCallback != null) {
                stateCallback.onDestroyItem(position);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentMaps.get(position) == null) {
            ImagePageFragment fragment = ImagePageFragment.newInstance(position, mParams);
            mFragmentMaps.put(position, fragment);
            return fragment;
        } else {
            return mFragmentMaps.get(position);
        }
    }

    public void onResume() {
        for (Fragment fragment : mFragmentMaps.values()) {
            if (fragment instanceof ImagePageFragment) {
                ((ImagePageFragment) fragment).onActivityResume();
            }
        }

    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes a notifyDataSetChanged call drop and recreate every page instead of keeping
        // existing fragments.
        return POSITION_NONE;
    }

    /**
     * @description: 页面fragment生命周期状态回调
     */
    public interface ImagePageStateCallback {
        void onDestroyItem(int pos);
    }

    /**
     * Only one callback is kept, and a new registration replaces the previous one.
     */
    public void registerImagePagerStateCallback(ImagePageStateCallback call) {
        stateCallback = call;
    }

    public void unRegisterImagePagerStateCallback() {
        stateCallback = null;
    }

}
