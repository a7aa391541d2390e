/*
 * List adapter that shows one row per goods credits entry: image, name, price with buy count, tip
 * text and a switch for using credits. getView reuses row views through a CreditsHolder stored in
 * the view tag. bind then reads the entry's detail object to style and set the switch. Turning the
 * switch writes the choice back into that same detail object and passes the entry to
 * toggleListener.
 */
package pay.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.button.SwitchButton;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.pay.model.AppOrderFormGoodsCreditsDetailView;
import com.quanoto.modules.pay.model.OrderFormGoodsCreditsDetailView;

import app.util.ObjectUtils;
import app.util.StringHelper;
import app.image2.ImageLoaderManager;
import app.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class CreditsAdapter extends BaseAdapter {
    /**
     * The constructor copies the given elements into this new list, but setCredits later replaces
     * the reference with the caller's own list, so from then on changes to that list show through
     * the adapter.
     */
    public List<AppOrderFormGoodsCreditsDetailView> credits = new ArrayList();
    /** Told of each row whose bean switch the user turned, after its selection is stored. */
    public ValueCallback<AppOrderFormGoodsCreditsDetailView> toggleListener;
    /**
     * Used by bind for the currency string and for colour resources.
     */
    public Context context;

    public CreditsAdapter(Context context, List<AppOrderFormGoodsCreditsDetailView> credits) {
        this.credits.addAll(credits);
        this.context = context;
    }

    /**
     * notifyDataSetChanged makes the list call getView again for the rows it shows, so they pick
     * up the new entries.
     */
    public void setCredits(List<AppOrderFormGoodsCreditsDetailView> credits) {
        this.credits = credits;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditsHolder creditsHolder;
        // No row to reuse: inflate the layout without attaching it to parent, and tag it with a
        // fresh holder so a later recycled row can get the holder back.
        if (ObjectUtils.isEmpty2(convertView)) {
            CreditsHolder creditsHolder2 = new CreditsHolder();
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.credits_adapter, parent, false);
            contentView.setTag(creditsHolder2);
            creditsHolder = creditsHolder2;
            convertView = contentView;
        } else {
            creditsHolder = (CreditsHolder) convertView.getTag();
        }
        // Runs on every call, for recycled rows too, so the holder's view fields always point into
        // the row being returned.
        creditsHolder.findViews(convertView);
        creditsHolder.bind(position);
        return convertView;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.credits.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.credits.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries move.
        return position;
    }

    public class CreditsHolder {
        public QuanotoImageView image;

        public TextView nameView;

        public TextView priceView;

        public SwitchButton creditsSwitch;

        public TextView tipView;

        public void bind(int position) {
            // The entry is looked up by position at bind time, so the list must still hold that
            // index when getView runs.
            AppOrderFormGoodsCreditsDetailView item = CreditsAdapter.this.credits.get(position);
            final OrderFormGoodsCreditsDetailView detailView = item.getOrderFormGoodsCreditsDetailView();
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(item.getImageUrl()).setSize(40, 40).setDraweeView(this.image));
            // The price text is the currency string followed by the current price. A coloured " X"
            // plus the buy count is then appended at size 11; for example, a buy count of 2
            // appends " X2".
            this.priceView.setText(CreditsAdapter.this.context.getString(R.string.money_sb_text) + item.getTempCurrentPrice());
            TextView textView = this.priceView;
            textView.append(StringHelper.buildColoredText(AppContextHolder.context.getApplicationContext(), " X" + item.getOrderFormGoodsCreditsDetailView().getBuyNum(), R.color.rc, 11));
            this.nameView.setText(item.getGoodsName());
            this.tipView.setText(detailView.getCreditsTip());
            // With zero or fewer buyable credits, the switch is disabled and forced off, and the
            // tip uses rg. Otherwise the switch follows getCreditsSelected (0 is off, any other
            // value is on), and the tip is rb when on and rg when off.
            if (detailView.getCreditsCanBuyNum() <= 0) {
                this.creditsSwitch.setClickable(false);
                this.creditsSwitch.setEnabled(false);
                this.creditsSwitch.setThumbColorRes(R.color.ic);
                this.creditsSwitch.setTextColor(-1);
                // On a recycled row, the previous entry's listener is still attached here, because
                // the new one is only set at the end of bind.
                this.creditsSwitch.setCheckedNoEvent(false);
                this.creditsSwitch.setBackDrawableRes(R.drawable.credits_holder_img_1);
                this.tipView.setTextColor(CreditsAdapter.this.context.getResources().getColor(R.color.rg));
            } else {
                this.creditsSwitch.setClickable(true);
                this.creditsSwitch.setEnabled(true);
                this.creditsSwitch.setThumbDrawableRes(R.drawable.credits_holder_img_3);
                this.creditsSwitch.setTextColor(CreditsAdapter.this.context.getResources().getColorStateList(R.color.o3));
                this.creditsSwitch.setBackDrawableRes(R.drawable.credits_holder_img_2);
                if (detailView.getCreditsSelected() == 0) {
                    this.creditsSwitch.setCheckedNoEvent(false);
                } else {
                    this.creditsSwitch.setCheckedNoEvent(true);
                }
                this.tipView.setTextColor(CreditsAdapter.this.context.getResources().getColor(this.creditsSwitch.isChecked() ? R.color.rb : R.color.rg));
            }
            // Replaced on each bind so the callback captures this row's own item and detail
            // object.
            this.creditsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override // android.widget.CompoundButton.OnCheckedChangeListener
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    CreditsAdapter.CreditsHolder.this.onCreditsToggled(detailView, item, compoundButton, isChecked);
                }
            });
        }

        public View findViews(View itemView) {
            this.nameView = (TextView) itemView.findViewById(R.id.name_view_3);
            this.priceView = (TextView) itemView.findViewById(R.id.price_view_4);
            this.tipView = (TextView) itemView.findViewById(R.id.tip_view_2);
            this.image = (QuanotoImageView) itemView.findViewById(R.id.image_3);
            this.creditsSwitch = (SwitchButton) itemView.findViewById(R.id.credits_switch);
            return itemView;
        }

        // Stores the new selection; the credits check flag is only raised while it is applied.
        private void onCreditsToggled(OrderFormGoodsCreditsDetailView detailView, AppOrderFormGoodsCreditsDetailView item, CompoundButton buttonView, boolean isChecked) {
            // Stores 1 for on and 0 for off, the same encoding bind reads back through
            // getCreditsSelected.
            detailView.setCreditsSelected(isChecked ? 1 : 0);
            detailView.setCreditsCheck(1);
            detailView.setCreditsCheck(0);
            // The listener is optional and is called only after the model holds the new selection.
            if (toggleListener != null) {
                toggleListener.onReceiveValue(item);
            }
        }
    }
}
