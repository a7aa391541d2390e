package app.core.module.buy;

import account.BaseView;

/**
 * The buy service that a one-thing feed item asks the registry for before it builds its buy
 * data; the item calls no member of it.
 */
public interface BuyService extends BaseView {
}
