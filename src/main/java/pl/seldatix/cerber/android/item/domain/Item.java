/*
 * Maps one row of the items table through ORMLite: an item placed at a facility under a
 * caller-supplied id, with its scan history as the ItemStatusInfo rows whose item_id points back
 * here. Equality and hashing use only id and facility, while compareTo uses only type and local
 * number. matches ties an item to a Report through the ReportType of its ItemType.
 */
package pl.seldatix.cerber.android.item.domain;

import com.google.common.collect.Lists;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.Objects;

import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.report.domain.Report;

@DatabaseTable(tableName = "items")
public class Item implements Comparable<Item> {

    /**
     * Stored as a key in the non-nullable facility_id column, so it must be set before insert;
     * with plain foreign = true ORMLite fills only the facility's id on read.
     */
    @DatabaseField(canBeNull = false, columnName = "facility_id", foreign = true)
    Facility facility;

    @DatabaseField(id = true, columnName = "item_id")
    private Integer id;

    @DatabaseField(canBeNull = false, columnName = "item_local_number")
    private Integer localNumber;

    @DatabaseField(canBeNull = false, columnName = "item_type")
    private ItemType type;

    @DatabaseField(columnName = "item_location")
    private String location;

    @DatabaseField(columnName = "item_location_number")
    private Integer locationNumber;

    @DatabaseField(columnName = "item_code")
    private Integer qrcode;

    /**
     * Filled by ORMLite from item_status_info rows; the empty list keeps the getter non-null for
     * items built in code until setStatuses replaces it.
     */
    @ForeignCollectionField
    private Collection<ItemStatusInfo> statuses = Lists.newArrayList();

    public void setFacility(Facility facility) {
        this.facility = facility;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocalNumber(Integer localNumber) {
        this.localNumber = localNumber;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationNumber(Integer locationNumber) {
        this.locationNumber = locationNumber;
    }

    public void setQrcode(Integer qrcode) {
        this.qrcode = qrcode;
    }

    public void setStatuses(Collection<ItemStatusInfo> statuses) {
        this.statuses = statuses;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public Facility getFacility() {
        return facility;
    }

    public Collection<ItemStatusInfo> getStatuses() {
        return statuses;
    }

    public Integer getLocalNumber() {
        return localNumber;
    }

    public ItemType getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public Integer getLocationNumber() {
        return locationNumber;
    }

    public Integer getQrcode() {
        return qrcode;
    }

    /**
     * Needs a non-null type; true when the report carries the same ReportType as this item's type,
     * e.g. a TRAP matches a regular report.
     */
    public boolean matches(Report report) {
        return this.type.getReportType().equals(report.getReportType());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        if (!Objects.equals(id, item.id)) return false;
        return !(facility != null ? !facility.equals(item.facility) : item.facility != null);

    }

    @Override
    public int hashCode() {
        // Unboxes id, so the id must be set before the item is hashed or put in a hash-based
        // collection.
        int result = id.hashCode();
        result = 31 * result + (facility != null ? facility.hashCode() : 0);
        return result;
    }

    /**
     * Orders by ItemType declaration order, then ascending local number with null local numbers
     * last; a null argument sorts after this item. E.g. TRAP (ordinal 3) against FEEDER_ZONE_A
     * (ordinal 0) gives 3, so the trap comes later.
     */
    public int compareTo(final Item o) {
        if (o == null) {
            return -1;
        }
        if (this.type != o.type) {
            return this.type.ordinal() - o.type.ordinal();
        }
        if (this.localNumber == null) {
            return o.localNumber == null ? 0 : 1;
        }
        return o.localNumber != null ? this.localNumber - o.localNumber : -1;
    }


    /**
     * Appends the number after a space only when it is positive: location "Hall" with 3 gives
     * "Hall 3", with 0 or null just "Hall".
     */
    public String getLocationWithNumber(){
        return location + (locationNumber != null && locationNumber > 0 ? " " + locationNumber : "");
    }
}
