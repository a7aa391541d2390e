package com.quanoto.base.ui.banner;

import com.quanoto.base.ui.image.ImageItem;

import java.util.List;

/**
 * A banner module: its images, and the page it shows, kept on the model so that a recycled row
 * resumes on that page.
 */
public interface CollectInterestCoverHost {

    List<? extends ImageItem> getItemList();

    int getCurrentTabIndex();

    void setCurrentTabIndex(int index);
}
