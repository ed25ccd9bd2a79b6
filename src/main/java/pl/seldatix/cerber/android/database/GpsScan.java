package pl.seldatix.cerber.android.database;

import android.location.Location;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One GPS fix, a row of "gps_scans". The table is created by SQL in DatabaseHelper and written and
 * read by DBAdapter; the column names below match that statement. A report carries the scans
 * made while it was done; JSONManager leaves id out of the JSON sent to the server.
 */
@DatabaseTable(tableName = "gps_scans")
public class GpsScan {

    @DatabaseField(generatedId = true, columnName = "scan_id")
    private Long id;

    @DatabaseField(canBeNull = false, columnName = "scan_time")
    private long scanTime;

    @DatabaseField(canBeNull = false, columnName = "scan_longitude")
    private double longitude;

    @DatabaseField(canBeNull = false, columnName = "scan_latitude")
    private double latitude;

    public GpsScan() {
    }

    public GpsScan(Location location) {
        this.scanTime = location.getTime();
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
