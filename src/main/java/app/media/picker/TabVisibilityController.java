/*
 * Lets a caller hide or show a tab on demand.
 */
package app.media.picker;

public interface TabVisibilityController {

    void hideTab();

    void showTab();
}
