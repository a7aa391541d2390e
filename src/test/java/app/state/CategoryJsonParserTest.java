/*
 * Feeds a small page JSON to CategoryJsonParser and checks the tabs it returns. The container's
 * structure is walked depth first, so c1 and c2 under groupA come before c3.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;

/** Goods detail's category tabs, read from the page's hierarchy the way GDCategoryFragment does. */
public class CategoryJsonParserTest {

    @Test
    public void leavesInDocumentOrderAndUntitledLeafLeavesAGap() {
        JSONObject page = JSON.parseObject("{"
                + "\"hierarchy\":{\"structure\":{"
                + "  \"categoryDetailContainer\":[\"groupA\",\"c3\"],"
                + "  \"groupA\":[\"c1\",\"c2\"]}},"
                + "\"data\":{"
                + "  \"c1\":{\"fields\":{\"navigationTitle\":\"Details\"}},"
                + "  \"c2\":{\"fields\":{}},"
                + "  \"c3\":{\"fields\":{\"navigationTitle\":\"Reviews\"}}}}");

        // Only leaves with a navigationTitle become tabs, and limit holds the leaf's position
        // among all leaves: c1 is 0 and c3 is 2, and untitled c2 leaves index 1 unused.
        List<RequestState> tabs = CategoryJsonParser.INSTANCE.parseCategories(page);

        assertEquals(2, tabs.size());
        assertEquals("Details", tabs.get(0).key);
        assertEquals(0, tabs.get(0).limit);
        assertEquals("Reviews", tabs.get(1).key);
        assertEquals(2, tabs.get(1).limit);
    }
}
