// Stand-in for the marker interface of MTOP (Taobao mobile gateway SDK) request/response data objects.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
