/*
 * A presenter that loads paged refund status orders and hands the results to a view on the main
 * thread. loadPage requests pageNo, and every success or failure is posted through a Handler bound
 * to the context's main looper before any field or view is touched. A first-page response, or the
 * first response of all, replaces orders; later pages are appended to it. pageNo is then set to
 * one past the server's page. buildItems turns the accumulated orders into three display rows
 * each.
 */
package refund;

import android.content.Context;
import android.os.Handler;

import com.quanoto.aftersale.model.RefundListItem;
import com.quanoto.aftersale.model.RefundOrderInfo;
import com.quanoto.aftersale.model.RefundOrderStatusModel;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.LoadingView2;

import app.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

public class RefundStatusPresenter
{
    /**
     * Bound to the main looper, so the result callbacks run their updates there whatever thread
     * the network callback arrives on.
     */
    public Handler handler;
    /**
     * Set only when the constructing context itself implements LoadingView2; otherwise it stays
     * null and every loading call is skipped.
     */
    public LoadingView2 loadingView;
    public RefundStatusView callback;
    public List<RefundOrderInfo> orders;
    public int pageNo;

    public RefundStatusPresenter(final Context context, final RefundStatusView callback) {
        this.handler = new Handler(context.getMainLooper());
        this.callback = callback;
        this.pageNo = 1;
        if (context instanceof LoadingView2) {
            this.loadingView = (LoadingView2)context;
        }
    }

    /**
     * The no-translate loading state is shown only for the first page, so later pages load without
     * covering the list.
     */
    public void loadPage() {
        if (this.pageNo == 1 && this.loadingView != null) {
            this.loadingView.showLoadingNoTranslate();
        }
        RefundApi.getRefundOrderStatus(this.pageNo, new CallbackHolder.Callback2<RefundOrderStatusModel>() {
            @Override
            public void onSuccess(final RefundOrderStatusModel refundOrderStatusModel) {
                RefundStatusPresenter.getHandler(RefundStatusPresenter.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (RefundStatusPresenter.getLoadingView(RefundStatusPresenter.this) != null) {
                            RefundStatusPresenter.getLoadingView(RefundStatusPresenter.this).endLoading();
                        }
                        if (refundOrderStatusModel != null) {
                            // Replaces the list instead of appending when nothing is held yet or
                            // the server reports page 1 or lower, so a refresh after reset drops
                            // the old rows.
                            if (RefundStatusPresenter.getOrders(RefundStatusPresenter.this) == null || refundOrderStatusModel.getPageNo() <= 1) {
                                RefundStatusPresenter.setOrders(RefundStatusPresenter.this, refundOrderStatusModel.getResult());
                            }
                            else if (refundOrderStatusModel.getResult() != null) {
                                // Appends into the list object that an earlier response's result
                                // supplied, so that list must allow additions.
                                RefundStatusPresenter.getOrders(RefundStatusPresenter.this).addAll(refundOrderStatusModel.getResult());
                            }
                            if (RefundStatusPresenter.getCallback(RefundStatusPresenter.this) != null) {
                                // The last-page flag is true when the server's total page count is
                                // at or below the returned page number.
                                RefundStatusPresenter.getCallback(RefundStatusPresenter.this).onLoaded(refundOrderStatusModel.getTotalPage() <= refundOrderStatusModel.getPageNo());
                            }
                            // The next page comes from the server's page number rather than local
                            // state. A response for page 3 sets pageNo to 4.
                            RefundStatusPresenter.setPageNo(RefundStatusPresenter.this, refundOrderStatusModel.getPageNo() + 1);
                        }
                        else {
                            // A null response empties the order list and reports the last page, so
                            // the view stops paging.
                            RefundStatusPresenter.setOrders(RefundStatusPresenter.this, new ArrayList());
                            if (RefundStatusPresenter.getCallback(RefundStatusPresenter.this) != null) {
                                RefundStatusPresenter.getCallback(RefundStatusPresenter.this).onLoaded(true);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(final int code, final String message) {
                RefundStatusPresenter.getHandler(RefundStatusPresenter.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // The no-network state is shown only when the device is offline and a
                        // loading view exists; the error message is passed to the callback either
                        // way.
                        if (!NetworkUtils2.isConnected() && RefundStatusPresenter.getLoadingView(RefundStatusPresenter.this) != null) {
                            RefundStatusPresenter.getLoadingView(RefundStatusPresenter.this).showLoadingNoNetwork();
                        }
                        if (RefundStatusPresenter.getCallback(RefundStatusPresenter.this) != null) {
                            RefundStatusPresenter.getCallback(RefundStatusPresenter.this).onError(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each order becomes three rows of types 0, 1 and 2 that share the same order object. For
     * example, 4 orders give 12 rows. Without orders the result is an empty list.
     */
    public List<RefundListItem> buildItems() {
        final ArrayList<RefundListItem> list = new ArrayList<RefundListItem>();
        if (this.orders != null) {
            for (int size = this.orders.size(), i = 0; i < size; ++i) {
                final RefundOrderInfo refundOrderInfo = this.orders.get(i);
                final RefundListItem refundListItem = new RefundListItem();
                refundListItem.setItemType(0);
                refundListItem.setOrderInfo(refundOrderInfo);
                list.add(refundListItem);
                final RefundListItem refundListItem2 = new RefundListItem();
                refundListItem2.setItemType(1);
                refundListItem2.setOrderInfo(refundOrderInfo);
                list.add(refundListItem2);
                final RefundListItem refundListItem3 = new RefundListItem();
                refundListItem3.setItemType(2);
                refundListItem3.setOrderInfo(refundOrderInfo);
                list.add(refundListItem3);
            }
        }
        return list;
    }

    /**
     * Only the page number is reset; the old orders stay in place until the next page-1 response
     * replaces them.
     */
    public void reset() {
        this.pageNo = 1;
    }

    public boolean isLastPage() {
        // Judges by the total number of held orders, not the page count. For example, 7 orders
        // returns true, while 10 or more returns false.
        return this.orders == null || this.orders.size() < 10;
    }

    /**
     * These static accessors give the posted runnables access to the presenter's fields.
     */
    public static LoadingView2 getLoadingView(final RefundStatusPresenter refundStatusPresenter) {
        return refundStatusPresenter.loadingView;
    }

    public static List getOrders(final RefundStatusPresenter refundStatusPresenter) {
        return refundStatusPresenter.orders;
    }

    public static List setOrders(final RefundStatusPresenter refundStatusPresenter, final List orders) {
        return refundStatusPresenter.orders = orders;
    }

    public static RefundStatusView getCallback(final RefundStatusPresenter refundStatusPresenter) {
        return refundStatusPresenter.callback;
    }

    public static int setPageNo(final RefundStatusPresenter refundStatusPresenter, final int pageNo) {
        return refundStatusPresenter.pageNo = pageNo;
    }

    public static Handler getHandler(final RefundStatusPresenter refundStatusPresenter) {
        return refundStatusPresenter.handler;
    }

    /**
     * Screen callbacks, always called on the main thread through the handler and skipped while
     * callback is null.
     */
    public interface RefundStatusView
    {
        void onLoaded(boolean lastPage);

        void onError(String message);
    }
}
