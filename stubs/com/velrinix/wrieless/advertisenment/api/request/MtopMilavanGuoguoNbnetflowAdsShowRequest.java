// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanGuoguoNbnetflowAdsShowRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.guoguo.nbnetflow.ads.show";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long pit = 0;
    public String appName = null;
    public String scene = null;
    public String condition = null;
}
