/*
 * Back-arrow handler for the follow screen: it reports RESULT_OK with no data intent and closes
 * the activity.
 */
package com.quanoto.spring.ui.findhobby;

import android.app.Activity;

import com.quanoto.spring.ui.goodsdetail.widget.TitleView;

  class TitleBackListener implements TitleView.TitleBackListener {

      final AddFollowActivity activity;

      TitleBackListener(AddFollowActivity activity) {
          this.activity = activity;
      }

      @Override
      public void onBackClick() {
          activity.setResult(Activity.RESULT_OK, null);
          activity.finish();
      }
  }
