/*
 * Holds one keyed list item's state: the key and limit set at construction, with counters and
 * flags left at zero or false.
 */
package app.state;

import app.ui.corner.ListItem;

public class RequestState implements ListItem {
    public int state;
    public int limit;
    public int retries;
    public boolean paused;
    public String key;
    public boolean closed;

    public RequestState(String key, int limit) {
        this.key = key;
        this.limit = limit;
    }
}
