/*
 * Declares animating content in and out, each with a delay and a duration in milliseconds.
 */
package app.ui.animation;

public interface ContentAnimator {

	void animateContentIn(int delayMs, int durationMs);

	void animateContentOut(int delayMs, int durationMs);

}
