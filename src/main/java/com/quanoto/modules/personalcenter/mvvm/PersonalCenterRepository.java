package com.quanoto.modules.personalcenter.mvvm;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.personalcenter.manager.RequestException;
import com.quanoto.modules.personalcenter.model.PCHeaderViewModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterPageProfile;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import personalcenter.UserProfileApi;
import personalcenter2.PersonalCenterInfo;

/**
 * Requests of the native personal-centre page, each as an Observable that emits one result (or a
 * {@link RequestException}) on the main thread. User info comes from {@link UserProfileApi}, the
 * recommend feed from {@link RecFeedManager2} (feed type 2, as the hybrid page's view model asks).
 * The tree names no request for the page model, the exclude range, the page profile or the
 * header counts: those fail with code -1, which the view model answers as a failed part.
 */
public class PersonalCenterRepository {

    /** Recommend feed type of the personal centre, see RecFeedManager2. */
    private static final int FEED_TYPE_PERSONAL_CENTER = 2;

    private static final int CODE_NO_REQUEST = -1;

    public Observable<PersonalCenterInfo> fetchContent() {
        return Observable.<PersonalCenterInfo>create(emitter ->
                UserProfileApi.fetchUserProfile(new CallbackHolder.Callback2<PersonalCenterInfo>() {
                    @Override
                    public void onFail(int code, String msg) {
                        emitter.tryOnError(new RequestException(code, msg, null));
                    }

                    @Override
                    public void onSuccess(PersonalCenterInfo info) {
                        emitter.onNext(info);
                        emitter.onComplete();
                    }
                })).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RecFeedResponse> fetchRecFeed(int pageIndex) {
        return Observable.<RecFeedResponse>create(emitter ->
                RecFeedManager2.requestFeeds(FEED_TYPE_PERSONAL_CENTER, pageIndex, null, null, 0, null,
                        new CallbackHolder.Callback2<RecFeedResponse>() {
                            @Override
                            public void onFail(int code, String msg) {
                                emitter.tryOnError(new RequestException(code, msg, null));
                            }

                            @Override
                            public void onSuccess(RecFeedResponse response) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            }
                        }, null)).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PersonalCenterModel> fetchPersonalCenterModel() {
        return noRequest();
    }

    public Observable<ExcludeRangeModel> fetchExcludeRange() {
        return noRequest();
    }

    public Observable<PersonalCenterPageProfile> fetchPageProfile() {
        return noRequest();
    }

    public Observable<PCHeaderViewModel> fetchHeader() {
        return noRequest();
    }

    private static <T> Observable<T> noRequest() {
        return Observable.<T>error(new RequestException(CODE_NO_REQUEST, "no request for this part", null))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
