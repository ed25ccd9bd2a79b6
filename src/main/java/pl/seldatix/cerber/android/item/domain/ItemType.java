/*
 * Lists item kinds, each bound to the ReportType it belongs to: the five thermometer kinds to
 * THERMOMETER_REPORT, all others to REGULAR_REPORT. Declaration order is the sort order used by
 * Item and ItemStatus compareTo, so new constants appended at the end leave existing ordering
 * unchanged.
 */
package pl.seldatix.cerber.android.item.domain;

import pl.seldatix.cerber.android.report.domain.ReportType;

public enum ItemType {

    FEEDER_ZONE_A(ReportType.REGULAR_REPORT),
    FEEDER_ZONE_B(ReportType.REGULAR_REPORT),
    FEEDER_ZONE_C(ReportType.REGULAR_REPORT),
    TRAP(ReportType.REGULAR_REPORT),
    INSECT_DETECTOR(ReportType.REGULAR_REPORT),
    LAMP(ReportType.REGULAR_REPORT),
    PHEREOMONE_TRAP(ReportType.REGULAR_REPORT),
    FLUORESCENT(ReportType.REGULAR_REPORT),
    THERMOMETER_ROUND(ReportType.THERMOMETER_REPORT),
    THERMOMETER_RECT(ReportType.THERMOMETER_REPORT),
    THERMOHYGROMETER(ReportType.THERMOMETER_REPORT),
    THERMOMETER_LASER(ReportType.THERMOMETER_REPORT),
    THERMOMETER_PROBE(ReportType.THERMOMETER_REPORT),
    FRUIT_FLY_TRAP(ReportType.REGULAR_REPORT);

    private final ReportType reportType;

    private ItemType(ReportType reportType) {
        this.reportType = reportType;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public boolean isThermometer(){
        return reportType == ReportType.THERMOMETER_REPORT;
    }
}
