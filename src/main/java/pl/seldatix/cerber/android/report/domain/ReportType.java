/*
 * Kinds of report; Report tests for THERMOMETER_REPORT and WASTE.
 */
package pl.seldatix.cerber.android.report.domain;

public enum ReportType {
    REGULAR_REPORT, THERMOMETER_REPORT, WASTE, INTERVENTION
}
