// Stand-in for the Taopai image picker's click-statistics hook (analytics).
package com.taobao.taopai.business.image.adaptive.stat;

public interface Statistic {
    void buttonClicked(String pageName, String controlName, String... ext);
}
