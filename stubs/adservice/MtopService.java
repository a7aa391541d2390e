// Stand-in for the logistics ad SDK's host-side MTOP sender (the maker's ad service): a host may hand one in through
// AdEngine's Configuration; none is set in this app.
package adservice;

import adcallback.MtopServiceCallback;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface MtopService {
    void sendRequest(IMTOPDataObject request, int apiType, Class responseClass, MtopServiceCallback callback);
}
