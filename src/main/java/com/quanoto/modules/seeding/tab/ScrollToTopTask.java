package com.quanoto.modules.seeding.tab;

import java.lang.ref.WeakReference;

/** Takes a community tab's list back to its top (if the tab is still there). */
public final class ScrollToTopTask implements Runnable {
    private final WeakReference<SeedingCategoryFragment> mFragment;

    private ScrollToTopTask(SeedingCategoryFragment fragment) {
        mFragment = new WeakReference<>(fragment);
    }

    public static ScrollToTopTask create(SeedingCategoryFragment fragment) {
        return new ScrollToTopTask(fragment);
    }

    @Override
    public void run() {
        SeedingCategoryFragment fragment = mFragment.get();
        if (fragment != null && fragment.getPtrRecyclerView() != null) {
            fragment.scrollToTop();
        }
    }
}
