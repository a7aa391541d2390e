package producttag;

import android.text.TextUtils;

import com.quanoto.modules.seeding.idea.tag.item.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds product tags for the tag lists and search history.
 */
public final class ProductTagFactory {

    private ProductTagFactory() {
    }

    public static Tag createTag(String name, long id) {
        Tag tag = new Tag();
        tag.setName(name);
        tag.setId(id);
        return tag;
    }

    /** The chosen tags as a list of their own, which the tag page's result carries as a Serializable. */
    public static List<Tag> toTagList(List<Tag> tags) {
        return new ArrayList<>(tags);
    }

    /** A tag that exists only on this device yet: the typed name, with the "new tag" sub text. */
    public static Tag createLocalTag(String name, String subText) {
        Tag tag = new Tag();
        tag.setName(name);
        tag.setSubText(subText);
        return tag;
    }

    /** Gives the chosen tags named {@code name} the id that the server created the tag under. */
    public static void addTagWithId(List<Tag> tags, String name, long id) {
        for (Tag tag : tags) {
            if (TextUtils.equals(name, tag.getName())) {
                tag.setId(id);
            }
        }
    }

    /** A tag the lists do not show or take: one without a name. */
    public static boolean isExcluded(Tag tag) {
        return tag == null || TextUtils.isEmpty(tag.getName());
    }
}
