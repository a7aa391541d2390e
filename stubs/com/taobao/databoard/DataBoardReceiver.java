// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The board's "com.taobao.databoard.broadcast" receiver (BroadCastUtil registers it): the
 * operation extra that SmartSpotButton's open/close items send opens or closes the board, and the
 * log codes turn its log on or off.
 */
public class DataBoardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DataBoardManager manager = DataBoardManager.getInstance(context);
        switch (intent.getIntExtra(DataBoardManager.DATABOARD_EXTRA_OPERATION, -1)) {
            case DataBoardManager.OPEN_DATABOARD:
                manager.openDataBoard();
                break;
            case DataBoardManager.CLOSE_DATABOARD:
                manager.closeDataBoard();
                break;
            case DataBoardManager.SHOW_LOG:
                manager.openDataLogging();
                break;
            case DataBoardManager.HIDE_LOG:
                manager.closeDataLogging();
                break;
            default:
                break;
        }
    }
}
