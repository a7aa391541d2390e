/*
 * Round-trips an upload result through TimedJson. The model's toJSON output is written to text,
 * then parsed back as a tree to inspect the payload fields, and parsed again into a fresh model to
 * check that the values survive.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.ordercomment.UploadResultCallbackModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimedJsonTest {

    @Test
    public void uploadResultGoesToJsonTextAndBackIntoTheModel() {
        UploadResultCallbackModel sent = new UploadResultCallbackModel.UploadResultBuilder()
                .setImageUrl("https://img.example/a.jpg")
                .setState(UploadResultCallbackModel.RESULT_SUCCESS)
                .build();
        // An explicitly empty id, rather than one never set, is what the omission check below
        // covers.
        sent.aliVideoId = "";

        String text = TimedJson.toJsonString(sent.toJSON());
        JSONObject tree = TimedJson.parseJsonObject(text);
        // An empty video id is left out of the payload.
        assertFalse(tree.containsKey("aliVideoId"));
        // The success state travels as a number, so RESULT_SUCCESS is read back here as 1.
        assertEquals(1, tree.getIntValue("state"));

        UploadResultCallbackModel received = TimedJson.parseBean(text, UploadResultCallbackModel.class);
        assertEquals("https://img.example/a.jpg", received.imageUrl);
        assertEquals(UploadResultCallbackModel.RESULT_SUCCESS, received.state);
        // videoUrl was never set on the sent model, so it comes back null.
        assertNull(received.videoUrl);
    }
}
