/*
 * Loads the personal center's hybrid response, page profile, header, content and recommendation
 * feed through two repositories, and publishes each result by setting the value of its matching
 * holder field. loadHybridData first clears the stored response and its loaded flag and requests
 * the page profile, then subscribes to the hybrid fetch. The firstLoad flag singles out the first
 * finished hybrid fetch, whether it succeeds or fails, and both hybrid callbacks clear it. The
 * other loaders are independent and each one publishes its result when its own fetch reports back.
 */
package com.quanoto.modules.personalcenter

import android.annotation.SuppressLint
import android.content.Context
import c.a.b.j_2
import c.a.b.o
import com.quanoto.modules.main.csection.model.RecFeedResponse
import com.quanoto.modules.personalcenter.manager.RequestException
import com.quanoto.modules.personalcenter.model.PCHeaderViewModel
import com.quanoto.modules.personalcenter.model.PersonalCenterPageProfile
import com.taobao.codetrack.sdk.util.ReportUtil
import app.base.modules.personalcenter.PersonalCenterHybridRepository
import app.base.modules.personalcenter.model.PersonalCenterContentModel
import app.base.modules.personalcenter.repository.PersonalCenterRepository
import i.b.f0.g_2

@SuppressLint("CheckResult")
class PersonalCenterHybridViewModel : o() {
    companion object {
        init {
            // Runs once, when the class is first initialised, to register the class with
            // ReportUtil.
            ReportUtil.addClassCallTime(569109648)
        }
    }

    val repository = PersonalCenterRepository()
    val hybridRepository = PersonalCenterHybridRepository()

    /**
     * resetAndLoad clears this before each hybrid fetch, so a failure callback publishes whatever
     * has been stored since that reset.
     */
    var hybridResponse: PersonalCenterHybridResponse? = null
        get() {
            return if (field == null) null else field ?: PersonalCenterHybridResponse()
        }

    /**
     * Both hybrid callbacks set this to true, on success and on failure alike, so it marks a
     * finished fetch rather than one that returned data.
     */
    var responseLoaded = false
    val recFeedData = j_2<RecFeedResponse>()
    val contentData = j_2<PersonalCenterContentModel>()
    val headerData = j_2<PCHeaderViewModel>()
    val hybridData = j_2<PersonalCenterHybridResponse>()
    val profileData = j_2<PersonalCenterPageProfile>()
    var pageProfile: PersonalCenterPageProfile? = null

    var firstLoad = true

    /**
     * Also starts the page profile request, which reports on its own and does not depend on the
     * hybrid fetch.
     */
    fun resetAndLoad() {
        hybridResponse = null
        responseLoaded = false
        loadPageProfile()
    }

    fun loadHybridData(context: Context) {
        resetAndLoad()
        hybridRepository.fetchHybridResponse(context).subscribe(object : g_2<PersonalCenterHybridResponse> {
            override fun accept(t: PersonalCenterHybridResponse?) {
                hybridResponse = t
                responseLoaded = true
                // responseLoaded was set just above, so every success after the first one
                // publishes its response as well.
                if (!firstLoad){
                    if (responseLoaded){
                        hybridData.value = hybridResponse
                    }
                }else{
                    firstLoad = false
                    hybridData.value = hybridResponse
                }
            }
        }, object : g_2<Throwable> {
            override fun accept(t: Throwable?) {
                responseLoaded = true
                // Because responseLoaded is set just above, a first failure and a later failure
                // both publish the stored response, which is null if nothing arrived after
                // resetAndLoad.
                if (firstLoad || (!firstLoad && responseLoaded)){
                    hybridData.value = hybridResponse
                }else{
                    hybridData.value = null
                }
                firstLoad = false
            }
        })
    }

    fun loadPageProfile(){
        repository.fetchPageProfile().subscribe(object : g_2<PersonalCenterPageProfile> {
            override fun accept(t: PersonalCenterPageProfile?) {
                pageProfile = t
                profileData.value = t
            }
        }, object : g_2<Throwable> {
            override fun accept(t: Throwable?) {
                // Only the cached profile is cleared, and profileData keeps the last value it
                // published.
                pageProfile = null
            }
        })
    }

    fun loadRecFeed(pageIndex : Int){
        repository.fetchRecFeed(pageIndex).subscribe(object : g_2<RecFeedResponse> {
            override fun accept(t: RecFeedResponse?) {
                recFeedData.value = t
            }
        }, object : g_2<Throwable> {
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

    fun loadHeader(){
        repository.fetchHeader().subscribe(object : g_2<PCHeaderViewModel> {
            override fun accept(t: PCHeaderViewModel?) {
                headerData.value = t
            }
        }, object : g_2<Throwable> {
            override fun accept(t: Throwable?) {
                // Publishing null lets observers see that the header fetch ended without data.
                headerData.value = null
            }
        })
    }

    fun loadContent(){
        repository.fetchContent().subscribe(object : g_2<PersonalCenterContentModel> {
            override fun accept(t: PersonalCenterContentModel?) {
                contentData.value = t
            }
        }, object : g_2<Throwable> {
            override fun accept(t: Throwable?) {
                contentData.value = null
            }
        })
        // One loadContent call refreshes both content and header, and each result goes to its own
        // holder.
        loadHeader()
    }
}
