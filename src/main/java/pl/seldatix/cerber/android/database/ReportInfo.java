/*
 * ORMLite entity for the report_info table that summarises one report: its facility, worker,
 * remarks, intervention and thermometer flags, and a timestamp.
 */
package pl.seldatix.cerber.android.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.DateFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@DatabaseTable(tableName = "report_info")
public class ReportInfo {

    @DatabaseField(id = true)
    private Long id;

    @DatabaseField
    private long date;

    @DatabaseField(columnName = "facility_id")
    private Long facilityId;

    @DatabaseField
    private String worker;

    @DatabaseField
    private String remarks;

    @DatabaseField
    private boolean intervention;

    @DatabaseField
    private boolean thermometer;

    /**
     * Formats date as epoch milliseconds in the device's default locale and time zone.
     */
    public String getDateFormatted() {
        return DateFormat.getDateTimeInstance().format(date);
    }
}
