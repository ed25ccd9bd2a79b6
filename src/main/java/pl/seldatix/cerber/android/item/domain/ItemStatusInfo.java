/*
 * Persists one scan of an item as a row of item_status_info, linked to its Item through item_id so
 * the rows form Item.statuses. It keeps a subset of the ItemStatus readings plus the worker who
 * scanned. Scan time is epoch milliseconds shown through a shared formatter, and sorting follows
 * the linked items.
 */
package pl.seldatix.cerber.android.item.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "item_status_info")
public class ItemStatusInfo implements Comparable<ItemStatusInfo> {

    /**
     * One instance shared by all rows: unpadded day, full month name in the default locale,
     * 24-hour time.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("d MMMM yyyy HH:mm:ss");
    /**
     * Primary key supplied by the caller through setId, not generated.
     */
    @DatabaseField(id = true)
    private Long id;
    /**
     * foreignAutoRefresh makes ORMLite load the full Item when a row is read; the index speeds
     * lookups by item.
     */
    @DatabaseField(columnName = "item_id", foreign = true, foreignAutoRefresh = true, index = true)
    Item item;
    /**
     * Milliseconds since the epoch, as passed to new Date; indexed for queries by time.
     */
    @DatabaseField(columnName = "scan_time", index = true)
    Long scanTime;
    @DatabaseField
    private String remarks;

    @DatabaseField
    private boolean contaminated;
    @DatabaseField
    private boolean destroyed;
    @DatabaseField
    private boolean cleaningDone;

    @DatabaseField(columnName = "poison_replaced")
    private boolean poisonReplaced;
    @DatabaseField
    private int type1Number;
    @DatabaseField
    private int otherTypeNumber;
    @DatabaseField
    private int otherTypePower;
    @DatabaseField
    private String worker;

    public void setCleaningDone(boolean cleaningDone) {
        this.cleaningDone = cleaningDone;
    }

    public void setContaminated(boolean contaminated) {
        this.contaminated = contaminated;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setOtherTypeNumber(int otherTypeNumber) {
        this.otherTypeNumber = otherTypeNumber;
    }

    public void setOtherTypePower(int otherTypePower) {
        this.otherTypePower = otherTypePower;
    }

    public void setPoisonReplaced(boolean poisonReplaced) {
        this.poisonReplaced = poisonReplaced;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
    }

    public void setType1Number(int type1Number) {
        this.type1Number = type1Number;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public Long getId() {
        return id;
    }

    public Long getScanTime() {
        return scanTime;
    }

    public Item getItem() {
        return item;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isContaminated() {
        return contaminated;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isCleaningDone() {
        return cleaningDone;
    }

    public boolean isPoisonReplaced() {
        return poisonReplaced;
    }

    public int getType1Number() {
        return type1Number;
    }

    public int getOtherTypeNumber() {
        return otherTypeNumber;
    }

    public int getOtherTypePower() {
        return otherTypePower;
    }

    public String getWorker() {
        return worker;
    }

    /**
     * Returns an empty string rather than formatting when no scan time is set.
     */
    public String getFormattedScanTime() {
        return scanTime == null ? "" : SDF.format(new Date(scanTime));
    }


    /**
     * Delegates to Item.compareTo, so rows without an item sort last and scans of the same item
     * compare 0 whatever their scan time.
     */
    public int compareTo(final ItemStatusInfo o) {
        return item == null ? o.item == null ? 0 : 1 : item.compareTo(o.item);
    }

}
