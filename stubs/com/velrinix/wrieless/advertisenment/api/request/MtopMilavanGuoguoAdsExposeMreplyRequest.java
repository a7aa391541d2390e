// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanGuoguoAdsExposeMreplyRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.guoguo.ads.expose.mreply";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String utArgsList = null;
    private String account = null;

    public String getUtArgsList() { return utArgsList; }
    public void setUtArgsList(String utArgsList) { this.utArgsList = utArgsList; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
}
