// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: a page inside a swiper whose content follows a data set, told when that data set changed.
package com.taobao.pha.core.phacontainer.viewpagerx;

public interface IDataSetFragment {

    void notifyDataSetChanged();
}
