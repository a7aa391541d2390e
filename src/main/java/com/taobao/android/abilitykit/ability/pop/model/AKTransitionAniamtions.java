/*
 * Static registry that maps an animation key to one shared animation instance. Five animations are
 * registered at class load under their own animationKey() values. AKPopConfig resolves its
 * "animation" setting through getAnimation.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopBottomInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopFadeInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopLeftInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopRightInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopTopInOutAnimation;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供默认的常见的进出场动画
 */
public class AKTransitionAniamtions {

    /**
     * One instance per key, shared by every pop. The animators an instance stores therefore belong
     * to whichever pop used it last.
     */
    private static final Map<String, IAKPopAnimation> mPopAnimations = new HashMap<>();

    static {
        /// 从下入从下出场动画
        IAKPopAnimation bottomInOutAnimation = new AKPopBottomInOutAnimation();
        // Keys come from each animation's animationKey(); a duplicate key would make the later put
        // replace the earlier one.
        mPopAnimations.put(bottomInOutAnimation.animationKey(), bottomInOutAnimation);

        /// 从透明度入从透明度出场动画
        IAKPopAnimation fadeInOutAnimation = new AKPopFadeInOutAnimation();
        mPopAnimations.put(fadeInOutAnimation.animationKey(), fadeInOutAnimation);

        /// 从上入从上出场动画
        IAKPopAnimation topInOutAnimation = new AKPopTopInOutAnimation();
        mPopAnimations.put(topInOutAnimation.animationKey(), topInOutAnimation);

        /// 从左入从左出场动画
        IAKPopAnimation leftInOutAnimation = new AKPopLeftInOutAnimation();
        mPopAnimations.put(leftInOutAnimation.animationKey(), leftInOutAnimation);

        /// 从右入从右出场动画
        IAKPopAnimation rightInOutAnimation = new AKPopRightInOutAnimation();
        mPopAnimations.put(rightInOutAnimation.animationKey(), rightInOutAnimation);
    }

    public static IAKPopAnimation getAnimation(String animationKey) {
        if (null == animationKey) {
            return null;
        }
        // Unknown keys return null rather than a fallback animation.
        return mPopAnimations.get(animationKey);
    }

}
