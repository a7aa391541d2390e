// Stand-in for the logistics ad SDK's station-ad sync state (the maker's ad service): holds the request and booth
// that the last sync prepared, until it is cancelled.
package adstation;

import com.velrinix.wrieless.advertisenment.api.request.model.StationRequest;

public class StationAdSyncHelper {
    private static StationRequest sRequest;
    private static long sBoothId;

    public static synchronized void prepare(StationRequest request, long boothId) {
        sRequest = request;
        sBoothId = boothId;
    }

    public static synchronized void cancel() {
        sRequest = null;
        sBoothId = 0;
    }
}
