// Stand-in for the Taobao AbilityKit pop-up's callback told when a show/dismiss animation ends.
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimationCallback {
    void onAnimationFinished();
}
