package pl.seldatix.cerber.android.customer.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;
import java.util.Objects;

import pl.seldatix.cerber.android.StringUtils;

/**
 * The "customers" table is created by SQL in DatabaseHelper and filled by DBAdapter.insertClient;
 * the column names below must match that statement. The server sends customers with their
 * facilities and a short name, neither of which is stored.
 */
@DatabaseTable(tableName = "customers")
public class Customer {

    @DatabaseField(id = true, columnName = "customer_id")
    private Long id;

    @DatabaseField(canBeNull = false, columnName = "customer_name")
    private String name;

    @DatabaseField(columnName = "customer_type")
    private String type;

    @DatabaseField(columnName = "customer_address")
    private String address;

    /**
     * From the server's JSON only; a customer read from the database has none.
     */
    private String shortName;

    /**
     * From the server's JSON only. DBAdapter.insertClientsAndFacilities stores them in the
     * "facilities" table, each pointing back to this customer.
     */
    private List<Facility> facilities;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public List<Facility> getFacilities() {
        return facilities;
    }

    /**
     * The short name when the server gave one, else the full name.
     */
    public String shortOrFullName() {
        return shortName == null || shortName.isEmpty() ? name : shortName;
    }

    /**
     * Identity is the id only, matching hashCode below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Customer customer = (Customer) o;
        return Objects.equals(id, customer.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Search form of name, type and address; the customer list filter matches its words.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.normalizeString(name)).append(" ");
        builder.append(StringUtils.normalizeString(type)).append(" ");
        builder.append(StringUtils.normalizeString(address));
        return builder.toString();
    }
}
