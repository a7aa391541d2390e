package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.address.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers' list of the address sheet (address.widget.AddressView): one row per contact with
 * name, phone and full address; the row at selectedIndex is marked. Tapping a row of the usable
 * contacts selects it, its edit button opens it in the form. Contacts given as invalid are listed
 * after them and can only be edited.
 */
public class ContactListAdapter extends BaseAdapter {

    public interface ContactItemListener {
        void onItemSelected(Contact contact);

        void onItemEdit(Contact contact);
    }

    public int selectedIndex = -1;
    public ContactItemListener itemListener;
    /** Rows carry their edit button (the payment page's list; the address sheet keeps it too). */
    public boolean fromPayBridge = true;
    /** The row at selectedIndex carries the selection mark (the invoice's list; the address sheet too). */
    public boolean fromPayInvoice = true;
    private final Context context;
    private final List<Contact> contacts;
    private final List<Contact> invalidContacts;

    public ContactListAdapter(Context context, List<Contact> contacts, List<Contact> invalidContacts) {
        this.context = context;
        this.contacts = contacts != null ? contacts : new ArrayList<Contact>();
        this.invalidContacts = invalidContacts != null ? invalidContacts : new ArrayList<Contact>();
    }

    @Override
    public int getCount() {
        return contacts.size() + invalidContacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return position < contacts.size() ? contacts.get(position) : invalidContacts.get(position - contacts.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.address_contact_item, parent, false);
        final Contact contact = getItem(position);
        final boolean usable = position < contacts.size();
        ((TextView) view.findViewById(R.id.address_contact_name)).setText(contact.getName() + "  " + contact.getMobile());
        ((TextView) view.findViewById(R.id.address_contact_detail)).setText(contact.getRegion() + " " + contact.getAddress());
        view.findViewById(R.id.address_contact_default).setVisibility(contact.getDefaultFlag() == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_contact_selected).setVisibility(fromPayInvoice && position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.address_contact_edit).setVisibility(fromPayBridge ? View.VISIBLE : View.GONE);
        view.setEnabled(usable);
        view.setOnClickListener(v -> {
            if (usable && itemListener != null) {
                selectedIndex = contacts.indexOf(contact);
                notifyDataSetChanged();
                itemListener.onItemSelected(contact);
            }
        });
        view.findViewById(R.id.address_contact_edit).setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemEdit(contact);
            }
        });
        return view;
    }
}
