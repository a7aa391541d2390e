/*
 * Receives start, finished-file and numeric error notifications from AudioRecorder.
 */
package dd;

import java.io.File;

public interface RecordCallback {

    void onStart();

    void onStop(File outputFile, long duration, boolean maxDurationReached);

    void onError(int error);
}
