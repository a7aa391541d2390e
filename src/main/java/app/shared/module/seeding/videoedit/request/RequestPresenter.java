package app.shared.module.seeding.videoedit.request;

import com.quanoto.modules.brick.base.mvp.BasePresenter;
import com.quanoto.modules.seeding.videoedit.senseme.ISenseMeContact;

/**
 * Asks the server for the effect source config (the filters and stickers).
 */
public interface RequestPresenter extends BasePresenter<ISenseMeContact.ISenseMeView> {

    /**
     * Requests the config; once it arrives, the view gets the filters and/or the stickers it lists.
     */
    void request(boolean loadFilters, boolean loadStickers);
}
