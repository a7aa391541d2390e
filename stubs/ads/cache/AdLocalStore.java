// Stand-in for the logistics ad SDK's in-memory ad cache (the maker's ad service): the ads last stored for each pit.
package ads.cache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdLocalStore {
    private static final ConcurrentHashMap<Long, List> ADS_BY_PIT = new ConcurrentHashMap<>();

    public static List getAdsByPitId(long pitId) {
        return ADS_BY_PIT.get(pitId);
    }

    public static void putAds(long pitId, List ads) {
        if (ads != null) {
            ADS_BY_PIT.put(pitId, ads);
        }
    }

    public static void saveAds(long pitId, List ads) {
        putAds(pitId, ads);
    }
}
