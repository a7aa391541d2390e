package com.quanoto.modules.weex;

import java.util.Map;

/**
 * A screen that renders a Weex bundle: where its bundle comes from and the page type and jump
 * attributes its page view is tracked under.
 */
public interface WeexContainer {

    boolean isUsingAssetFile();

    void setStatisticPageType(String type, Map<String, String> map);

    void setJumpAttributes(Map<String, String> map);

    String getStatisticPageType();
}
