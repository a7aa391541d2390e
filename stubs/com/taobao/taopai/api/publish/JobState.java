// Stand-in for the Taopai publish API (com.taobao.taopai.api.publish): the states of an upload job:
// 0 waiting, 2 running, 3 paused, 1 done, -1 failed, -2 cancelled (as the publish classes use them).
package com.taobao.taopai.api.publish;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface JobState {
}
