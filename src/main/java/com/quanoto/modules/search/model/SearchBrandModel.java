package com.quanoto.modules.search.model;

import java.io.Serializable;

/**
 * The brand banner block of a search result (SearchResult.goodsBrandView). The result keeps it
 * as parsed; no screen reads its fields, so it declares none.
 */
public class SearchBrandModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
