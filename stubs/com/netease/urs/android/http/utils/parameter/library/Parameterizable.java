// Stand-in for the URS HTTP library's request-parameter type (com.netease.urs.android.http): an object
// whose fields are sent as parameters.
package com.netease.urs.android.http.utils.parameter.library;

public interface Parameterizable {
    /** Whether fields holding null are sent too. */
    boolean addNullValue();
}
