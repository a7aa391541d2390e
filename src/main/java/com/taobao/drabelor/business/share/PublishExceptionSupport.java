/*
 * Turns a publish failure into a string resource id. Uploader and data-service exceptions that
 * count as network errors map to the network-error message, and every other throwable maps to the
 * generic upload-failed message.
 */
package com.taobao.drabelor.business.share;

import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.drabelor.business.request.DataServiceException;

import mtopsdk.mtop.domain.MtopResponse;

import uploader.UploadError;

public class PublishExceptionSupport {

    private static boolean isNetworkError(Throwable t) {
        if (t instanceof UploaderTaskException) {
            UploaderTaskException uploaderTaskException = (UploaderTaskException)t;
            UploadError hande = uploaderTaskException.error;
            if (hande != null && "100".equals(hande.code) && "0".equals(((UploaderTaskException) t).error.code)) {
                return true;
            }
        } else if (t instanceof DataServiceException) {
            // For data-service failures, the MtopResponse's own network-error check decides the
            // outcome.
            MtopResponse mtopResponse = ((DataServiceException) t).error;
            if (mtopResponse != null && mtopResponse.isNetworkError()) {
                return true;
            }
        }
        // Any other throwable type, and null, falls through to false.
        return false;
    }

    /**
     * Returns a resource id, not text, so the caller must resolve it through Resources.
     */
    public static int getExceptionMessage(Throwable t) {
        int errorMsgId;
        if (isNetworkError(t)) {
            errorMsgId = R.string.drabelor_share_network_error;
        } else {
            errorMsgId = R.string.drabelor_share_upload_fail;
        }
        return errorMsgId;
    }

}
