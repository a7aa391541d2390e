package v8;

/**
 * A load-more footer (QuanotoFooter): its four states, and the View calls that LoadFootView makes
 * on it (a View implementing this already has them).
 */
public interface ActivityUtils {

    void cache();

    void loadAll();

    void loadMore();

    void noNetwork();

    void setVisibility(int visibility);

    int getVisibility();

    void setBackgroundResource(int resId);
}
