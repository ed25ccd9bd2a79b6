/*
 * Outcomes of a request: success, refused access, rejected entity, local processing failure or
 * connection failure.
 */
package pl.seldatix.cerber.android.json;

public enum DataProcessingStatus {
	STATUS_OK,
	ACCESS_DENIED,
	UNPROCESSABLE_ENTITY,
	ADDITIONAL_PROCESS_ERROR,
	CONNECTION_ERROR
}
