package com.quanoto.analysis;

import java.util.HashMap;

/**
 * Page values (key to value) that a page adds to its session; every event of the session carries
 * them afterwards.
 */
public class AdditionalPageValues extends HashMap<String, String> {
}
