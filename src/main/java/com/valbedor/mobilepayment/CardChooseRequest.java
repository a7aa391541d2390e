/*
 * Request read from a Bundle, reporting type code 16; the base class's fromBundle fills the shared
 * fields.
 */
package com.valbedor.mobilepayment;

import android.os.Bundle;

public class CardChooseRequest extends BaseRequest{
    public CardChooseRequest(Bundle bundle)
    {
        // fromBundle is called from the constructor, so an override runs before any subclass field
        // initializers.
        fromBundle(bundle);
    }

    @Override
    public int getType() {return 16;}

    @Override
    public void fromBundle(Bundle bundle)
    {
        super.fromBundle(bundle);

        String _token_wx_card_ = bundle.getString("_wxapi_choose_card_from_wx_card_list");
    }
}
