package network.diagnosis.loader;

/**
 * Type handed out by the DiagnosisProvider that NetworkDiagnosisLoader loads by reflection; no
 * caller in the app uses its members.
 */
public interface Diagnosis {
}
