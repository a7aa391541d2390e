/*
 * Callback contract for showing and hiding a back-to-top icon; the views themselves belong to the
 * implementer.
 */
package app.ui.touch;

public interface BackTopIconController {

    void showBackTopIcon();

    void hideBackTopIcon();
    
}
