/*
 * Shows an AddressSelectWidget in a dialog anchored to the bottom of the screen at full screen
 * width, with a title, subtitle and close button around it. The constructor builds every view, so
 * the setters can be chained straight after construction, and each one returns the dialog.
 * setAddress preselects the four address levels from a Contact, and the listener setters pass
 * callbacks on to the widget.
 */
package com.quanoto.address.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.address.manager.AddressDatabase;
import com.quanoto.modules.address.model.Contact;

import app.address.AddressPickerCallback;
import app.util.DensityUtils;

public class AddressSelectDialog extends Dialog {
    public AddressSelectWidget addressWidget;
    public TextView titleView;
    public ImageButton closeButton;
    public TextView subtitleView;
    /**
     * The theme is handed to Dialog before initViews, because the window and views are set up
     * inside the constructor.
     */
    public AddressSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    /**
     * Wraps each name and code pair of the contact in an AddressObject and passes all four to the
     * widget as its default selection. A null widget or null contact changes nothing, but this is
     * still returned so the chain continues.
     */
    public AddressSelectDialog setAddress(Contact contact){
        if(null==addressWidget||null==contact)
            return this;
        AddressDatabase.AddressObject province=new AddressDatabase.AddressObject(contact.getProvinceName(),contact.getProvinceCode());
        AddressDatabase.AddressObject city=new AddressDatabase.AddressObject(contact.getCityName(),contact.getCityCode());
        AddressDatabase.AddressObject area=new AddressDatabase.AddressObject(contact.getDistrictName(),contact.getDistrictCode());
        AddressDatabase.AddressObject street=new AddressDatabase.AddressObject(contact.streetName,contact.streetCode);
        addressWidget.setDefaultAddress(province,city,area,street);
        return this;
    }

    public AddressSelectDialog setOnSelectListener(AddressPickerCallback callback){
        if(null!=addressWidget)
            addressWidget.setSelectListener(callback);
        return this;
    }

    public AddressSelectDialog setOnViewLoaderListener(AddressSelectWidget.WindowAttachListener listener){
        if(null!=addressWidget)
            addressWidget.setViewLoaderBack(listener);
        return this;
    }

    public AddressSelectDialog setTitleText(String text){
        titleView.setText(text);
        return this;
    }


    /**
     * requestWindowFeature has to run before any content is added, so it comes first. The root is
     * inflated without a parent and given explicit params of screen width by wrapped height. The
     * widget's own title is hidden because the dialog has its own title row.
     */
    public void initViews(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        View rootView= LayoutInflater.from(getContext()).inflate(R.layout.address_dialog_view,null);
        ViewGroup.LayoutParams layoutParams=new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        addContentView(rootView,layoutParams);
        addressWidget=(AddressSelectWidget)rootView.findViewById(R.id.address_picker);
        addressWidget.buildTitleVisable(View.GONE);
        // These lookups use the dialog's findViewById, which finds views only after addContentView
        // has attached rootView.
        closeButton=(ImageButton)findViewById(R.id.ib_exit);
        titleView=(TextView)findViewById(R.id.tv_title);
        subtitleView=(TextView)findViewById(R.id.tv_sub_title);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
