package network.diagnosis.api;

import android.content.Context;

/**
 * NetworkDiagnosis made by NetworkDiagnosisFactory; holds the context until released.
 */
public class DiagnosisRunner implements NetworkDiagnosis {

    private Context context;

    public DiagnosisRunner(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        context = null;
    }
}
