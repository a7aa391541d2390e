package producttag;

import com.quanoto.modules.seeding.idea.tag.item.Tag;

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
}
