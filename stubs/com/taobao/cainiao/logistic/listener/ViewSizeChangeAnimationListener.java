// Stand-in for the Cainiao logistics SDK's listener told at each step of a view-size animation.
package com.taobao.cainiao.logistic.listener;

import android.view.animation.Animation;

public interface ViewSizeChangeAnimationListener {
    void onAnimationApplying(Animation animation, float interpolatedTime);
}
