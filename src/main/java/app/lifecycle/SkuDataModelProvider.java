/*
 * Interface for objects that can hand out a SkuDataModel on request.
 */
package app.lifecycle;

import com.quanoto.sku.datamodel.SkuDataModel;

public interface SkuDataModelProvider {

    public SkuDataModel getSkuDataModel();
}
