/*
 * Startup task that uses the CategorySwitchHelper singleton to fetch goods ids and then register
 * its app listener, in that order.
 */
package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import com.quanoto.goodsdetail.categorydetail.CategorySwitchHelper;

import java.util.HashMap;

public final class CategorySwitchTask extends CallbackTask {

  public CategorySwitchTask(String name) {
    super(name);
  }

  @Override public void onComplete(Application application, HashMap<String, Object> args) {
    CategorySwitchHelper instance = CategorySwitchHelper.INSTANCE;
    instance.fetchGoodsIds();
    instance.registerAppListener();
  }

}
