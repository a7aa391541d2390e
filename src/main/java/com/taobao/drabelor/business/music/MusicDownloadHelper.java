/*
 * Downloads a music track into the content cache of a catalog built once from the given
 * parameters, then reports the outcome for that MusicInfo to the callback supplied at
 * construction.
 */
package com.taobao.drabelor.business.music;

import android.content.Context;

import com.taobao.taopai.business.BusinessModule;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;

public class MusicDownloadHelper {

    private DownloadableContentCatalog mDownloadCatalog;

    private IMusicDownloadCallback mCallback;



    public MusicDownloadHelper(Context context, DrabelorParams params, IMusicDownloadCallback callback){
        mCallback = callback;

        // Needs params to be non-null, with the channel code, template id and business line
        // already set.
        mDownloadCatalog = new DownloadableContentCatalog(context,
                DataService.newInstance(),
                BusinessModule.getDownloadableContentCache(context),
                params.getContentChannelCode(),
                params.getProductTemplateId(),
                params.bizLine,
                MaterialVerHelper.getVer(context, 2));

    }

    /**
     * Downloads the music file into the content cache and reports the result to the callback.
     */
    public void download(MusicInfo info){
        // The file is keyed by musicId and fetched from url, and the result arrives through the
        // subscription rather than as a return value.
        mDownloadCatalog.getCache().addFileToCache(7,
                info.musicId, info.url).subscribe((file,exception)->{
            // A null file means failure, whatever exception accompanies it.
            if (file !=null){
                mCallback.onDownloadSuccess(info,file);
            }else{
                mCallback.onDownloadFail(info);
            }
        });
    }

    public interface IMusicDownloadCallback{
        void onDownloadSuccess(MusicInfo info,File file);
        void onDownloadFail(MusicInfo info);
    }

}
