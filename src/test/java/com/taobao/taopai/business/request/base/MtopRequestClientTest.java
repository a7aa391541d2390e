/*
 * Drives three request handlers under Robolectric with a recording listener. It checks the API
 * name, version and JSON data that a topic search sends, and that a handler refuses a second call
 * while one is in flight. It also checks how gateway replies and errors reach the listener. Most
 * callbacks (onSuccess, onError) are called directly with built MtopResponse objects, so they rely
 * on execute having stored the listener first. The handler keeps that listener through a weak
 * reference, which the last test clears. Idling the main looper lets the first test's network
 * round trip run, and with no network it ends as a system failure.
 */
package com.taobao.taopai.business.request.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.challenge.HotTopicListBusiness;
import com.taobao.taopai.business.request.challenge.HotTopicListModel;
import com.taobao.taopai.business.request.challenge.HotTopicListResponse;
import com.taobao.taopai.business.request.challenge.TopicSearchBusiness;
import com.taobao.taopai.business.request.challenge.TopicSearchModel;
import com.taobao.taopai.business.request.challenge.TopicSearchParams;
import com.taobao.taopai.business.request.template.TempDetailBuz;
import com.taobao.taopai.business.request.template.TempDetailModel;
import com.taobao.taopai.business.request.template.TempDetailParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/** The SDK's MTOP request handlers: what they send, and how answers and errors reach their listener. */
@RunWith(RobolectricTestRunner.class)
public class MtopRequestClientTest {

    /**
     * Turns each callback into one entry of events, in arrival order, so a test can check both
     * which callback ran and how often. A null success payload is stored as the marker
     * "success:null". Failures store the return code behind a prefix naming the callback, so a
     * business error FAIL_BIZ_NOT_FOUND becomes "failure:FAIL_BIZ_NOT_FOUND".
     */
    static class Recorder<T> implements MtopRequestListener<T> {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onSuccess(T data) {
            events.add(data == null ? "success:null" : data);
        }

        @Override
        public void onFailure(MtopResponse response) {
            events.add("failure:" + response.getRetCode());
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            events.add("system:" + response.getRetCode());
        }
    }

    @Test
    public void aSearchSendsItsApiAndParamsAndOneCallAtATime() {
        TopicSearchBusiness search = new TopicSearchBusiness();
        Recorder<TopicSearchModel> listener = new Recorder<>();

        assertTrue(search.execute(new TopicSearchParams("cat", 2, 10), listener));
        // getMtopRequest returns the request that execute built. Its data is a JSON string, so
        // each field is checked by parsing it back.
        MtopRequest sent = search.mRemoteBusiness.getMtopRequest();
        assertEquals("mtop.gohigh.topic.searchTopic", sent.getApiName());
        assertEquals("1.0", sent.getVersion());
        // The params' first constructor argument travels as keyWords and the second as pageNo.
        assertEquals("cat", JSON.parseObject(sent.getData()).getString("keyWords"));
        assertEquals(2, JSON.parseObject(sent.getData()).getIntValue("pageNo"));
        // A second call while the first is in flight is dropped.
        assertFalse(search.execute(new TopicSearchParams("dog", 1, 10), new Recorder<>()));

        // No network here: the gateway answers with a system error, and the next call may go.
        ShadowLooper.idleMainLooper();
        // The network failure is reported exactly once, through onSystemFailure rather than
        // onFailure.
        assertEquals(1, listener.events.size());
        assertEquals("system:" + MtopResponse.NETWORK_ERROR, listener.events.get(0));
        // The failed round trip released the handler, so the same instance accepts a new search.
        assertTrue(search.execute(new TopicSearchParams("dog", 1, 10), listener));
    }

    @Test
    public void aReplyHandsItsDataOnAndAnEmptyReplyHandsOnNull() {
        HotTopicListBusiness hot = new HotTopicListBusiness();
        Recorder<HotTopicListModel> listener = new Recorder<>();
        // execute with null params still stores the listener, which the direct onSuccess calls
        // below need.
        hot.execute(null, listener);

        HotTopicListResponse reply = new HotTopicListResponse();
        reply.data = new HotTopicListModel();
        // The parsed reply is the third argument; the handler hands on its data field as the same
        // instance, which assertSame checks.
        hot.onSuccess(0, new MtopResponse(MtopResponse.SUCCESS, ""), reply, null);
        // A null reply becomes a null payload, which Recorder stores as success:null.
        hot.onSuccess(0, new MtopResponse(MtopResponse.SUCCESS, ""), null, null);

        assertSame(reply.data, listener.events.get(0));
        assertEquals("success:null", listener.events.get(1));
    }

    @Test
    public void aBusinessErrorReachesTheListenerAndAGoneListenerIsSkipped() {
        TempDetailBuz detail = new TempDetailBuz();
        Recorder<TempDetailModel> listener = new Recorder<>();
        detail.execute(new TempDetailParams("tpl-1"), listener);
        // A business error arrives through onError, reaches onFailure rather than onSystemFailure,
        // and clears isRequesting.
        detail.onError(0, new MtopResponse("FAIL_BIZ_NOT_FOUND", "no template"), null);
        assertEquals("failure:FAIL_BIZ_NOT_FOUND", listener.events.get(0));
        assertFalse(detail.isRequesting);

        // The listener is held weakly: once it is gone the answer is dropped without an error.
        detail.mRequestListenerRef.clear();
        // After clear the reference yields null, so this success has nowhere to go and events
        // stays at one entry.
        detail.onSuccess(0, new MtopResponse(MtopResponse.SUCCESS, ""), null, null);
        assertEquals(1, listener.events.size());
        assertNull(detail.getListener());
    }
}
