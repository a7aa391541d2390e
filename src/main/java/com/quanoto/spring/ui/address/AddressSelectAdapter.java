/*
 * List adapter for an address-selection overlay. Each row shows a Contact's name, phone and full
 * address, with the default address tagged, the row whose id matches the given default id
 * highlighted, an optional real-name icon, and a check icon for the chosen contact. getView
 * attaches an edit listener and a select listener to every row, and both call back through the
 * shared listener field and contacts list. The selection lives in each Contact's select flag,
 * which selectPosition changes before it redraws the list.
 */
package com.quanoto.spring.ui.address;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.Contact;
import com.quanoto.spring.common.stat.SessionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址选择浮层的adapter
 *
 */
public class AddressSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Package-visible so the click listeners can read rows by position. The constructor replaces
     * this empty list with the caller's list reference.
     */
    List<Contact> contacts = new ArrayList<Contact>();
    /**
     * Compared with each Contact's id to choose the highlighted row; a blank value highlights no
     * row.
     */
    private String selectedId;
    private Context context;
    /**
     * When true, rows show the verification icon; when false, both that icon and identifyText are
     * hidden.
     */
    private boolean showAuth = false;
    /**
     * Null until setListener is called, and the click listeners dereference it.
     */
    AddressSelectListener listener;

	/**
	 * 当前选中的条目
	 * */
	private int selectedPosition = 0;

	/**
	 * @param context     上下文
	 * @param addresses   地址列表
	 * @param defaultAddressId  默认地址的id
	 *
     */
    public AddressSelectAdapter(Context context, List<Contact> addresses, String defaultAddressId, boolean showAuth) {
        // Stores the caller's list as given, so later changes to it show up after
        // notifyDataSetChanged.
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.selectedId = defaultAddressId;
        this.showAuth = showAuth;
        this.contacts = addresses;
    }

    private void bindView(AddressViewHolder holder, Contact address) {
        holder.phoneText.setText(address.getPhone());
        holder.nameText.setText(address.getName());
        // A default state of 0 shows the plain address; any other value prefixes the default tag,
        // which highlightText colours red.
        if (address.getDefaultState() == 0) {
            holder.addressText.setText(address.getWholeAddress());
        } else {
			String adddressStr = address.getWholeAddress();
			holder.addressText.setText(StringUtils.highlightText(
					"[默认]" + adddressStr,
					"[默认]",
					context.getResources().getColor(R.color.text_color_red)));
        }

	    // isNotBlank keeps a null or blank selectedId from matching any row. Both branches set the
	    // icon and the background because recycled rows carry over the previous row's state.
	    if (StringUtils.isNotBlank(selectedId) && selectedId.equals(address.getId())) {
		    holder.defaultIcon.setVisibility(View.VISIBLE);
		    holder.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));
	    } else {
		    // INVISIBLE rather than GONE, so the icon keeps its space and text stays aligned
		    // across rows.
		    holder.defaultIcon.setVisibility(View.INVISIBLE);
		    holder.itemView.setBackgroundColor(Color.WHITE);
	    }

        if (showAuth) {
            holder.authIcon.setImageResource(address.isRealName() ? R.drawable.identified : R.drawable.no_identify);
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            // identifyText is hidden only in this branch; when showAuth is true its visibility is
            // left as it is.
            holder.identifyText.setVisibility(View.GONE);
            holder.authIcon.setVisibility(View.GONE);
        }

	    // Reflects the select flag that selectPosition maintains.
	    holder.checkIcon.setVisibility(address.isSelect() ? View.VISIBLE : View.GONE);
    }

	/**
	 * Moves the select flag from the previous index to the new one and redraws. Example: with
	 * selectedPosition 0, selectPosition(2) clears contacts[0], marks contacts[2] and stores 2. If
	 * the stored index is -1, there is nothing to clear and only the new row is marked. Both
	 * indexes must be valid for contacts.
	 */
	public void selectPosition(int position) {
		if (selectedPosition != -1) {
			contacts.get(selectedPosition).setIsSelect(false);
			contacts.get(position).setIsSelect(true);
		} else {
			contacts.get(position).setIsSelect(true);
		}

		selectedPosition = position;
		notifyDataSetChanged();
	}

    public void setListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the "立即购买" event, labelling it with the user id under the "商品" key and, when page is
     * true, the page name under "页面".
     */
    public void trackSelectEvent(boolean page, String pageName) {
        Map<String, String> labels = new HashMap<String, String>();
        labels.put("商品", SessionState.getUserId());
        if (page) {
            labels.put("页面", pageName);
        }
        SessionState.trackEventWithParams("立即购买", "选择地址浮层", "选择地址", labels);
    }

	/**
	 * Only stores the index; it changes no flags and does not redraw. Setting -1 makes the next
	 * selectPosition skip the clear step.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift whenever the list changes.
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        AddressViewHolder holder = new AddressViewHolder();
        if (view == null) {
            // Inflated without a parent; the holder is stored in the view's tag so recycled views
            // skip the findViewById lookups.
            view = inflater.inflate(R.layout.item_address_select, null);
            holder.addressText = (TextView) view.findViewById(R.id.address_select_address);
            holder.nameText = (TextView) view.findViewById(R.id.address_select_name);
            holder.defaultIcon = (ImageView) view.findViewById(R.id.address_select_item_default);
            holder.phoneText = (TextView) view.findViewById(R.id.address_select_phone);
            holder.itemView = view;
            holder.authIcon = (ImageView) view.findViewById(R.id.address_select_has_auth);
            holder.identifyText = (TextView) view.findViewById(R.id.address_select_identify);
	        holder.editButton = (Button) view.findViewById(R.id.btn_edit);
	        holder.checkIcon = (ImageView) view.findViewById(R.id.iv_address_selected);
	        holder.selectLayout = (LinearLayout) view.findViewById(R.id.ll_select);
            view.setTag(holder);
        } else {
            holder = (AddressViewHolder) view.getTag();
        }
        bindView(holder, contacts.get(i));

	    // New listeners are created on every bind so each one captures the row's current position
	    // i, not the position from the view's earlier use.
	    holder.editButton.setOnClickListener(new AddressEditClickListener(this, i));

	    holder.selectLayout.setOnClickListener(new AddressSelectClickListener(this, i));

        return view;
    }

    class AddressViewHolder {
        TextView addressText;
        TextView nameText;
        TextView phoneText;
        ImageView defaultIcon;
        View itemView;
        ImageView authIcon;
        TextView identifyText;
	    Button editButton;
	    ImageView checkIcon;
	    LinearLayout selectLayout;
    }

    /**
     * onAddressChosen is fired by the edit button and onAddressConfirmed by the select area.
     */
    public interface AddressSelectListener {
        void onAddressChosen(Contact contact);

        void onAddressConfirmed(Contact contact);
    }



}
