// Stand-in for the size helpers of the bradelor UI kit (com.bradelor.utils), the maker's library.
// Same helpers as DisplayUtils, under the name that part of the code uses.
package com.bradelor.utils;

public class KlDisplayUtils extends DisplayUtils {

    protected KlDisplayUtils() {
    }
}
