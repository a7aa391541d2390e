/*
 * Provider contract: initialize with a Context, then create Diagnosis objects or obtain the
 * DiagnosisFactory.
 */
package network.diagnosis.loader;

import android.content.Context;

public interface DiagnosisProvider {

    void initialize(Context context);

    Diagnosis newDiagnosis();

    DiagnosisFactory getFactory();

}
