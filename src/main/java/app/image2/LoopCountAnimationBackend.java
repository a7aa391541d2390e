/*
 * Wraps an animation backend to change only its loop count: -1 is reported as 0, and every other
 * value passes through unchanged.
 */
package app.image2;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

public class LoopCountAnimationBackend extends AnimationBackendDelegate<AnimationBackend> {
    public final int loopCount;

    public LoopCountAnimationBackend(AnimationBackend backend, int loopCount) {
        super(backend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        if (this.loopCount == -1) {
            return 0;
        }
        return this.loopCount;
    }
}
