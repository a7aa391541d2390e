/*
 * A clickable text span that, when tapped, asks for confirmation in a simple dialog showing the
 * phone number, and on the positive button opens the system dialer with that number. When the
 * tapped widget belongs to a NewLogisticsActivity, a click event is tracked before the dialog
 * appears. updateDrawState styles the span from the underline flag and the colorRes field, which
 * the chained setters fill after construction.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanoto.pay.R;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.activity.NewLogisticsActivity;

import app.util.ObjectUtils;

import app.dialog.DialogFactory2;

import res.ResourceUtils;

public class PhoneClickSpan extends ClickableSpan {

    public Context context;
    public String phone;
    public boolean underline = false;

    public Integer colorRes ;

    public PhoneClickSpan(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    private void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        intent.setData(Uri.parse("tel:" + phone));
        // startActivity throws ActivityNotFoundException when no app handles the dial intent, and
        // the catch keeps the tap from crashing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View widget) {
        // The check uses the clicked widget's context, while tracking and the dialog use the
        // context given to the constructor.
        if(widget.getContext() instanceof NewLogisticsActivity){
            TrackHelper.trackAction(context, new UTClickAction().startBuild()
                    .buildUTBlock("sender_phone")
                    .builderUTPosition("点击")
                    .commit());
        }
        DialogFactory2.INSTANCE.createSimpleDialog(
                context,
                "",
                phone,
                context.getString(com.quanoto.R.string.dialog_text_2),
                context.getString(com.quanoto.R.string.phone_click_span_text_1)
        ).setPositiveListener(() -> dialPhone())
                .setCancelableValue(true).show();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
        // colorRes holds a color resource id, not a color value; when ObjectUtils.notEmpty rejects
        // it, R.color.g2 is used, and either id is then resolved through ResourceUtils.
        int color = ObjectUtils.notEmpty(colorRes) ? colorRes : R.color.g2;
        ds.setColor(ResourceUtils.getColor(context, color));
    }

    /**
     * Returns this so setters chain, e.g. new PhoneClickSpan(ctx,
     * phone).setColorRes(id).setUnderline(true).
     */
    public PhoneClickSpan setColorRes(Integer colorRes){
        this.colorRes = colorRes;
        return this;
    }

    public PhoneClickSpan setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }
}
