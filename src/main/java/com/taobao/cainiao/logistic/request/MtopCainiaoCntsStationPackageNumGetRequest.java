// Stand-in for the Cainiao logistics SDK's MTOP request MtopCainiaoCntsStationPackageNumGetRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCainiaoCntsStationPackageNumGetRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.cainiao.cnts.station.package.num.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String postId;
    public String postName;
    public String postType;
    public String appName;
    public boolean needPredict;
}
