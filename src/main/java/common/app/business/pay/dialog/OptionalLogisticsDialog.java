/*
 * Presents a delivery-way choice in a titled bottom sheet; initContentView creates the choice
 * view, and setModel and setListener both use it, so they must be called after it.
 */
package common.app.business.pay.dialog;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.pay.model.LogisticsModel;
import com.quanoto.modules.pay.widget.OptionalLogisticView;

import dialog.TitledSheetDialog;

/** The order page's delivery-way sheet: its close icon and confirm button both reach the listener. */
public class OptionalLogisticsDialog extends TitledSheetDialog {

    private OptionalLogisticView logisticView;

    public OptionalLogisticsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initContentView(View view) {
        logisticView = new OptionalLogisticView(hostContext);
        contentContainer.addView(logisticView);
    }

    public void setModel(LogisticsModel model) {
        // A null model keeps the current title but is still passed on to the view.
        if (model != null) {
            setTitle(model.deliverWarehouseName);
        }
        logisticView.setData(model);
    }

    public void setListener(final OptionalLogisticView.LogisticCallback listener) {
        logisticView.setCallback(listener);
        // A null listener also clears the close icon's handler, so the icon no longer reaches an
        // earlier listener.
        closeListener = listener == null ? null : v -> listener.close();
    }
}
