/*
 * Exposes a single release operation for a diagnosis instance.
 */
package network.diagnosis.api;

public interface NetworkDiagnosis {

    void release();

}
