/*
 * Process-wide singleton, created on first use by double-checked locking on the volatile
 * `instance`, that keeps video idea data by key. `save` also records the key and the video path as
 * the latest ones, while `get` and `remove` touch only the map.
 */
package app.dimens;

import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;

import java.util.HashMap;
import java.util.Map;

public class PublishVideoIdeaCache {

    public static volatile PublishVideoIdeaCache instance;

    public static PublishVideoIdeaCache getInstance() {
        if (instance == null) {
            synchronized (PublishVideoIdeaCache.class) {
                if (instance == null) instance = new PublishVideoIdeaCache();
            }
        }
        return instance;
    }

    public Map<String, PublishVideoIdeaInfo> ideas = new HashMap<>(5);
    public PublishVideoIdeaInfo currentIdea;
    public String ideaKey;
    public String videoPath;

    /**
     * Null data is still stored and updates `ideaKey`, but leaves `videoPath` from an earlier
     * save.
     */
    public void save(String key, PublishVideoIdeaInfo data) {
        if (data != null) videoPath = data.getVideo().getPath();
        ideaKey = key;
        ideas.put(key, data);
    }

    public PublishVideoIdeaInfo get(String key) {
        return ideas.get(key);
    }

    public void remove(String key) {
        ideas.remove(key);
    }
}
