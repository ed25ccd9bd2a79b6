/*
 * Persists one row of qr_code, linking a caller-supplied code id to a facility id and an item id.
 * Both links are plain Long columns, not ORMLite foreign fields, so no related objects are loaded.
 */
package pl.seldatix.cerber.android.item.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "qr_code")
public class QRCode {

    @DatabaseField(id = true)
    private Integer id;

    @DatabaseField(columnName = "facility_id")
    private Long facilityId;

    @DatabaseField(columnName = "item_id")
    private Long itemId;

    public void setFacilityId(Long facilityId) {
        this.facilityId = facilityId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Integer getId() {
        return id;
    }

    public Long getFacilityId() {
        return facilityId;
    }

    public Long getItemId() {
        return itemId;
    }
}
