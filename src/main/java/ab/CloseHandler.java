package ab;

import app.ralmerio.PelriToContext;

/**
 * "klClose": the host of the DX view closes it (FloatBottomBarManager and GoodsDetailRedPackView
 * tear their container down when told "klClose"). Args are not read.
 */
public class CloseHandler extends DxEventHandler<Void> {

    @Override
    public Void parseArgs(Object[] args) {
        return null;
    }

    @Override
    public void handle(PelriToContext context, Void parsedArgs) {
        notifyRenderer(context, true);
    }
}
