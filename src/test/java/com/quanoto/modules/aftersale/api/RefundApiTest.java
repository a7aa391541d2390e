/*
 * Checks that RefundApi.RefundLogListParser, given a success code with a body holding no logs,
 * reports code -90002 instead of a success with an empty list.
 */
package com.quanoto.modules.aftersale.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.aftersale.model.RefundLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefundApiTest {

    @Test
    public void logReplyWithoutLogsIsAParseErrorNotASuccess() {
        QuanotoResponse<List<RefundLog>> response = new RefundApi.RefundLogListParser()
                .onParse("{\"code\":0,\"msg\":\"\",\"body\":{}}");
        assertEquals(-90002, response.mCode);
    }
}
