/*
 * Reads an asset or any input stream as text, line by line, ending each line with "\n". A missing
 * asset yields an empty string, while a read error yields null.
 */
package app.util4;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening failed, inputStream is still null and readStream returns "" for it.
        return readStream(inputStream);
    }

    public static String readStream(InputStream is) {
        if (is == null) {
            return "";
        }
        try {
            BufferedReader br = new BufferedReader( new InputStreamReader(is));
            StringBuilder text = new StringBuilder();
            String line;
            while (true) {
                line =  br.readLine();
                if (line != null) {
                    // Every line, the last included, gets a trailing "\n", and readLine has
                    // already dropped "\r\n" or "\r", so all line endings come out as "\n".
                    text.append(line).append("\n");
                } else {
                    break;
                }
            }
            br.close();
            is.close();
            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
