package lib.app.module.personal.magic;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.personalcenter.magic.PersonalCenterMagicFragment;
import com.quanoto.modules.personalcenter.magic.PersonalCenterMagicResponse;
import com.quanoto.modules.personalcenter.magic.PersonalCenterMagicViewModel;

/**
 * Loads the personal page for its fragment through the page's view model and hands each cached or
 * network result to the fragment. The first full load starts when the presenter is made.
 */
public class MagicPresenter {

    private final PersonalCenterMagicFragment fragment;
    private final PersonalCenterMagicViewModel viewModel;
    private final Observer<PersonalCenterMagicViewModel.MagicResultState> observer = this::onResult;

    public MagicPresenter(PersonalCenterMagicFragment fragment) {
        this.fragment = fragment;
        viewModel = new ViewModelProvider(fragment).get(PersonalCenterMagicViewModel.class);
        viewModel.resultLiveData.observeForever(observer);
        viewModel.refresh();
    }

    /**
     * Cached and network pages are kept in MagicDataCache and rendered; an error only ends the
     * refresh. Loading states change nothing. Results that come before the view exists are kept
     * only, since the view renders the cache when it is made.
     */
    void onResult(PersonalCenterMagicViewModel.MagicResultState state) {
        ApiResult<PersonalCenterMagicResponse> result = state != null ? state.result : null;
        if (result == null || result.getStatus() == Status.LOADING) {
            return;
        }
        boolean page = result.getStatus() == Status.SUCCESS || result.getStatus() == Status.CACHE;
        if (page) {
            MagicDataCache.getInstance().putData(result.getData());
        }
        if (fragment.mRootView == null) {
            return;
        }
        if (page) {
            fragment.renderData(result.getData());
        } else {
            fragment.finishRefresh();
        }
    }

    /**
     * showLoading also asks for an error toast; purgePool skips the cache and loads from the
     * network.
     */
    public void loadData(boolean showLoading, boolean purgePool) {
        viewModel.loadData(showLoading, purgePool);
    }

    public void onResume() {
        viewModel.onResume();
    }

    public void release() {
        viewModel.resultLiveData.removeObserver(observer);
    }
}
