// Stand-in for part of the NetEase epay SDK's UI framework, which the tree lacks; written from its
// callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base_kl.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UiUtil;

/** A message dialog: an optional picture and title, the message, an agreement link and one button. */
public class TitleMessageFragment extends SdkFragment {

    public interface ITitleMsgCallback {
        void doneClick();
    }

    private Builder builder;

    public static class Builder {
        private int image1;
        private String title;
        private String msg;
        private String agreement;
        private String btnContent;
        private boolean linkfyAll;
        private View.OnClickListener contractClickListener;
        private ITitleMsgCallback callback;

        public Builder setImage1(int placeHolder) {
            this.image1 = placeHolder;
            return this;
        }

        /** A picture by URL; this dialog shows only the placeholder picture. */
        public Builder setImage1(String url) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setAgreement(String agreement) {
            this.agreement = agreement;
            return this;
        }

        public Builder setBtnContent(String btnContent) {
            this.btnContent = btnContent;
            return this;
        }

        public Builder setLinkfyAll(boolean linkfyAll) {
            this.linkfyAll = linkfyAll;
            return this;
        }

        public Builder setContractClickListener(View.OnClickListener listener) {
            this.contractClickListener = listener;
            return this;
        }

        public Builder setCallback(ITitleMsgCallback callback) {
            this.callback = callback;
            return this;
        }

        public TitleMessageFragment build() {
            TitleMessageFragment fragment = new TitleMessageFragment();
            fragment.builder = this;
            return fragment;
        }

        public void show(FragmentActivity activity) {
            LogicUtil.showFragmentInActivity(build(), activity);
        }
    }

    public String getMessage() {
        return builder == null ? null : builder.msg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        if (builder == null) {
            builder = new Builder();
        }
        int pad = UiUtil.dp2px(getActivity(), 16);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (builder.image1 != 0) {
            ImageView image = new ImageView(getActivity());
            image.setImageResource(builder.image1);
            root.addView(image);
        }
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(getActivity());
            title.setText(builder.title);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        TextView msg = new TextView(getActivity());
        msg.setText(builder.msg);
        if (builder.linkfyAll) {
            Linkify.addLinks(msg, Linkify.ALL);
        }
        root.addView(msg);
        if (!TextUtils.isEmpty(builder.agreement)) {
            TextView agreement = new TextView(getActivity());
            agreement.setText(builder.agreement);
            agreement.setOnClickListener(builder.contractClickListener);
            root.addView(agreement);
        }
        Button done = new Button(getActivity());
        done.setText(builder.btnContent != null ? builder.btnContent : getString(android.R.string.ok));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (builder.callback != null) {
                    builder.callback.doneClick();
                }
            }
        });
        root.addView(done);
        dialog.setContentView(root);
        return dialog;
    }
}
