/*
 * Serializable bundle of upload inputs: two biz codes, the local video path, cover URL, item ID
 * and title. Equality and hashing use only mUploadVideoBizCode, mBizType, mLocalVideoPath and
 * mItemId, so two params that differ only in cover URL or title compare equal and hash alike.
 */
package com.taobao.taopai.business.qianniu.upload;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UploadParams implements Serializable {

    public String mUploadVideoBizCode;
    public String mBizType;
    public String mLocalVideoPath;
    public String mCoverUrl;
    public String mItemId;
    public String mTitle;

    static {
        ReportUtil.addClassCallTime(-502812206);
    }

    /**
     * Requires the exact same class, so a subclass instance never equals this class. Each field is
     * compared null-safely: two nulls match, while null against non-null does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UploadParams that = (UploadParams) o;

        if (mUploadVideoBizCode != null ? !mUploadVideoBizCode.equals(that.mUploadVideoBizCode)
                : that.mUploadVideoBizCode != null)
            return false;
        if (mBizType != null ? !mBizType.equals(that.mBizType) : that.mBizType != null)
            return false;
        if (mLocalVideoPath != null ? !mLocalVideoPath.equals(that.mLocalVideoPath) : that.mLocalVideoPath != null)
            return false;
        return mItemId != null ? mItemId.equals(that.mItemId) : that.mItemId == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, using a multiplier of 31 and
        // counting null as 0, so equal objects always get equal hashes. Adding a field to one
        // method means adding it to the other.
        int result = mUploadVideoBizCode != null ? mUploadVideoBizCode.hashCode() : 0;
        result = 31 * result + (mBizType != null ? mBizType.hashCode() : 0);
        result = 31 * result + (mLocalVideoPath != null ? mLocalVideoPath.hashCode() : 0);
        result = 31 * result + (mItemId != null ? mItemId.hashCode() : 0);
        return result;
    }
}
