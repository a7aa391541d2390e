/*
 * Click handler for the plus button of a NumComponent: it raises the shown number by one while it
 * is below maxNum, notifies the listener and restores the minus button colour. Once maxNum is
 * reached it greys out the plus button and reports the limit. It shares the component's fields
 * with the minus button's handler.
 */
package com.quanoto.common.widgets;

import android.util.Log;
import android.view.View;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;

// 增加按钮监听
class PlusButtonListener implements View.OnClickListener {
    final NumComponent numComponent;

    PlusButtonListener(NumComponent numComponent) {
        this.numComponent = numComponent;
    }

    @Override
    public void onClick(View v) {
        try {
            // trim() drops surrounding spaces before parsing; any other non-numeric text throws
            // and is only logged in the catch.
            int preNumInt = Integer.parseInt(numComponent.numText.getText().toString()
                    .trim());
            if (numComponent.maxNum > preNumInt) {
                numComponent.numText.setText(String.valueOf(preNumInt + 1));
                if (numComponent.listener != null) {
                    numComponent.listener.onAdd(preNumInt + 1);
                }
                // 消失马上恢复
                numComponent.minusButton.setTextColor(numComponent.context.getResources()
                        .getColor(R.color.text_normal));
            }

            // Checked against the value before the increment: with maxNum 5, a press at 4 shows 5,
            // and only the next press at 5 greys the button and calls onMaxReached(5).
            if (numComponent.maxNum <= preNumInt) {
                // In DISABLE_OVER_CLICK mode further presses are blocked; otherwise the button
                // stays clickable and each press at the limit repeats onMaxReached.
                if (numComponent.mode == NumComponent.Mode.DISABLE_OVER_CLICK) {
                    Logger.debug("mAddView---1");
                    numComponent.addButton.setEnabled(false);
                } else {
                    numComponent.addButton.setEnabled(true);
                }
                numComponent.addButton.setTextColor(numComponent.context.getResources()
                        .getColor(R.color.slightgray));
                numComponent.listener.onMaxReached(preNumInt);
            }

        } catch (Exception e) {
            Log.i("NumComponent", "add error");
        }
    }
}
