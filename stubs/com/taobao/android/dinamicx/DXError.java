// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXError {

    public String biztype;
    public DXTemplateItem dxTemplateItem;
    public List<String> dxErrorInfoList = new ArrayList<>();

    public DXError(String bizType) {
        this.biztype = bizType;
    }

    @Override
    public String toString() {
        return "DXError{biztype=" + biztype + ", template=" + dxTemplateItem + ", info=" + dxErrorInfoList + "}";
    }
}
