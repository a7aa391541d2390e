// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.app.api.ui.titlebar;

import android.view.View;

public interface TitleBar {

    void setTitle(String title, String image, String subTitle, String subImage, boolean fromJsApi);

    void setTitle(String title, String image, String subTitle, String subImage);

    void setTitleBarBgColor(String color);

    void setStyle(String style);

    <T> T getAction(Class<T> clazz);

    View getContent();
}
