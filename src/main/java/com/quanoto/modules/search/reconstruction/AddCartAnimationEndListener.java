/*
 * When the add-to-cart flight animation ends, this listener asks the search activity to animate
 * the cart button for the position held by the image-load listener.
 */
package com.quanoto.modules.search.reconstruction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AddCartAnimationEndListener extends AnimatorListenerAdapter {
    public final AddCartAnimationListener listener;

    public AddCartAnimationEndListener(AddCartAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listener.activity.showCartButtonAnimation(listener.position);
    }
}
