package com.quanoto.spring.ui.findhobby;

import com.quanoto.common.widgets.LoadingView;

  /**
   * Retry restarts the whole load, beginning with the followed-brands request.
   */
  class LoadingRetryListener implements LoadingView.NetWrongRefreshListener {

      final AddFollowActivity activity;

      LoadingRetryListener(AddFollowActivity activity) { this.activity = activity;}

      @Override
      public void onRefresh() {
          activity.initSelectedTags();
      }
  }
