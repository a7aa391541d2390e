/*
 * Shows a paged contact list in a RecyclerView and forwards item clicks to a tracking helper.
 * Subclasses fill in the title, the first load, the list mode from isDiscoveryFriend() and onEnd()
 * for the next page. onCreate builds the views, wires the listeners and then creates the adapter
 * before the first load starts. Each page reply goes through refreshView, which appends parsed
 * items to the shared mContactList and sets the footer state. Item clicks reach DotMessageHandler
 * as Messages keyed by view id.
 */
package com.quanoto.modules.seeding.contacts;

import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.handler.BaseWeakHandler;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.holder.ContactFeedListHolder;
import com.quanoto.modules.personalcenter.holder.ContactFeedListHolderB;
import com.quanoto.modules.seeding.contact.ContactListParser;
import com.quanoto.modules.seeding.contact.model.ContactContext;
import com.quanoto.modules.seeding.contact.model.ContactModel;
import com.quanoto.modules.seeding.contacts.dot.SeedingContactDotHelper;
import com.quanoto.modules.seeding.contacts.holder.ContactHeaderHolder;
import com.quanoto.modules.seeding.contacts.holder.DivideLineHolder;
import com.quanoto.modules.seeding.follow.SpecialFollowTipsDecoration;
import com.quanoto.seeding.R;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

abstract class BaseContactActivity extends BaseActivity implements PullToRefreshBase.OnEndOfListListener {
    /**
     * A list at or below this size, four in discovery mode or ten in contact mode, counts as too
     * short, so getDataManually requests another page by itself.
     */
    private static final int SPAN_COUNT_DISCOVERY_FRIEND = 4;
    private static final int SPAN_COUNT_CONTACT_FRIEND = 10;
    static final String BUNDLE_IN_CONTACTS_NUMBER = "contact_num";

    protected PullToRefreshRecyclerView mContactsRV;
    protected boolean mHasMore;
    protected ContactContext mContactContext;
    protected LoadingView mLoadingView;
    protected SeedingContactDotHelper mSeedingContactDotHelper;
    /**
     * Holds the parsed items handed to the adapter; refreshView locks on it while it clears and
     * appends, and subclasses read it to check for an empty result.
     */
    protected final List<ListItem> mContactList = new ArrayList<>();

    private MultiTypeAdapter mMultiTypeAdapter;
    private LoadFootView mLoadFootView;
    /**
     * Counts the extra page loads getDataManually has started by itself, and stops them after
     * five.
     */
    private int mRequestTimes;
    private int mContactNum;

