package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * The answer of an album flow: the pictures it ended with, or that it was left.
 */
public interface Callback {

    void onComplete(List<Image> list);

    void onCancel();
}
