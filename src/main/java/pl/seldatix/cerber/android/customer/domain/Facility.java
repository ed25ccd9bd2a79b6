/*
 * ORMLite maps this facility entity to the facilities table and links it to a Customer by foreign
 * key. Supply limits are kept as a JSON string and parsed into a name-to-count map on each access.
 * Display text comes from typeAndNumber, or from toString, which caches type, number and address
 * in a transient field. SmartByNumberComparator orders facilities by the numeric value of their
 * number, puts non-numeric numbers last, and breaks ties by type, address and id. isPetrolStation
 * decides from the type text or the owning customer's id.
 */
package pl.seldatix.cerber.android.customer.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.math.NumberUtils;

import pl.seldatix.cerber.android.StringUtils;

@DatabaseTable(tableName = "facilities")
public class Facility {

    @DatabaseField(id = true, columnName = "facility_id")
    private Long id;

    @DatabaseField(canBeNull = false, columnName = "facility_type")
    private String type;

    @DatabaseField(canBeNull = false, columnName = "facility_address")
    private String address;

    @DatabaseField(columnName = "customer_id", foreign = true)
    private Customer customer;

    @DatabaseField(columnName = "facility_number")
    private String number;

    @DatabaseField(columnName = "facility_supply_limits")
    private String supplyLimits;


    /**
     * Built on the first toString call and reused afterwards; setters never clear it, so later
     * edits to type, number or address don't change the cached text. Being transient, Gson skips
     * it.
     */
    private transient String toString;

    public Facility() {
    }

    public Facility(long id) {
        this.id = id;
    }

    public Facility(Long id, String type, String address, Customer customer) {
        this.id = id;
        this.type = type;
        this.address = address;
        this.customer = customer;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Examples: type "X" and number "12" give "X (12)"; number alone gives "(12)"; type alone
     * gives "X"; neither gives an empty string.
     */
    public String typeAndNumber() {
        StringBuilder sb = new StringBuilder();
        if (type != null) {
            sb.append(type);
        }
        if(number != null) {
            if(sb.length() > 0) {
                sb.append(" ");
            }
            sb.append("(").append(number).append(")");
        }
        return sb.toString();
    }

    /**
     * Identity is id plus customer only, so two rows with the same id but different customers are
     * unequal; hashCode combines the same two fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Facility facility = (Facility) o;
        return Objects.equals(id, facility.id) && Objects.equals(customer, facility.customer);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (customer != null ? customer.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        if (toString == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringUtils.normalizeString(type)).append(" ");
            builder.append(StringUtils.normalizeString(number)).append(" ");
            builder.append(StringUtils.normalizeString(address));
            toString = builder.toString();
        }
        return toString;
    }

    /**
     * CompareToBuilder stops at the first pair that differs, and a null value sorts before a
     * non-null one at each step.
     */
    public static class SmartByNumberComparator implements Comparator<Facility> {
        @Override
        public int compare(Facility left, Facility right) {
            return new CompareToBuilder()
                    .append(doubleOrMax(left.getNumber()), doubleOrMax(right.getNumber()))
                    .append(left.getType(), right.getType())
                    .append(left.getAddress(), right.getAddress())
                    .append(left.getId(), right.getId())
                    .toComparison();
        }

        /**
         * NumberUtils.isDigits is true only for a non-empty all-digit string, so null, "", "-3",
         * "1.5" and "12a" all map to Double.MAX_VALUE and sort after real numbers. Numeric
         * comparison puts "2" before "10", unlike string order. Numbers that both fall back to
         * MAX_VALUE tie here and are ordered by type.
         */
        private Double doubleOrMax(String number) {

            return !NumberUtils.isDigits(number) ? Double.MAX_VALUE :
                    NumberUtils.createNumber(number).doubleValue();
        }
    }

    /**
     * Returns the raw JSON text as stored, unlike getSupplyLimits, which parses it.
     */
    public String supplyLimits() {
        return supplyLimits;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic Map<String, Integer> type, so Gson builds
     * integer values rather than its default doubles.
     */
    public static final Type SUPPLY_LIMITS_TYPE = new TypeToken<Map<String, Integer>>() {
    }.getType();

    /**
     * A null column gives an immutable empty map. Otherwise a fresh Gson parse runs on every call,
     * and malformed JSON makes Gson throw.
     */
    public Map<String, Integer> getSupplyLimits() {
        if (supplyLimits == null) {
            return Collections.emptyMap();
        }
        return new Gson().fromJson(supplyLimits, SUPPLY_LIMITS_TYPE);
    }

    public void setSupplyLimits(String supplyLimits) {
        this.supplyLimits = supplyLimits;
    }

    /**
     * Returns null when the JSON has no "SORBENT" key; the same holds for getSintanLimit with
     * "SINTAN".
     */
    public Integer getSorbentLimit() {
        return getSupplyLimits().get("SORBENT");
    }

    public Integer getSintanLimit() {
        return getSupplyLimits().get("SINTAN");
    }

    /**
     * True when the type, lowercased with Polish locale rules, contains "stacja paliw", or when
     * the owning customer's id is 179.
     */
    public boolean isPetrolStation() {
        if (type != null && type.toLowerCase(new Locale("pl")).contains("stacja paliw")) {
            return true;
        }

        if (customer != null && customer.getId().equals(179L)) {
            return true;
        }

        return false;
    }
}
