/*
 * Enumerates four task statuses; declaration order fixes each ordinal.
 */
package pl.seldatix.cerber.android.domain;

public enum TaskStatus {
    CREATED,
    ASSIGNED,
    CANCELLED,
    COMPLETED
}
