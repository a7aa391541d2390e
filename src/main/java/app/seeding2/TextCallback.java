/*
 * Receives a single text value; Listener is an empty nested interface.
 */
package app.seeding2;

public interface TextCallback {
    void onText(String text);

    interface Listener {
    }
}
