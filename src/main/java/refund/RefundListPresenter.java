/*
 * A presenter that pages through refund orders and turns each returned order group into flat list
 * rows for a refund list screen. Each call to loadRefundOrders requests the current page,
 * optionally filtered by a search key. On success it records the server's page number and page
 * count, expands the orders into header, goods and footer rows appended to items, tells the view
 * whether the last page was reached, and then advances pageNo for the next call. The static
 * accessors let the anonymous response callback read and write the presenter's fields.
 */
package refund;

import com.quanoto.aftersale.model.RefundListItem;
import com.quanoto.aftersale.model.RefundOrderInfo;
import com.quanoto.aftersale.model.RefundOrders;
import com.quanoto.modules.brick.component.LoadingView2;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderList;
import com.quanoto.order.model.SkuPropertyList;

import app.util.StringHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefundListPresenter
{
    public RefundListView view;
    public LoadingView2 loadingView;
    /**
     * Page to request next; starts at 1 and is moved past the last loaded page after each
     * successful response.
     */
    public int pageNo;
    /**
     * Page count reported by the most recent successful response; stays 0 until the first one
     * arrives.
     */
    public int totalPage;
    /**
     * Flattened display rows accumulated across pages; created lazily by appendOrders and emptied,
     * not replaced, by reset.
     */
    public List<RefundListItem> items;
    /**
     * Last non-empty search key; kept across calls, so later pages reuse the same filter.
     */
    public String searchKey;

    public RefundListPresenter(final LoadingView2 loadingView2, final RefundListView refundView) {
        this.pageNo = 1;
        this.view = refundView;
        this.loadingView = loadingView2;
    }

    /**
     * An empty or null searchKey leaves the stored key in place, so paging calls can pass nothing
     * and keep filtering by the earlier search.
     */
    public void loadRefundOrders(final String searchKey) {
        if (StringHelper.isNotEmpty(searchKey)) {
            this.searchKey = searchKey;
            // The loading overlay is shown only for a first-page request that comes with a
            // non-empty search key.
            if (this.pageNo == 1) {
                this.loadingView.showLoadingTranslate();
            }
        }
        RefundApi.getRefundOrders(this.pageNo, this.searchKey, new QuanotoRequestEngine.ResponseCallback<RefundOrders>() {
            @Override
            public void onError(final int code, final String message, final Object extra) {
                // The loading view is ended on error whether or not a view is attached, so the
                // spinner never stays up after a failure.
                RefundListPresenter.getLoadingView(RefundListPresenter.this).endLoading();
                if (RefundListPresenter.getView(RefundListPresenter.this) != null) {
                    RefundListPresenter.getView(RefundListPresenter.this).onError(message);
                }
            }

            @Override
            public void onSuccess2(final RefundOrders refundOrders) {
                RefundListPresenter.getLoadingView(RefundListPresenter.this).endLoading();
                if (refundOrders != null) {
                    // The server's page number replaces the local one before the last-page check.
                    // For example, pageNo 2 with totalPage 3 reports onLoaded(false), and pageNo
                    // then becomes 3.
                    RefundListPresenter.setPageNo(RefundListPresenter.this, refundOrders.getPageNo());
                    RefundListPresenter.setTotalPage(RefundListPresenter.this, refundOrders.getTotalPage());
                    RefundListPresenter.appendItems(RefundListPresenter.this, refundOrders.getResult());
                    if (RefundListPresenter.getView(RefundListPresenter.this) != null) {
                        // The last-page flag is true once the returned page number reaches or
                        // passes the total page count.
                        RefundListPresenter.getView(RefundListPresenter.this).onLoaded(RefundListPresenter.getPageNo(RefundListPresenter.this) >= RefundListPresenter.getTotalPage(RefundListPresenter.this));
                    }
                    // Advances only after a non-null response, so a failed or empty request leaves
                    // pageNo in place and retrying asks for the same page.
                    RefundListPresenter.nextPageNo(RefundListPresenter.this);
                }
                else if (RefundListPresenter.getView(RefundListPresenter.this) != null) {
                    // A null body is treated as the end of the list, so the view stops asking for
                    // more.
                    RefundListPresenter.getView(RefundListPresenter.this).onLoaded(true);
                }
            }
        });
    }

    /**
     * Returns a new list with the same row objects, or null, not an empty list, when there are no
     * rows. Callers must handle null.
     */
    public List<RefundListItem> copyItems() {
        if (this.items == null || this.items.size() == 0) {
            return null;
        }
        final int size = this.items.size();
        final List<RefundListItem> list = new ArrayList<RefundListItem>();
        for (int i = 0; i < size; ++i) {
            list.add(this.items.get(i));
        }
        return list;
    }

    /**
     * Always returns a list, never null; it is empty when the input is null or empty, and holds
     * one value per SKU property in input order.
     */
    public final List<String> extractPropertyValues(final List<SkuPropertyList> list) {
        final ArrayList<String> list2 = new ArrayList<String>();
        if (list != null && list.size() > 0) {
            final Iterator<SkuPropertyList> iterator = list.iterator();
            while (iterator.hasNext()) {
                list2.add(iterator.next().getPropertyValue());
            }
        }
        return list2;
    }

    /**
     * Each order group becomes a header row (type 0) with its time and status, then one goods row
     * (type 1) for every item across all of its sub-orders, then a footer row (type 2). A group
     * with two sub-orders holding 2 and 1 items adds 1 + 3 + 1 = 5 rows.
     */
    public final void appendOrders(final List<Gorder> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<RefundListItem>();
        }
        final Iterator<Gorder> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Gorder gorder = iterator.next();
            final List<OrderList> orderList = gorder.orderList;
            final RefundOrderInfo refundOrderInfo = new RefundOrderInfo();
            refundOrderInfo.setCreateTime(gorder.gorderTime);
            refundOrderInfo.setOrderStatusTitle(gorder.gorderStatusTitle);
            final RefundListItem refundListItem = new RefundListItem();
            refundListItem.setItemType(0);
            refundListItem.setOrderInfo(refundOrderInfo);
            this.items.add(refundListItem);
            // A group with no sub-orders, or only empty ones, still gets its header and footer
            // rows.
            if (orderList != null && orderList.size() > 0) {
                final Iterator<OrderList> iterator2 = orderList.iterator();
                while (iterator2.hasNext()) {
                    final List<OrderItemList> orderItemList = iterator2.next().getOrderItemList();
                    if (orderItemList == null || orderItemList.size() <= 0) {
                        continue;
                    }
                    final Iterator<OrderItemList> iterator3 = orderItemList.iterator();
                    while (iterator3.hasNext()) {
                        final OrderItemList orderItemList2 = iterator3.next();
                        final RefundOrderInfo refundOrderInfo2 = new RefundOrderInfo();
                        refundOrderInfo2.setBuyCount(orderItemList2.getBuyCount());
                        refundOrderInfo2.setGoodsTypeStr(orderItemList2.getGoodsTypeStr());
                        refundOrderInfo2.setImageUrl(orderItemList2.getImageUrl());
                        // Both the pay amount here and the unit price below are narrowed to float,
                        // the type the row model's setters take.
                        refundOrderInfo2.setItemPayAmount((float)orderItemList2.getItemPayAmount());
                        refundOrderInfo2.setProductName(orderItemList2.getProductName());
                        refundOrderInfo2.setRefundAmount(orderItemList2.getRefundAmount());
                        refundOrderInfo2.setSkuPropertyValue(this.extractPropertyValues(orderItemList2.skuPropertyList));
                        refundOrderInfo2.setUnitPrice((float)orderItemList2.unitPrice);
                        refundOrderInfo2.setOrderItemId(orderItemList2.getOrderItemId());
                        refundOrderInfo2.setGoodsId(orderItemList2.getPrctId());
                        refundOrderInfo2.uniqueServiceItemNames = orderItemList2.uniqueServiceItemNames;
                        final RefundListItem refundListItem2 = new RefundListItem();
                        refundListItem2.setOrderInfo(refundOrderInfo2);
                        refundListItem2.setItemType(1);
                        this.items.add(refundListItem2);
                    }
                }
            }
            // The footer row carries only the group's certified view; its other order fields stay
            // at their defaults.
            final RefundOrderInfo refundOrderInfo3 = new RefundOrderInfo();
            refundOrderInfo3.certifiedView = gorder.certifiedView;
            final RefundListItem refundListItem3 = new RefundListItem();
            refundListItem3.setOrderInfo(refundOrderInfo3);
            refundListItem3.setItemType(2);
            this.items.add(refundListItem3);
        }
    }

    /**
     * Only the page and rows are reset; totalPage and searchKey keep their last values until the
     * next response or search.
     */
    public void reset() {
        this.pageNo = 1;
        if (this.items != null) {
            this.items.clear();
        }
    }

    /**
     * True once pageNo has moved beyond totalPage. For example, after page 3 of 3 loads, pageNo
     * becomes 4 and this returns true.
     */
    public boolean isPastLastPage() {
        return this.pageNo > this.totalPage;
    }

    /**
     * After the first successful load pageNo is usually 2, so this stays true until a second page
     * has been loaded.
     */
    public boolean isEarlyPage() {
        return this.pageNo <= 2;
    }

    /**
     * This accessor and the ones below give the anonymous callback in loadRefundOrders access to
     * the presenter's fields.
     */
    public static LoadingView2 getLoadingView(final RefundListPresenter refundListPresenter) {
        return refundListPresenter.loadingView;
    }

    public static RefundListView getView(final RefundListPresenter refundListPresenter) {
        return refundListPresenter.view;
    }

    public static int getPageNo(final RefundListPresenter refundListPresenter) {
        return refundListPresenter.pageNo;
    }

    public static int setPageNo(final RefundListPresenter refundListPresenter, final int pageNo) {
        return refundListPresenter.pageNo = pageNo;
    }

    /**
     * Post-increment, so it returns the page number as it was before the advance; callers ignore
     * the result.
     */
    public static int nextPageNo(final RefundListPresenter refundListPresenter) {
        return refundListPresenter.pageNo++;
    }

    public static int getTotalPage(final RefundListPresenter refundListPresenter) {
        return refundListPresenter.totalPage;
    }

    public static int setTotalPage(final RefundListPresenter refundListPresenter, final int totalPage) {
        return refundListPresenter.totalPage = totalPage;
    }

    /**
     * The raw List parameter lets the callback pass the response's result straight into
     * appendOrders.
     */
    public static void appendItems(final RefundListPresenter refundListPresenter, final List list) {
        refundListPresenter.appendOrders(list);
    }

    /**
     * Callbacks the presenter sends to the screen; both are skipped while view is null.
     */
    public interface RefundListView
    {
        void onLoaded(boolean lastPage);

        void onError(String message);
    }
}
