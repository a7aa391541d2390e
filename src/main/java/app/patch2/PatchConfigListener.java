/*
 * Callback that receives hot-swap patch configuration once it has been fetched.
 */
package app.patch2;

import com.quanoto.modules.tinker.model.HotSwapModel;

public interface PatchConfigListener {

    void onPatchConfigReceived(HotSwapModel hotSwapModel);

}
