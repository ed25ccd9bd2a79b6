/*
 * Maps one row of the "properties" table through ORMLite: a string key, which is the primary id so
 * each key has at most one row, and its string value.
 */
package pl.seldatix.cerber.android.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A named value kept by DatabaseHelper, e.g. "last_server_time".
 */
@DatabaseTable(tableName = "properties")
public class Property {

    @DatabaseField(id = true)
    private String key;

    @DatabaseField
    private String value;

    /**
     * ORMLite needs this no-argument constructor to build an object for each row it reads.
     */
    public Property() {
    }

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
