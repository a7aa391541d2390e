/*
 * Intent extra keys that SearchFilterUtil.extractExtraParams skips when it copies string extras
 * into the search request, so routing, category and paging data passed as extras does not leak
 * into the request fields.
 */
package app.search.util;

public class SearchExtraKeys {
    /**
     * Matched by exact, case-sensitive comparison in a linear scan over the array.
     */
    public static final String[] EXCLUDED_EXTRA_KEYS = new String[]{
            "PRE_REQUEST_QUERY_RESPONSE_TAG",
            "search_open_from_track",
            "form",
            "is_stock",
            "key",
            "searchRefer",
            "pre_request",
            "search_show_key_list",
            "extra_brand_id",
            "category_item",
            "category_sub_item",
            "category_id",
            "category_parent_id",
            "category_stick_goods",
            "category_name",
            "categoryName",
            "parentId",
            "categoryId",
            "extra_search_category",
            "brand_filter_info",
            "category_filter_info",
            "__container_uniqueId_key__",
            "pageVC",
            "flutterRouterParamsJsonMap",
            "klpn",
            "event",
            "openTraceId",
            "extra_search_key",
            "extra_self",
    };
}
