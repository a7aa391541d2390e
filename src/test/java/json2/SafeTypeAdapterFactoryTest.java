/*
 * A Gson with SafeTypeAdapterFactory registered reads a Goods object whose price is an empty
 * string. That unreadable BigDecimal must come out null, and the name field after it must still be
 * read.
 */
package json2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeTypeAdapterFactoryTest {

    static class Goods {
        BigDecimal price;
        String name;
    }

    @Test
    public void aValueThatFailsToReadLeavesTheFieldsAfterItAsSent() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new SafeTypeAdapterFactory()).create();

        // An empty string is not a number, so the read fails on price; the test requires the
        // failure to stay inside that one field.
        Goods goods = gson.fromJson("{\"price\":\"\",\"name\":\"Tea\"}", Goods.class);

        assertNull(goods.price);
        assertEquals("Tea", goods.name);
    }
}
