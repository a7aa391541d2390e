/*
 * Page-change listener contract that can attach to a KLViewPager and receive two page counts.
 */
package app.banner;

import com.bradelor.banner.KLViewPager;

public interface BannerPagerBinder extends KLViewPager.OnPageChangeListener{

    void attachToRecyclerView(KLViewPager recyclerView);

    void setInitalInfo(int originalPageCount, int realPageCount);

}
