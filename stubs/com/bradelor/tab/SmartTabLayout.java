// Stand-in for the bradelor tab-strip widget (com.bradelor.tab), the maker's UI library: a
// horizontally scrolling row of tabs made from a ViewPager's page titles. A plain stand-in without
// the animated indicator.
package com.bradelor.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onClick(int position);
    }

    /** Makes the view of one tab. */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, androidx.viewpager.widget.PagerAdapter adapter);
    }

    /** The pager the tabs follow, seen the same way for both ViewPager classes. */
    private interface Pager {
        int getCount();

        CharSequence getTitle(int position);

        int getCurrentItem();

        void setCurrentItem(int position);
    }

    private final SmartTabStrip tabStrip;
    private final ArrayList<View> tabViews = new ArrayList<>();
    private int tabLayoutId;
    private int tabTextViewId;
    private boolean needBold;
    private int boldTextViewId;
    private boolean distributeEvenly;
    private OnTabClickListener onTabClickListener;
    private Object externalPageListener;
    private Pager pager;
    private TabProvider tabProvider;
    private androidx.viewpager.widget.PagerAdapter androidxAdapter;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SmartTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SmartTabStrip getTabStrip() {
        return tabStrip;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabLayoutId = layoutResId;
        this.tabTextViewId = textViewId;
    }

    public void setCustomTabView(TabProvider provider) {
        this.tabProvider = provider;
    }

    public void setNeedBold(boolean needBold, int textViewId) {
        this.needBold = needBold;
        this.boldTextViewId = textViewId;
        updateSelection();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener) {
        this.externalPageListener = listener;
    }

    public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
        this.externalPageListener = listener;
    }

    public View getTabAt(int position) {
        return position >= 0 && position < tabViews.size() ? tabViews.get(position) : null;
    }

    public ArrayList<View> getTabViewList() {
        return tabViews;
    }

    public void setViewPager(final androidx.viewpager.widget.ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        androidxAdapter = viewPager.getAdapter();
        pager = new Pager() {
            @Override
            public int getCount() {
                return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            }

            @Override
            public CharSequence getTitle(int position) {
                return viewPager.getAdapter() == null ? null : viewPager.getAdapter().getPageTitle(position);
            }

            @Override
            public int getCurrentItem() {
                return viewPager.getCurrentItem();
            }

            @Override
            public void setCurrentItem(int position) {
                viewPager.setCurrentItem(position);
            }
        };
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                scrollToTab(position, offset);
                if (externalPageListener instanceof androidx.viewpager.widget.ViewPager.OnPageChangeListener) {
                    ((androidx.viewpager.widget.ViewPager.OnPageChangeListener) externalPageListener)
                            .onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection();
                if (externalPageListener instanceof androidx.viewpager.widget.ViewPager.OnPageChangeListener) {
                    ((androidx.viewpager.widget.ViewPager.OnPageChangeListener) externalPageListener)
                            .onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (externalPageListener instanceof androidx.viewpager.widget.ViewPager.OnPageChangeListener) {
                    ((androidx.viewpager.widget.ViewPager.OnPageChangeListener) externalPageListener)
                            .onPageScrollStateChanged(state);
                }
            }
        });
        populateTabs();
    }

    public void setViewPager(final android.support.v4.view.ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        pager = new Pager() {
            @Override
            public int getCount() {
                return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            }

            @Override
            public CharSequence getTitle(int position) {
                return viewPager.getAdapter() == null ? null : viewPager.getAdapter().getPageTitle(position);
            }

            @Override
            public int getCurrentItem() {
                return viewPager.getCurrentItem();
            }

            @Override
            public void setCurrentItem(int position) {
                viewPager.setCurrentItem(position);
            }
        };
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                scrollToTab(position, offset);
                if (externalPageListener instanceof android.support.v4.view.ViewPager.OnPageChangeListener) {
                    ((android.support.v4.view.ViewPager.OnPageChangeListener) externalPageListener)
                            .onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection();
                if (externalPageListener instanceof android.support.v4.view.ViewPager.OnPageChangeListener) {
                    ((android.support.v4.view.ViewPager.OnPageChangeListener) externalPageListener)
                            .onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (externalPageListener instanceof android.support.v4.view.ViewPager.OnPageChangeListener) {
                    ((android.support.v4.view.ViewPager.OnPageChangeListener) externalPageListener)
                            .onPageScrollStateChanged(state);
                }
            }
        });
        populateTabs();
    }

    /** Scrolls the row so that the tab at tabIndex, moved on by positionOffset of its width, is at the left. */
    public void scrollToTab(int tabIndex, float positionOffset) {
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View tab = tabStrip.getChildAt(tabIndex);
        scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
    }

    private void populateTabs() {
        tabStrip.removeAllViews();
        tabViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pager.getCount(); i++) {
            View tab;
            TextView title;
            if (tabProvider != null && androidxAdapter != null) {
                tab = tabProvider.createTabView(tabStrip, i, androidxAdapter);
                title = null;
            } else if (tabLayoutId != 0) {
                tab = inflater.inflate(tabLayoutId, tabStrip, false);
                View tv = tabTextViewId != 0 ? tab.findViewById(tabTextViewId) : null;
                title = tv instanceof TextView ? (TextView) tv : (tab instanceof TextView ? (TextView) tab : null);
            } else {
                title = new TextView(getContext());
                title.setGravity(android.view.Gravity.CENTER);
                int pad = (int) (16 * getResources().getDisplayMetrics().density);
                title.setPadding(pad, 0, pad, 0);
                tab = title;
            }
            if (title != null) {
                title.setText(pager.getTitle(i));
            }
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onClick(position);
                    }
                    pager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, lp);
            tabViews.add(tab);
        }
        updateSelection();
    }

    private void updateSelection() {
        if (pager == null) {
            return;
        }
        int current = pager.getCurrentItem();
        for (int i = 0; i < tabViews.size(); i++) {
            View tab = tabViews.get(i);
            tab.setSelected(i == current);
            if (needBold) {
                View tv = boldTextViewId != 0 ? tab.findViewById(boldTextViewId) : tab;
                if (tv instanceof TextView) {
                    ((TextView) tv).setTypeface(i == current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
            }
        }
    }
}
