/*
 * Callback that is given the new style number as a string each time it changes.
 */
package callbacks;

public interface StyleNumListener {

    void onNewStyleNumChange(String styleNum);
}
