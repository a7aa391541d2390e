// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.service.db.table;

public class AdUTArgs {
    public long id;
    public String adUtArgs;
    public long timestamp;
}
