/*
 * Switches a title bar's background and icons between a normal style and a promotion style driven
 * by a TitleBarPromotionConfig, and exposes the promotion key and the title layout.
 */
package app.theme2;

import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.bradelor.title.TitleLayout;

public interface TitleBarStyleSwitcher {
    void changeTitleBarBackground2NormalStyle();

    void changeTitleBarBackground2PromotionStyle(TitleBarPromotionConfig titleBarPromotionConfig);

    void changeTitleBarIcon2NormalStyle();

    void changeTitleBarIcon2PromotionStyle(TitleBarPromotionConfig titleBarPromotionConfig);

    String getTitleBarPromotionKey();

    TitleLayout getTitleLayout();
}
