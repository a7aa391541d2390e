/*
 * Receives router trace events as a category, an event type and string key-value results.
 */
package app.router2;

import java.util.HashMap;

public interface RouteReporter {

    void report(String category, String type, HashMap<String, String> results);

}
