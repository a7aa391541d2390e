/*
 * Supplies the current media mode as a string to callers.
 */
package app.media.picker;

public interface MediaModeProvider {

    String getMediaMode();
}
