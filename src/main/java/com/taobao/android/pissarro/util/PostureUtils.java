package com.taobao.android.pissarro.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads posture match templates. */
public class PostureUtils {

    /**
     * A template is text: numbers separated by spaces, commas or new lines, the pose's points as
     * x and y in turn. A number that does not read ends the template there; the stream is closed.
     */
    public static float[] generatePostureMatchTemplate(InputStream in) {
        float[] values = new float[16];
        int count = 0;
        StringBuilder number = new StringBuilder();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            int c;
            boolean more = true;
            while (more) {
                c = reader.read();
                if (c == -1 || Character.isWhitespace(c) || c == ',') {
                    if (number.length() > 0) {
                        float value;
                        try {
                            value = Float.parseFloat(number.toString());
                        } catch (NumberFormatException e) {
                            break;
                        }
                        if (count == values.length) {
                            values = Arrays.copyOf(values, count * 2);
                        }
                        values[count++] = value;
                        number.setLength(0);
                    }
                    more = c != -1;
                } else {
                    number.append((char) c);
                }
            }
        } catch (IOException e) {
            // what was read so far stands
        }
        return Arrays.copyOf(values, count);
    }
}
