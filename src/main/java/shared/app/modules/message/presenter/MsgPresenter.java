/*
 * Loads the message centre's boxes from the gateway and turns them into rows for a MsgView.
 * loadData and refreshData both end in requestBoxes, which on success replaces the shared items
 * list with the output of buildRows. buildRows pulls the four header boxes out of the answer and
 * leaves the rest as rows. markAsRead, deleteMsg and markAllAsRead post to the gateway and change
 * the boxes in items only in their ok callbacks. Every request goes through post, which hands the
 * engine's answer to an Answer whose failed toasts by default.
 */
package shared.app.modules.message.presenter;

import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.message.model.MessageBoxList;
import com.quanoto.modules.message.model.MsgBoxHeaderModel;
import com.quanoto.modules.message.model.MsgEmptyModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.ResponseParsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountService;
import account.ServiceRegistry;
import app.ui.corner.ListItem;
import shared.app.modules.message.holder.MsgDividerModel;

/**
 * The message centre's rows: the header with the four fixed boxes (after-sale and logistics,
 * notices, interactions, assets), then the user's other boxes, or the empty row when there are
 * none. A signed-out user gets the login view. Marking read and deleting go to the gateway first;
 * the rows change once it agrees.
 */
public class MsgPresenter {
    public static final String PATH_MESSAGE_BOX = "/gw/appmessage/user/messageBox";
    /** The tree names no paths for these; they sit beside the box list's path. */
    public static final String PATH_MARK_READ = "/gw/appmessage/user/markRead";
    public static final String PATH_DELETE_BOX = "/gw/appmessage/user/deleteBox";
    public static final String PATH_MARK_ALL_READ = "/gw/appmessage/user/markAllRead";

    /** The header's boxes, by slot: after-sale and logistics, notices, interactions, assets. */
    static final int[] STABLE_TYPES = {14, 5, 4, 3};
    static final String[] STABLE_NAMES = {"物流售后", "通知消息", "互动消息", "我的资产"};

    private final MsgView view;
    /**
     * The rows last shown. When empty, nothing has loaded yet, and that decides between the
     * loading or error views and a toast.
     */
    private final List<ListItem> items = new ArrayList<>();
    /**
     * True while a box request is out. Only refreshData checks it and skips while a request is
     * out; loadData sends regardless.
     */
    private boolean loading;

    public MsgPresenter(MsgView view) {
        this.view = view;
    }

    private static boolean isLogin() {
        return ServiceRegistry.getService(AccountService.class).isLogin();
    }

    /** The first load (and its retry): the loading view until the boxes are in. */
    public void loadData() {
        if (!isLogin()) {
            view.showLoginView();
            return;
        }
        // Only a page with no rows gets the loading view, so a retry after a failed first load
        // shows it again and a reload of a filled list does not.
        if (items.isEmpty()) {
            view.showLoadingView();
        }
        requestBoxes();
    }

    /** Loads the boxes again without the loading view (back on the page, a push, a count). */
    public void refreshData() {
        if (isLogin() && !loading) {
            requestBoxes();
        }
    }

    /** The boxes come in one answer: there is no next page. */
    public boolean hasMoreData() {
        return false;
    }

    public Object getItem(int position) {
        // Out-of-range positions, such as -1 or items.size(), give null rather than throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private void requestBoxes() {
        loading = true;
        post(PATH_MESSAGE_BOX, new HashMap<String, String>(), new Answer<MessageBoxList>() {
            @Override
            public void ok(MessageBoxList list) {
                loading = false;
                items.clear();
                // A null answer or a null box list gives the header with four placeholder boxes,
                // the divider and the empty row.
                items.addAll(buildRows(list == null ? null : list.getMessageBoxList()));
                view.showDataList(items);
            }

            @Override
            public void failed(int code, String msg) {
                loading = false;
                // With rows on screen, a failure keeps them and only toasts; with none, the error
                // view takes their place.
                if (items.isEmpty()) {
                    view.showNetErrorView(code, msg);
                } else {
                    view.showToast(msg);
                }
            }
        }, ResponseParsers.objectParser(MessageBoxList.class));
    }

