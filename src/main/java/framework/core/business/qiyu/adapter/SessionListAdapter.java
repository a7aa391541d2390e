/*
 * Binds chat SDK sessions to list rows. The list is held by reference and replaced as a whole by
 * updateData, which then redraws the rows. A null list becomes an empty one so the count is never
 * taken from null.
 */
package framework.core.business.qiyu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.qiyukf.unicorn.api.pop.KLSession;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtils2;

/**
 * The rows of the customer-service session list: one a shop's chat, with its name (the contact
 * when the session has none), last message, time and unread count.
 */
public class SessionListAdapter extends BaseAdapter {
    private List<Session> sessions;

    public SessionListAdapter(List<Session> sessions) {
        // After this, getCount and getItem never see a null list.
        this.sessions = sessions == null ? new ArrayList<Session>() : sessions;
    }

    public void updateData(List<Session> sessions) {
        this.sessions = sessions == null ? new ArrayList<Session>() : sessions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Session getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow a session across updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every field is set below, so no old row's
        // values show through.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.qiyu_session_list_item, parent, false);
        Session session = getItem(position);
        // Only a KLSession carries a name; other sessions, and those with an empty name, show
        // their contact id.
        String name = session instanceof KLSession ? ((KLSession) session).getSessionName() : null;
        ((TextView) row.findViewById(R.id.qiyu_session_item_name)).setText(TextUtils.isEmpty(name) ? session.getContactId() : name);
        ((TextView) row.findViewById(R.id.qiyu_session_item_content)).setText(session.getContent());
        TextView time = (TextView) row.findViewById(R.id.qiyu_session_item_time);
        // A time of zero or less shows blank rather than a formatted epoch date.
        time.setText(session.getTime() > 0 ? TimeUtils2.formatDateTime(session.getTime()) : "");
        TextView unread = (TextView) row.findViewById(R.id.qiyu_session_item_unread);
        int count = session.getUnreadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above nine are capped, so 12 shows as "9+" and 9 as "9"; at zero the badge is
        // hidden.
        unread.setText(count > 9 ? "9+" : String.valueOf(count));
        return row;
    }
}
