/*
 * Presenter contract for the order list, plus a static helper that fills in a defaulted argument
 * before calling loadOrderList.
 */
package app.order.view;

import app.view.presenter.Presenter;

public interface OrderListPresenter extends Presenter<OrderListView> {



    static final  class PresenterDefaults{

        /**
         * Bit 2 of n marks y as defaulted, which makes it false: n=2 with y=true calls
         * loadOrderList(type, false). Any non-null o is rejected.
         */
        public static  void loadOrderList(OrderListPresenter presenter, int orderSearchType, boolean y, int n, Object o) {
            if(o!=null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOrderList");
            }
            if((n&2)!=0){
                y=false;
            }
            presenter.loadOrderList(orderSearchType, y );
        }
    }

    void loadOrderList(int orderSearchType, boolean y);
}
