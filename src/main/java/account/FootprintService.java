/*
 * Service contract reachable through ServiceRegistry.getService as a BaseView: a paged query, a
 * full list load and a flag load all answer through CallbackHolder callbacks, alongside a source
 * setter and a refresh call.
 */
package account;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.personalcenter.model.FootprintFlag;

import personalcenter2.PersonalCenterInfo;

public interface FootprintService extends BaseView {

    Class getFootprintClass(int count);

    boolean hasFootprints();

    void queryFootprintPage(long pageOffset, int pageSize, CallbackHolder.Callback2<Object> callback);

    void loadFootprintList(CallbackHolder.Callback2<PersonalCenterInfo> callback);

    void loadFootprintFlags(CallbackHolder.Callback2<FootprintFlag> callback);

    void setFootprintSource(String traceSource);

    void refreshFootprints();
}
