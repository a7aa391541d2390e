/*
 * adjustImageUrl must return a URL unchanged when its klsize value gives only a width.
 */
package seeding.idea;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdeaItemBuilderTest {

    @Test
    public void imageUrlWithoutAHeightInItsSizeIsKept() {
        String url = "https://img.example/idea/a.jpg?klsize=640";
        assertEquals(url, IdeaItemBuilder.adjustImageUrl(url));
    }
}
