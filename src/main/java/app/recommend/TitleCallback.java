/*
 * Receives the recommendation title once it is read or fetched.
 */
package app.recommend;

public interface TitleCallback {
    void onTitleLoaded(String title);
}
