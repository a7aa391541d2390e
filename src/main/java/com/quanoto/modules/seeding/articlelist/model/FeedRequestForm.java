/*
 * Holds the paging cursor for a feed request: the id and time of the last item, plus a hasMore
 * value. It is Serializable, so it can be passed as a whole. equals compares all three fields, and
 * TextUtils.equals treats two null ids as equal. hashCode mixes the same three fields, so equal
 * forms give equal hashes.
 */
package com.quanoto.modules.seeding.articlelist.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FeedRequestForm implements Serializable {
    private static final long serialVersionUID = 9026661642547009776L;

    private String lastId;
    private long lastTime;
    private long hasMore;

    public String getLastId() {
        return lastId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public long getHasMore() {
        return hasMore;
    }

    public void setHasMore(long hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FeedRequestForm)) {
            return false;
        }
        FeedRequestForm feed = (FeedRequestForm) o;
        return (TextUtils.equals(lastId, feed.lastId) && lastTime == feed.lastTime && hasMore == feed.hasMore);
    }

    @Override
    public int hashCode() {
        int result = lastId == null ? 0 : lastId.hashCode();
        // Folds the 64-bit value into an int by XOR of its high and low halves; for example
        // lastTime 0x100000001 gives 0x100000000, which casts to 0 before the multiply.
        result = 31 * result + (int) (lastTime ^ (lastTime >>> 32));
        result = 31 * result + (int) (hasMore ^ (hasMore >>> 32));
        return result;
    }
}
