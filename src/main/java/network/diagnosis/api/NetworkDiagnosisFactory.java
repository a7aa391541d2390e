/*
 * Static entry point returning a DiagnosisRunner built from the given Context.
 */
package network.diagnosis.api;

import android.content.Context;

public class NetworkDiagnosisFactory {
    /**
     * 创建诊断实例
     */
    public static NetworkDiagnosis create(Context context){
        return new DiagnosisRunner(context);
    }

}
