// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanGuoguoAdsExposeReplyRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.guoguo.ads.expose.reply";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String utArgs = null;
    private String account = null;

    public String getUtArgs() { return utArgs; }
    public void setUtArgs(String utArgs) { this.utArgs = utArgs; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
}
