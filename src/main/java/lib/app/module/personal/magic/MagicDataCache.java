package lib.app.module.personal.magic;

import android.text.TextUtils;

import com.quanoto.modules.personalcenter.magic.PersonalCenterMagicResponse;
import com.quanoto.modules.personalcenter.magic.PersonalCenterMagicViewModel;

/**
 * The personal page last loaded, kept in memory with the account it was loaded for, so that the
 * page can show it before the network answers. A page loaded for another account is not handed
 * out.
 */
public class MagicDataCache {

    private static final MagicDataCache INSTANCE = new MagicDataCache();

    private PersonalCenterMagicResponse data;
    private String userKey;

    public static MagicDataCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the response under the current account's key (the same key the page's file cache
     * uses). A null response keeps nothing.
     */
    public void putData(PersonalCenterMagicResponse response) {
        if (response == null) {
            return;
        }
        data = response;
        userKey = PersonalCenterMagicViewModel.getCacheUserKey(null);
    }

    /**
     * Null when nothing was kept or the account changed since it was kept.
     */
    public PersonalCenterMagicResponse getData() {
        if (data == null || !TextUtils.equals(userKey, PersonalCenterMagicViewModel.getCacheUserKey(null))) {
            return null;
        }
        return data;
    }

    public void clear() {
        data = null;
        userKey = null;
    }
}
