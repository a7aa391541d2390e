// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanNbnetflowSwanDeviceServeRecordMreplyRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.milavan.nbnetflow.swan.device.serve.record.mreply";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String serveRecordArgs = null;

    public String getServeRecordArgs() { return serveRecordArgs; }
    public void setServeRecordArgs(String serveRecordArgs) { this.serveRecordArgs = serveRecordArgs; }
}
