package common.app.business.pay.dialog;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.pay.model.refactor.QuanotoBeanModel;
import com.quanoto.modules.pay.widget.QuanotoBeanView;

import common.app.base.widget.dialog.BaseKaolaBeanDialog;

/** The bean sheet of the order page: each goods' bean switch, and a confirm button. */
public class KaolaBeanDialog extends BaseKaolaBeanDialog {

    private QuanotoBeanView beanView;

    public KaolaBeanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initContentView(View view) {
        beanView = new QuanotoBeanView(hostContext);
        contentContainer.addView(beanView);
    }

    public void setQuanotoBeanListener(QuanotoBeanView.BeanCallBack listener) {
        beanView.setBeanCallBack(listener);
    }

    public void setQuanotoBeanModel(QuanotoBeanModel model) {
        setTitle(model.getCreditsCostTitle());
        beanView.setData(model.getCreditsDetailViewList());
    }

    /** Whether beans are now used for the goods just switched. */
    public void setBeanChecked(boolean checked) {
        beanView.setSelected(checked);
    }
}
