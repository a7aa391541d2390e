/*
 * Combines a personal center model with an exclude-range model and exposes them through
 * MutableLiveData fields that are set from RxJava subscriptions, along with the page profile,
 * header, content and recommendation feed. loadModel calls reset, which clears both cached parts
 * and their loaded flags and starts the exclude-range and page-profile fetches, and only then
 * fetches the model. During the first load the model is published to modelData at once, and the
 * exclude range goes to excludeRangeData if the model has already arrived. After that, the merged
 * model from buildModel is published only once isDataReady reports that both fetches have
 * finished.
 */
package com.quanoto.modules.personalcenter.mvvm

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanoto.modules.main.csection.model.RecFeedResponse
import com.quanoto.modules.personalcenter.manager.RequestException
import com.quanoto.modules.personalcenter.model.PCHeaderViewModel
import com.quanoto.modules.personalcenter.model.PersonalCenterModel
import com.quanoto.modules.personalcenter.model.PersonalCenterPageProfile
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeModel
import com.taobao.codetrack.sdk.util.ReportUtil
import personalcenter2.PersonalCenterInfo
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class PersonalCenterViewModel : ViewModel() {
    companion object {
        init {
            // Runs once, when the class is first initialised, to register the class with
            // ReportUtil.
            ReportUtil.addClassCallTime(-1723621789)
        }
    }

    val repository = PersonalCenterRepository()

    var model: PersonalCenterModel? = null
    var excludeRange: ExcludeRangeModel? = null

    /**
     * Each flag is set by its fetch's success and failure callbacks alike, so it means the fetch
     * finished, not that it returned data.
     */
    var modelLoaded = false
    var excludeRangeLoaded = false

    @JvmField val recFeedData = MutableLiveData<RecFeedResponse>()
    @JvmField val contentData = MutableLiveData<PersonalCenterInfo>()
    @JvmField val headerData = MutableLiveData<PCHeaderViewModel>()
    @JvmField val modelData = MutableLiveData<PersonalCenterModel>()
    @JvmField val excludeRangeData = MutableLiveData<ExcludeRangeModel>()
    @JvmField val profileData = MutableLiveData<PersonalCenterPageProfile>()
    var pageProfile: PersonalCenterPageProfile? = null
    var firstLoad = true

    /**
     * If both parts are null the result is null. If only excludeRange is set, the result is a new
     * PersonalCenterModel that holds just the range. Otherwise the cached model object itself is
     * given the current range and returned.
     */
    fun buildModel(): PersonalCenterModel? {
        var modelWillLoad = model
        if (modelWillLoad == null && excludeRange == null) {
            return null
        }
        if (modelWillLoad == null) {
            modelWillLoad = PersonalCenterModel()
        }
        modelWillLoad?.excludeRangeModel = excludeRange
        return modelWillLoad
    }


    /**
     * Clearing both parts and their flags makes isDataReady wait for this round's responses rather
     * than for old ones.
     */
    fun reset() {
        model = null
        excludeRange = null
        modelLoaded = false
        excludeRangeLoaded = false

        loadExcludeRange()
        loadPageProfile()
    }

    fun isDataReady(): Boolean {
        return modelLoaded && excludeRangeLoaded
    }

    fun loadExcludeRange() {
        repository.fetchExcludeRange().subscribe(object : Consumer<ExcludeRangeModel> {
            override fun accept(t: ExcludeRangeModel?) {
                excludeRange = t
                excludeRangeLoaded = true
                // After the first load, whichever of the two fetches finishes last publishes the
                // merged model.
                if (!firstLoad) {
                    if (isDataReady()) {
                        modelData.value = buildModel()
                    }
                } else {
                    // In the first load the model callback publishes the model itself, so here
                    // only the raw range is sent, and only if the model has already arrived.
                    if (modelLoaded) {
                        excludeRangeData.value = t
                    }
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                excludeRangeLoaded = true
                // A failed range still counts as loaded. If the model is done after the first
                // load, the model is published with the cached range, which is null after reset.
                // Otherwise excludeRangeData gets null.
                if (isDataReady() && !firstLoad) {
                    modelData.value = buildModel()
                } else {
                    excludeRangeData.value = null
                }
            }
        })
    }

    fun loadPageProfile(){
        repository.fetchPageProfile().subscribe(object : Consumer<PersonalCenterPageProfile> {
            override fun accept(t: PersonalCenterPageProfile?) {
                pageProfile = t
                profileData.value = t
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                // Only the cached profile is cleared, and profileData keeps the last value it
                // published.
                pageProfile = null
            }
        })
    }

    fun loadRecFeed(pageIndex: Int){
        repository.fetchRecFeed(pageIndex).subscribe(object : Consumer<RecFeedResponse> {
            override fun accept(t: RecFeedResponse?) {
                recFeedData.value = t
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                // The failure is turned into a RecFeedResponse that carries the exception's code
                // and msg, so recFeedData gets one result type for both outcomes.
                val exception = t as RequestException
                val response = RecFeedResponse()
                response.code = exception.code
                response.msg = exception.msg
                recFeedData.value = response
            }
        })
    }

    fun loadModel(){
        // reset comes first, so the loaded flags are cleared and the exclude-range and profile
        // fetches are started before the model fetch subscribes.
        reset()
        repository.fetchPersonalCenterModel().subscribe(object : Consumer<PersonalCenterModel> {
            override fun accept(t: PersonalCenterModel?) {
                model = t
                modelLoaded = true
                if (!firstLoad) {
                    if (isDataReady()) {
                        modelData.value = buildModel()
                    }
                } else {
                    // The first model response is published at once, without waiting for the
                    // exclude range; buildModel attaches whatever range is cached at that moment.
                    firstLoad = false
                    modelData.value = buildModel()
                }
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                modelLoaded = true
                // After the first load, a failure publishes the merged result only if the exclude
                // range has finished, and publishes null otherwise. firstLoad is cleared either
                // way.
                if (firstLoad ||
                    (!firstLoad && isDataReady())
                ) {
                    modelData.value = buildModel()
                } else {
                    modelData.value = null
                }
                firstLoad = false
            }
        })
    }

    fun loadHeader(){
        repository.fetchHeader().subscribe(object : Consumer<PCHeaderViewModel> {
            override fun accept(t: PCHeaderViewModel?) {
                headerData.value = t
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                // Publishing null lets observers see that the header fetch ended without data.
                headerData.value = null
            }
        })
    }

    fun loadContent(){
        repository.fetchContent().subscribe(object : Consumer<PersonalCenterInfo> {
            override fun accept(t: PersonalCenterInfo?) {
                contentData.value = t
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                contentData.value = null
            }
        })
        // One loadContent call refreshes both content and header, and each result goes to its own
        // LiveData.
        loadHeader()
    }



}
