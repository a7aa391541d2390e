package app.lib.modules.seeding.idea.util.tag;

import com.quanoto.modules.seeding.idea.tag.item.Tag;

import java.util.List;

/** Tag helpers of the publish pages. */
public final class TagUtils {

    private TagUtils() {
    }

    /** The tags' ids in their order; null or empty gives an empty array. */
    public static long[] toIdArray(List<Tag> tags) {
        if (tags == null) {
            return new long[0];
        }
        long[] ids = new long[tags.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = tags.get(i).getId();
        }
        return ids;
    }
}
