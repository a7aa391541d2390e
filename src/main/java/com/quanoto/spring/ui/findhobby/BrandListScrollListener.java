/*
 * Drives paging of the brand list in AddFollowActivity. When scrolling stops with the last row
 * visible, it either requests the next page or shows the end-of-list footer, depending on the
 * activity's finished flag. It reads and increments the activity's pageNo; RecommendBrandCallback
 * then appends the results and updates finished.
 */
package com.quanoto.spring.ui.findhobby;

import android.widget.AbsListView;

  class BrandListScrollListener implements AbsListView.OnScrollListener {

      final AddFollowActivity activity;

      BrandListScrollListener(AddFollowActivity activity) { this.activity = activity;}

      @Override
      public void onScroll(AbsListView view,
                           int firstVisibleItem,
                           int visibleItemCount,
                           int totalItemCount
      ) {

      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
          switch (scrollState) {
              // 当不滚动时
              case SCROLL_STATE_IDLE:
                  // getCount() - 1 is the last position; with 20 rows, the list is at its end once
                  // position 19 is visible.
                  boolean isScrollEnd = activity.listView.getLastVisiblePosition() ==
                          activity.listView.getCount() - 1;
                  if (isScrollEnd) {
                      // A finished value of 0 means more pages remain; pageNo is incremented
                      // before the request so the callback receives the new page number.
                      if (activity.finished == 0) {
                          activity.footerView.showLoading();
                          activity.pageNo++;
                          activity.loadBrands(activity.pageNo);
                      } else {
                          activity.footerView.showLoaded();
                      }
                  }
                  break;
          }
      }
  }
