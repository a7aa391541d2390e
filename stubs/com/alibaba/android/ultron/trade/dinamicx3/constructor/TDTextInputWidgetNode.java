// Stand-in for the text-input widget node of the Ultron trade SDK's DinamicX layer
// (com.alibaba.android.ultron.trade.dinamicx3.constructor): the view-tag keys under which the
// widget keeps its input settings on the EditText. Written beside the tree files because the
// keys are the app's resource ids (com.quanoto.R), which stubs/ cannot see.
package com.alibaba.android.ultron.trade.dinamicx3.constructor;

import com.quanoto.R;

public class TDTextInputWidgetNode {

    public static final int ID_KEY_BOARD = R.id.td_input_key_board;
    public static final int ID_MAX_LENGTH = R.id.td_input_max_length;
    public static final int ID_PLACE_HOLDER = R.id.td_input_place_holder;
    public static final int ID_PLACE_HOLDER_COLOR = R.id.td_input_place_holder_color;
    public static final int ID_TV_TEXT = R.id.td_input_tv_text;

    private TDTextInputWidgetNode() {
    }
}
