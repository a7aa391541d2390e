/*
 * Mutable paging state: start index, count, collected items, and a page size defaulting to 33.
 */
package app.paging;

import java.util.ArrayList;
import java.util.List;

public class PageState {

    public int startIndex;
    public int count;
    public List<Object> items = new ArrayList<>();

    public int pageSize = 33;


}
