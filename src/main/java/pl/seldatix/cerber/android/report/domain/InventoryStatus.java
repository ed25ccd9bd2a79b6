/*
 * Lifecycle states of a report, stored in ReportWrapper's status column.
 */
package pl.seldatix.cerber.android.report.domain;

public enum InventoryStatus {
    IN_PROGRESS, FINISHED, SENT, CANCELLED
}
