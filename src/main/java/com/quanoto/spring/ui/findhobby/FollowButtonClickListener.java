/*
 * Submits the follow choices. Then, only on the follow-brand page and once the adapter exists, it
 * logs two analytics events whose parameters are counts taken from the adapter.
 */
package com.quanoto.spring.ui.findhobby;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Map;

  class FollowButtonClickListener implements View.OnClickListener {

      final AddFollowActivity activity;

      FollowButtonClickListener(AddFollowActivity activity) { this.activity = activity;}

      @Override
      public void onClick(View v) {
          activity.submitFollow();
		    if(SessionState.getToken().equals("关注品牌页") && activity.adapter != null) {
                Map<String, String> params = new HashMap<String, String>();
                // Counts are converted to strings because event parameters form a string map.
                params.put("关注品牌", Long.toString(activity.adapter.countFocusedBrands()));
                params.put("取消关注品牌", Long.toString(activity.adapter.countUnfocusedBrands()));
                SessionState.trackEventWithParams("关注品牌页", "首页发现惊喜", null, params);

			    // A new map is created so the second event does not carry the first event's
			    // parameters.
			    params = new HashMap<String, String>();
			    params.put("关注品牌", Long.toString(activity.adapter.countFocusedRecommendBrands()));
	    	    SessionState.trackEventWithParams("关注品牌页", "猜你喜欢", null, params);
		    }
      }
  }
