package com.quanoto.spring.ui.findhobby;

import com.quanoto.framework.ui.LoadingView;

  /**
   * Retry asks again for the brands of the chosen tags.
   */
  class LoadingRetryListener implements LoadingView.OnNetWrongRefreshListener {

      final AddFollowActivity activity;

      LoadingRetryListener(AddFollowActivity activity) { this.activity = activity;}

      @Override
      public void onRetry() {
          activity.loadSelectedTags();
      }
  }
