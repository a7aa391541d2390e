package com.taobao.taopai.business.record.videopicker;

/** What the local-video grid tells its page: an item was tapped, or its pick changed. */
public interface VideoPickerInterface {

    void itemclicked(int position);

    void checked(int position, boolean isChecked);
}