    static {
        ReportUtil.addClassCallTime(-315763177);
        ReportUtil.addClassCallTime(-1839714579);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeding_contact_activity);
        // The helper is stored in the inherited baseDotBuilder and also kept under its own type,
        // so DotMessageHandler can call its methods without a cast.
        baseDotBuilder = new SeedingContactDotHelper();
        mSeedingContactDotHelper = (SeedingContactDotHelper) baseDotBuilder;
        // Order matters: initData hands the adapter to mContactsRV, which initViews creates, and
        // initDataChild may start a load that needs the listeners already in place.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(R.id.seeding_contacts_title_tl);
        mContactsRV = (PullToRefreshRecyclerView) findViewById(R.id.seeding_contacts_rv);
        // Pull-to-refresh is off, so new pages come only from the end-of-list callback and from
        // getDataManually.
        mContactsRV.setPullToRefreshEnabled(false);
        mContactsRV.setLayoutManager(new LinearLayoutManager(this));
        mLoadingView = (LoadingView) findViewById(R.id.seeding_contacts_loading_lv);
        mLoadFootView = new LoadFootView(this);
        mLoadFootView.setColor(R.color.all_background_color);
        mContactsRV.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContactsRV.addItemDecoration(new SpecialFollowTipsDecoration(this, mContactsRV.getRefreshableView()));
        initViewChild();
    }

    private void initListeners() {
        mLoadingView.setOnClickListener(null);
        // A retry after a network error reruns initData, which builds a new adapter and calls
        // initDataChild again.
        mLoadingView.setOnNetWrongRefreshListener(() -> initData());
        mContactsRV.setOnEndOfListListener(this);
    }

    private void initData() {
        HolderTypeRegistry typeFactory = getTypeFactory();
        mMultiTypeAdapter = new MultiTypeAdapter(typeFactory);
        mMultiTypeAdapter.setItemListener(BaseContactActivity.this);
        mMultiTypeAdapter.setHandler(new DotMessageHandler(this));
        mContactsRV.setAdapter(mMultiTypeAdapter);
        initDataChild();
    }

    /**
     * Subclasses can override this to change the set of item holder types the adapter can build.
     */
    protected HolderTypeRegistry getTypeFactory() {
        return new HolderTypeRegistry()
                .register(ContactHeaderHolder.class)
                .register(ContactFeedListHolder.class)
                .register(ContactFeedListHolderB.class)
                .register(com.quanoto.modules.seeding.contacts.holder.ContactFooterHolder.class)
                .register(DivideLineHolder.class);
    }

    protected int getContactNum() {
        return mContactNum;
    }

    // While the list is still short, keep loading further pages, at most five extra times.
    private void getDataManually() {
        // The list must be non-empty and within the mode's limit; in contact mode 10 items gives
        // true and 11 gives false, and an empty list gives false.
        boolean bMinSizeList = !CollectionUtils.isEmpty(mContactList) && mContactList.size() <= (isDiscoveryFriend() ? SPAN_COUNT_DISCOVERY_FRIEND : SPAN_COUNT_CONTACT_FRIEND);
        if (bMinSizeList && mRequestTimes < 5) {
            mRequestTimes++;
            // onEnd is the subclass's next-page request, so a short first page is topped up, at
            // most five times over the activity's life.
            onEnd();
            return;
        }
        // When no extra page is requested, the footer shows its load-more state until the user
        // scrolls to the end.
        mLoadFootView.loadMore();
    }

    protected void refreshView(boolean refresh, ContactModel contactModel) {
        synchronized (mContactList) {
            // A refresh drops the paging context, the more-pages flag and all items, so the reply
            // becomes the first page.
            if (refresh) {
                mContactContext = null;
                mHasMore = false;
                mContactList.clear();
            }
            mLoadingView.setVisibility(View.GONE);
            mContactsRV.onRefreshComplete();
            mContactContext = contactModel.getContext();
            mContactNum = contactModel.getContactNum();
            // A reply without a context keeps the old flag, which a refresh has just reset to
            // false.
            mHasMore = mContactContext == null ? mHasMore : mContactContext.hasMore();
            // The size before parsing is kept so the adapter is notified only when this reply
            // changed something.
            final int originListSize = mContactList.size();
            parseContactListData(mContactList, contactModel);
            // If the list is still empty after parsing, neither the adapter nor the footer is
            // touched.
            if (!CollectionUtils.isEmpty(mContactList)) {
                mMultiTypeAdapter.setItems(mContactList);
                if (!mHasMore) {
                    // With no further pages, the footer is hidden when the list holds no contact
                    // at all; otherwise it shows the all-loaded state.
                    if (ContactListParser.hasNoContact(mContactList)) {
                        mLoadFootView.setVisibility(View.GONE);
                    } else {
                        mLoadFootView.setVisibility(View.VISIBLE);
                        mLoadFootView.loadAll();
                    }
                } else {
                    getDataManually();
                }
                // Notifies when parsing changed the list size or the reply carried contacts, even
                // if the size stayed the same.
                if (originListSize != mContactList.size() || !CollectionUtils.isEmpty(contactModel.getContactList())) {
                    mContactsRV.notifyDataSetChanged();
                }
            }
        }
    }

    protected void parseContactListData(List<ListItem> dataSource, ContactModel contactModel) {
        // The parser receives mode 1 for discovery and 2 for contacts.
        ContactListParser.parse(dataSource, contactModel, isDiscoveryFriend() ? 1 : 2);
    }

    protected abstract void initViewChild();

    protected abstract void initDataChild();

    protected abstract boolean isDiscoveryFriend();

    // Forwards click messages from the list items to the dot helper.
    private static final class DotMessageHandler extends BaseWeakHandler<BaseContactActivity> {

        static {
            ReportUtil.addClassCallTime(225860560);
        }

        protected DotMessageHandler(BaseContactActivity context) {
            super(context);
        }

        /**
         * msg.what is the id of the clicked view; arg1 and arg2 go to feedPageJump, obj carries a
         * string for invite and follow clicks and a Boolean for special follow, and get() returns
         * the activity the handler was made with.
         */
        @Override
        protected final void onHandleMessage(final Message msg) {
            SeedingContactDotHelper dotHelper = get().mSeedingContactDotHelper;
            if (msg.what == R.id.seeding_contact_feed_portrait_kiv || msg.what == R.id.contact_check_all_ll || msg
                    .what == R.id.seeding_contact_user_info_rl) {
                dotHelper.feedPageJump(msg.arg1, msg.arg2);
            } else if (msg.what == R.id.seeding_contact_header_ll) {
                dotHelper.contactFriendPageJump();
            } else if (msg.what == R.id.seeding_contact_invite_tv) {
                dotHelper.inviteFriendPageJump(msg.obj != null ? msg.obj.toString() : null);
            } else if (msg.what == R.id.seeding_contact_feed_title_tv) {
                dotHelper.friendFocusClickDot(get().isDiscoveryFriend());
            } else if (msg.what == R.id.seeding_contact_item_name_tv) {
                dotHelper.friendUnfocusResponseDot(get().isDiscoveryFriend());
            } else if (msg.what == R.id.seeding_follow_fv) {
                dotHelper.friendUnfocusClickDot(get().isDiscoveryFriend(), msg.obj.toString());
            } else if (msg.what == R.id.seeding_special_follow_iv) {
                dotHelper.specialFollowDot(get().isDiscoveryFriend(), (Boolean) msg.obj);
            }
        }
    }
}
