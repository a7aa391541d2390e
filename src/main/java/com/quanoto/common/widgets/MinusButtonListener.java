/*
 * Click handler for the minus button of a NumComponent: it reads the shown number, lowers it by
 * one while it is above both 0 and minNum, tells the listener, and greys out the minus button once
 * the lower limit is reached. It reads and writes the component's fields directly, so the text
 * must hold a plain integer.
 */
package com.quanoto.common.widgets;

import android.util.Log;
import android.view.View;

import com.quanoto.R;

// 减少按钮监听器
class MinusButtonListener implements View.OnClickListener {
    final NumComponent numComponent;

    MinusButtonListener(NumComponent numComponent) {
        this.numComponent = numComponent;
    }

    @Override
    public void onClick(View v) {
        try {
            String preNum = numComponent.numText.getText().toString();
            int preNumInt = Integer.parseInt(preNum);
            // Example with minNum 0: text 3 becomes 2, while text 0 is left unchanged.
            if (preNumInt > 0 && preNumInt > numComponent.minNum) {
                numComponent.numText.setText(String.valueOf(preNumInt - 1));
                if (numComponent.listener != null) {
                    numComponent.listener.onMinus(preNumInt - 1);
                }
                // 立马恢复
                numComponent.addButton.setTextColor(numComponent.context.getResources()
                        .getColor(R.color.text_normal));
            }

            // Tested against the value before the decrement: with minNum 2, a press at 3 sets 2
            // and greys the button here, since 3 <= 2 + 1.
            if (preNumInt <= 1 || preNumInt <= numComponent.minNum + 1) {
                if (numComponent.mode == NumComponent.Mode.DISABLE_OVER_CLICK) {
                    numComponent.minusButton.setEnabled(false);
                } else {
                    numComponent.minusButton.setEnabled(true);
                }
                numComponent.minusButton.setTextColor(numComponent.context.getResources()
                        .getColor(R.color.slightgray));
            }

        } catch (Exception e) {
            // Non-numeric text makes parseInt throw, and the click is then only logged.
            Log.i("NumComponent", "minus error");
        }

    }
}
