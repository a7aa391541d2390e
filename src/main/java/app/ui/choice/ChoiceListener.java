/*
 * Receives the tapped ChoiceItem; ChoiceDialog calls it just before dismissing.
 */
package app.ui.choice;

/**
 * 选项卡选择监听器
 */

public interface ChoiceListener {
    void onChoose(ChoiceItem item);
}
