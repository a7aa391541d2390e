/*
 * RecyclerView adapter that lists the QR-code entries of a PersonalInfo. Each row shows the left
 * and right text of its bean, and a tap on the row container starts the Router on that bean's
 * target URL, using the adapter's context. The list is held by reference in a public field, so the
 * caller must notify the adapter after changing it.
 */
package com.quanoto.modules.personalcenter.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.PersonalInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.core.center.router.Router;

import java.util.List;

public class MyQrCodeAdapter extends RecyclerView.Adapter<MyQrCodeAdapter.QrCodeViewHolder> {
    public Context context;
    public List<PersonalInfo.MyQrCodeBean> qrCodes;

    static {
        ReportUtil.addClassCallTime(1811764114);
    }

    public MyQrCodeAdapter(Context context, List<PersonalInfo.MyQrCodeBean> myQrCodeBeanList) {
        this.context = context;
        this.qrCodes = myQrCodeBeanList;
    }

    /**
     * The clicked view is not used; only the bean's target URL and the adapter's context decide
     * what opens.
     */
    private void openTargetUrl(PersonalInfo.MyQrCodeBean bean, View v) {
        Router.from(context)
                .url(bean.getTargetUrl()).start();
    }

    @Override
    public int getItemCount() {
        return qrCodes.size();
    }

    @Override
    public void onBindViewHolder(QrCodeViewHolder qrCodeViewHolder, int position) {
        final PersonalInfo.MyQrCodeBean bean = qrCodes.get(position);
        qrCodeViewHolder.leftDesc.setText(bean.getLeftDesc());
        qrCodeViewHolder.rightDesc.setText(bean.getRightDesc());
        // The listener captures the bean bound at this position; rebinding a recycled holder
        // replaces it, so a tap always opens the URL of the row now shown.
        qrCodeViewHolder.container.setOnClickListener(v -> openTargetUrl(bean, v));
    }

    @Override
    public QrCodeViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new QrCodeViewHolder(LayoutInflater.from(context).inflate(R.layout.a00, parent, false));
    }

    /**
     * Looks up the three row views once, when the holder is created, so binding only sets text and
     * the listener.
     */
    public static class QrCodeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView leftDesc;
        public TextView rightDesc;

        static {
            ReportUtil.addClassCallTime(-869927439);
        }

        public QrCodeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.caw);
            leftDesc = itemView.findViewById(R.id.cav);
            rightDesc = itemView.findViewById(R.id.cay);
        }
    }
}
