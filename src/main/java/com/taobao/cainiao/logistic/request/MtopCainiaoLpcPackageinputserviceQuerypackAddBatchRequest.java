// Stand-in for the Cainiao logistics SDK's MTOP request MtopCainiaoLpcPackageinputserviceQuerypackAddBatchRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCainiaoLpcPackageinputserviceQuerypackAddBatchRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.cainiao.lpc.packageinputservice.querypack.add.batch";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String appName;
    public List<Map<String, String>> packInfoList = new ArrayList<>();

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** Adds one package (mail number, carrier code, logistics-provider code) to the batch. */
    public void addPackInfo(String mailNo, String cpCode, String lpCode) {
        Map<String, String> info = new HashMap<>();
        info.put("mailNo", mailNo);
        info.put("cpCode", cpCode);
        info.put("lpCode", lpCode);
        packInfoList.add(info);
    }
}
