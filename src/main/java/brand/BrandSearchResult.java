package brand;

import com.quanoto.modules.brick.adapter.BaseItem;

import java.util.List;

/**
 * One page of a brand's seeding search: its items, whether more pages follow, the paging context
 * the next request sends back, and the request params the page was loaded with.
 */
public interface BrandSearchResult {
    boolean isHasMore();

    /**
     * JSON text of the paging context to send with the next request.
     */
    String getContext();

    List<BaseItem> getBaseItemList();

    /**
     * JSON text of the params this page was requested with, so a caller can drop stale answers.
     */
    String getParamString();
}