    static List<ListItem> buildRows(List<AppMessageBoxView> boxes) {
        List<AppMessageBoxView> stable = new ArrayList<>();
        // A copy, so taking header boxes out of it leaves the caller's list unchanged.
        List<AppMessageBoxView> others = new ArrayList<>(boxes == null ? new ArrayList<AppMessageBoxView>() : boxes);
        // For each slot the first box of that type is taken, and a missing one gets a placeholder
        // with that type and name. Example: boxes of types 5, 7 and 14 give the header 14, 5,
        // placeholder 4 and placeholder 3, and leave the box of type 7 as the only row after the
        // divider.
        for (int i = 0; i < STABLE_TYPES.length; i++) {
            AppMessageBoxView found = null;
            for (AppMessageBoxView box : others) {
                if (box.boxType == STABLE_TYPES[i]) {
                    found = box;
                    break;
                }
            }
            if (found == null) {
                found = new AppMessageBoxView();
                found.boxType = STABLE_TYPES[i];
                found.boxName = STABLE_NAMES[i];
            } else {
                others.remove(found);
            }
            stable.add(found);
        }
        MsgBoxHeaderModel header = new MsgBoxHeaderModel();
        header.setStableMessageBoxes(stable);
        List<ListItem> rows = new ArrayList<>();
        rows.add(header);
        rows.add(new MsgDividerModel());
        // With no other boxes, the empty row follows the divider instead.
        if (others.isEmpty()) {
            rows.add(new MsgEmptyModel());
        } else {
            rows.addAll(others);
        }
        return rows;
    }

    public void markAsRead(final AppMessageBoxView box) {
        Map<String, String> params = new HashMap<>();
        params.put("boxType", String.valueOf(box.boxType));
        post(PATH_MARK_READ, params, new Answer<Object>() {
            @Override
            public void ok(Object result) {
                // Only the local counts are zeroed, and only once the gateway answered ok; then
                // the view is told.
                box.strongHintNum = 0;
                box.weakHintNum = 0;
                view.markMsgAsReadSuccess();
            }
        }, ResponseParsers.<Object>nullParser());
    }

    public void deleteMsg(final AppMessageBoxView box) {
        Map<String, String> params = new HashMap<>();
        params.put("boxType", String.valueOf(box.boxType));
        post(PATH_DELETE_BOX, params, new Answer<Object>() {
            @Override
            public void ok(Object result) {
                // Header boxes are not items themselves, so only a box that is a row leaves the
                // list here.
                items.remove(box);
                boolean anyBox = false;
                for (ListItem item : items) {
                    anyBox |= item instanceof AppMessageBoxView;
                }
                // When no box row remains, the empty row is appended after the header and divider.
                if (!anyBox) {
                    items.add(new MsgEmptyModel());
                }
                view.showDataList(items);
                view.deleteMsgSuccess();
            }
        }, ResponseParsers.<Object>nullParser());
    }

    public void markAllAsRead() {
        post(PATH_MARK_ALL_READ, new HashMap<String, String>(), new Answer<Object>() {
            @Override
            public void ok(Object result) {
                // Clears the counts of every row box and every header box, since the header keeps
                // its four boxes in its own list.
                for (ListItem item : items) {
                    List<AppMessageBoxView> boxes = new ArrayList<>();
                    if (item instanceof AppMessageBoxView) {
                        boxes.add((AppMessageBoxView) item);
                    } else if (item instanceof MsgBoxHeaderModel && ((MsgBoxHeaderModel) item).getStableMessageBoxes() != null) {
                        boxes.addAll(((MsgBoxHeaderModel) item).getStableMessageBoxes());
                    }
                    for (AppMessageBoxView box : boxes) {
                        box.strongHintNum = 0;
                        box.weakHintNum = 0;
                    }
                }
                view.markMsgAsReadSuccess();
            }
        }, ResponseParsers.<Object>nullParser());
    }

    /** A request's answer; a failure is toasted unless failed is overridden. */
    abstract class Answer<T> {
        abstract void ok(T result);

        void failed(int code, String msg) {
            view.showToast(msg);
        }
    }

    private <T> void post(String path, Map<String, String> params, final Answer<T> answer, QuanotoResponseParser<T> parser) {
        // Always the gateway host; success goes to ok and failure to failed, and the engine's
        // extra is dropped.
        new QuanotoRequestEngine().requestApi(ApiHosts.getGatewayHost(), path, null, params, path,
                parser, new QuanotoRequestEngine.NetCallback<T>() {
                    @Override
                    public void onSuccess(T data) {
                        answer.ok(data);
                    }

                    @Override
                    public void onFail(int code, String message, Object extra) {
                        answer.failed(code, message);
                    }
                });
    }
}
