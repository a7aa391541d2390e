/*
 * Binds a parcel-locker row for a waybill: the address, plus either a get-code button with a
 * countdown or a taken-out icon. When takeOut is 0, it registers a countdown callback keyed by the
 * waybill number. That callback's iv and onFinish overrides switch the tip and button between a
 * counting style and an idle style through setCountDownStyle. A button click is tracked and then
 * reported to the adapter as action 0.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.order.aa;
import com.quanoto.order.c_2;
import com.quanoto.order.model.logistics.Cabinet;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.e(Fs = Cabinet.class)
public class CabinetHolder extends BaseViewHolder<Cabinet> {
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1119219240);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.logistics_cabinet_head;
        }
    }

    private QuanotoImageView cabinetTakenIcon;
    private View cabinetTaken;
    private TextView cabinetName;
    private TextView cabinetTip;
    private TextView cabinetButton;

    static {
        ReportUtil.addClassCallTime(2141626225);
    }

    public CabinetHolder(View itemView) {
        super(itemView);
        cabinetTakenIcon = (QuanotoImageView) getView(aa.f.logistics_cabinet_taken_icon);
        cabinetTaken = getView(aa.f.logistics_cabinet_taken);
        cabinetName = (TextView) getView(aa.f.logistics_cabinet_name);
        cabinetTip = (TextView) getView(aa.f.logistics_cabinet_tip);
        cabinetButton = (TextView) getView(aa.f.logistics_cabinet_button);
    }

    @Override
    public void bindVM(final Cabinet cabinet, final int position, final AdapterContext action) {
        // An empty waybill number hides the whole row and skips every other binding step.
        if (TextUtils.isEmpty(cabinet.waybillNum)) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            cabinetName.setText(cabinet.cabinetAddress);

            // Only takeOut == 0 shows the get-code area. Any other value shows the taken-out icon
            // instead.
            if (cabinet.takeOut == 0) {
                cabinetTaken.setVisibility(View.VISIBLE);
                cabinetTakenIcon.setVisibility(View.GONE);

                // The callback identifies itself by the waybill number, so counts and finish
                // events refer to this waybill. iv(i) shows i followed by "s" on a disabled
                // button, and onFinish restores the idle style.
                com.quanoto.order.a_2.abi().a(new c_2() {
                    @Override
                    public final String getIdentity() {
                        return cabinet.waybillNum;
                    }

                    @Override
                    public final void iv(int i) {
                        setCountDownStyle(true);
                        cabinetButton.setText(i + "s");
                    }

                    @Override
                    public final void onFinish() {
                        setCountDownStyle(false);
                    }
                });
                // When ly returns false for this waybill, the idle tip, button text and enabled
                // state are applied right away. Otherwise the style is left for the registered
                // callback to update.
                if (!com.quanoto.order.a_2.abi().ly(cabinet.waybillNum)) {
                    setCountDownStyle(false);
                }
                // The click is first passed to the tracking call and then sent to the adapter host
                // as action 0 with the bound position.
                cabinetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public final void onClick(View v) {
                        com.quanoto.modules.track.a.c.aJ(v);
                        sendAction(action, position, 0);
                    }
                });
            } else {
                cabinetTaken.setVisibility(View.GONE);
                cabinetTakenIcon.setVisibility(View.VISIBLE);
                // The taken-out state shows a fixed drawable resource instead of the countdown
                // controls.
                com.quanoto.modules.image.b.a(aa.e.logistics_cabinet_taken, cabinetTakenIcon);
            }
        }
    }

    /**
     * The counting style changes only the tip and disables the button; it leaves the button text
     * to iv. The idle style also restores the get-code text and re-enables the button.
     */
    private void setCountDownStyle(boolean counting) {
        if (counting) {
            cabinetTip.setText(getContext().getString(aa.h.logistics_cabinet_tip_send));
            cabinetButton.setEnabled(false);
        } else {
            cabinetTip.setText(getContext().getString(aa.h.logistics_cabinet_tip));
            cabinetButton.setText(getContext().getString(aa.h.logistics_cabinet_get_code));
            cabinetButton.setEnabled(true);
        }
    }
}
