package com.taobao.drabelor.business;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;

/**
 * Gives the music pickers their downloadable content catalog, built from a context and the
 * session params.
 */
public interface DownloadableContentComponent {

    void inject(TPSelectOtherMusicActivity activity);

    void inject(TPSelectMusicFragment fragment);

    interface Builder {
        Builder setContext(Context context);

        Builder setParams(DrabelorParams params);

        DownloadableContentComponent get();
    }
}
