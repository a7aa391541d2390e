package com.taobao.taopai.business.record.videopicker;

/** What the strip of picked videos tells its page: an item was removed, or dragged to another place. */
public interface VideoPickeredInterface {

    void delete(int position);

    void moved(int source, int target);
}
