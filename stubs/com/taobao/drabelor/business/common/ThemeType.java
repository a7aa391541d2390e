// Stand-in for the page themes of Taobao's Taopai/Drabelor video SDK
// (com.taobao.drabelor.business.common): the style resource a page applies for its theme_style.
// The SDK's own styles are not among the app's resources, so no theme is chosen (0) and a page
// keeps the theme the manifest gives it.
package com.taobao.drabelor.business.common;

public final class ThemeType {

    public static final int NONE = 0;

    private ThemeType() {
    }

    public static int getTheme(String themeStyle) {
        return NONE;
    }
}
