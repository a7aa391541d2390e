package com.quanoto.spring.ui.goodsdetail;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes every dot of the comment list page carries (the goods "ID"); the page fills them
 * when it opens and its fragment adds them to its click dots.
 */
public final class StatisticsHelper {

    public static Map<String, String> commAttributeMap = new HashMap<String, String>();

    private StatisticsHelper() {
    }
}
