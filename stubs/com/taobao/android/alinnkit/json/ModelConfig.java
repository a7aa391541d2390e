// Stand-in for the AliNN inference kit's model description (com.taobao.android.alinnkit.json): where a model is
// downloaded from and how it is checked.
package com.taobao.android.alinnkit.json;

import java.util.HashMap;

public class ModelConfig {
    public String m;
    public String allNet;
    public String md5;
    public HashMap<String, String> models;
    public String s;
    public String t;
    public String unpacked;
    public String url;
    public String urlPrefix;
}
