/*
 * Walks a node tree and turns each drawing's Animation entries into linear Android animators timed
 * by the enclosing tracks. instantiate clears the collected list and the start time, then
 * visitNode sends drawings to the visitor methods and tracks to visitTrack. visitTrack narrows the
 * time window for its children and restores it afterwards. visitGenericDrawing2D builds one
 * animator per Animation, targets it at the drawing, then follows the drawing's mask. Timing lives
 * in shared fields, so one instance must not run two walks at once.
 */
package com.taobao.tixel.dom.impl.graphics;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.Track;

import visitor.ActivityUtils;

import java.util.ArrayList;

public class AnimationInstantiator implements DrawingVisitor {
    private final ArrayList<ValueAnimator> animators = new ArrayList<>();
    /**
     * Current time window in seconds, shifted and bounded by the tracks being walked; toAnimator
     * reads it.
     */
    private float startTime;
    private float endTime;

    @Override
    public void visitLine2D(DefaultLine2D line) {
        ActivityUtils.visitLine2D(this, line);
    }

    @Override
    public void visitRectangle2D(DefaultRectangle2D rectangle) {
        ActivityUtils.visitRectangle2D(this, rectangle);
    }

    @Override
    public void visitText2D(DefaultText2D text) {
        ActivityUtils.visitText2D(this, text);
    }

    @Override
    public void visitCircle2D(DefaultCircle2D circle) {
        ActivityUtils.visitCircle2D(this, circle);
    }

    @Override
    public void visitPathShape2D(DefaultPathShape2D path) {
        ActivityUtils.visitPathShape2D(this, path);
    }

    @Override
    public void visitDrawingGroup2D(DefaultDrawingGroup2D group) {
        ActivityUtils.visitDrawingGroup2D(this, group);
        // After the helper call, the group's own animations and mask are handled here.
        visitGenericDrawing2D(group);
    }

    @Override
    public void visitDrawing2D(AbstractDrawing2D drawing2D) {
        ActivityUtils.visitDrawing2D(this, drawing2D);
    }

    @Override
    public void visitGenericDrawing2D(AbstractDrawing2D drawing2D) {

        Animation[] animations = drawing2D.getAnimation();
        // A drawing with no animations still has its mask visited below.
        if (null != animations) {
            for (Animation animation : animations) {
                final ValueAnimator animator = toAnimator(animation);
                // The animator writes its key onto this drawing, so each Animation key must match
                // a float setter on it, such as alpha through setAlpha.
                animator.setTarget(drawing2D);
                animators.add(animator);
            }
        }

        final Supplier<? extends AbstractDrawing2D> mask = drawing2D.getMask();
        if (mask != null) {
            final AbstractDrawing2D maskDrawing = mask.get();
            if (maskDrawing != null) {
                // The mask is dispatched while the current time window still applies.
                visitDrawing2D(maskDrawing);
            }
        }
    }

    private void visitNode(Node node) {
        // Nodes that are neither drawings nor tracks are skipped together with their children.
        if (node instanceof AbstractDrawing2D) {
            visitDrawing2D((AbstractDrawing2D) node);
        } else if (node instanceof Track) {
            visitTrack((Track)node);
        }
    }

    private void visitTrack(Track track) {
        final float baseStartTime = this.startTime;
        final float baseEndTime = this.endTime;
        // Example: outer window 1 to 10 s, track start 2, out point 4 gives children 3 to 5 s; the
        // start adds up, while the end is measured from the outer start.
        this.startTime += track.getStartTime();
        this.endTime = baseStartTime + track.getOutPoint();

        for (Node n : track.getChildNodes()) {
            visitNode(n);
        }

        // startTime and endTime are restored for sibling tracks.
        this.startTime = baseStartTime;
        this.endTime = baseEndTime;
    }

    public ValueAnimator[] instantiate(Node node) {
        this.animators.clear();
        this.startTime = 0;

        visitNode(node);

        return animators.toArray(new ValueAnimator[0]);
    }

    private static PropertyValuesHolder createPropertyValuesHolder(Animation animation) {
        final float[] times = animation.time;
        final float[] values = animation.value;

        // One extra slot is added when the last time is not 1, the fraction where the animation
        // ends. This needs a non-empty time array and at least as many values as times.
        final Keyframe[] keyFrames = new Keyframe[times.length + (times[times.length - 1] != 1f ? 1 : 0)];

        for (int i = 0, count = times.length; i < count; i++) {
            keyFrames[i] = Keyframe.ofFloat(times[i], values[i]);
        }

        // hold the last value until the end of the animation
        if (times[times.length - 1] != 1f) {
            // Example: times {0, 0.5} with values {2, 4} give keyframes (0, 2), (0.5, 4), (1, 4);
            // times {0, 1} give just two.
            keyFrames[times.length] = Keyframe.ofFloat(1f, values[times.length - 1]);
        }

        return PropertyValuesHolder.ofKeyframe(
            animation.key,
            keyFrames
        );
    }

    public ValueAnimator toAnimator(Animation animation) {
        PropertyValuesHolder propertyValuesHolder = createPropertyValuesHolder(animation);
        final ObjectAnimator animator = new ObjectAnimator();
        // Example: a window of 2 to 5 s gives a 2000 ms delay and a 3000 ms duration; the long
        // casts drop fractions of a millisecond.
        final float delay = this.startTime * 1000; // second to millisecond
        final float duration = this.endTime * 1000 - delay; // second to millisecond
        animator.setStartDelay((long) delay);
        animator.setDuration((long) duration);
        // Linear interpolation keeps progress proportional to elapsed time, so keyframe times act
        // as plain fractions of the window.
        animator.setInterpolator(new LinearInterpolator());
        animator.setValues(propertyValuesHolder);
        return animator;
    }
}
