/*
 * Serves the music tab pages, taking the page count, each page fragment and each title from the
 * tab provider. It also keeps weak references to the fragments that are currently instantiated,
 * keyed by position, so callers can reach a live page through getCachedFragment. instantiateItem
 * records each entry and destroyItem drops it.
 */
package com.quanoto.modules.seeding.videomusic.basic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.app.modules.seeding.videomusic.basic.VideoMusicTabProvider;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * 配乐选择，用于加载tab的页面
 */
public final class KLVideoMusicPageAdapter extends FragmentStatePagerAdapter {

    public final VideoMusicTabProvider tabProvider;
    /**
     * Weak references keep this map from holding fragments alive after the fragment manager has
     * let them go.
     */
    public final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

    static {
        ReportUtil.addClassCallTime(-2124163932);
    }

    public KLVideoMusicPageAdapter(VideoMusicTabProvider provider, FragmentManager fm) {
        super(fm);
        tabProvider = provider;
        fragmentRefs = new SparseArrayCompat<WeakReference<Fragment>>();
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * has been garbage collected.
     */
    public final Fragment getCachedFragment(int i) {
        WeakReference<Fragment> fragmentWeakReference = fragmentRefs.get(i);
        if (fragmentWeakReference != null) {
            return fragmentWeakReference.get();
        } else {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the base class destroys the page, so a stale fragment is
        // never handed out for this position.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabProvider.getCount();
    }

    @Override
    public Fragment getItem(int i) {
        return tabProvider.getItem(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabProvider.getTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either reuses a fragment restored from saved state or calls getItem.
        // Recording the fragment here, rather than in getItem, covers both cases.
        Object item = super.instantiateItem(container, position);
        Intrinsics.checkNotNullExpressionValue(item, "super.instantiateItem(container, position)");
        if (item instanceof Fragment) {
            fragmentRefs.put(position, new WeakReference<Fragment>((Fragment) item));
        }
        return item;
    }
}
