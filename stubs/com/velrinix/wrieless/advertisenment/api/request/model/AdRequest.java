// Stand-in for a type of the advertising SDK (com.velrinix.wrieless.advertisenment), the maker's
// ad service. No ads are fetched in this build.
package com.velrinix.wrieless.advertisenment.api.request.model;

import java.io.Serializable;

public class AdRequest implements Serializable {

    public long pit;
    public String scene;
    public String appName;
    public String condition;
}
