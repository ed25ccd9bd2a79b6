/*
 * Contract for objects that can supply a Report and accept one.
 */
package pl.seldatix.cerber.android;

import pl.seldatix.cerber.android.report.domain.Report;

public interface HasReport {
    public Report fetchReport();

    public void setReport(Report report);
}
