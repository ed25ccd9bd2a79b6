/*
 * Stores a Report in the report_wrapper table as a JSON string, with facility, user login and
 * status copied into their own columns and an id that becomes the report's localId. wrapReport or
 * setReport fill the wrapper from a Report, and unwrap parses the JSON back and restores localId
 * from the row id. Named integer attributes live in a separate foreign collection and are read and
 * written through get and set, which the typed getters and setters at the end wrap with fixed
 * keys.
 */
package pl.seldatix.cerber.android.report.domain;

import com.google.common.base.MoreObjects;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Collection;

import pl.seldatix.cerber.android.json.JSONManager;

@DatabaseTable(tableName = "report_wrapper")
public class ReportWrapper {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "facility_id")
    private Long facilityId;

    @DatabaseField(columnName = "user_login")
    private String userLogin;

    @DatabaseField
    private InventoryStatus status;

    @DatabaseField
    private String reportJson;

    public void setFacilityId(Long facilityId) {
        this.facilityId = facilityId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntAttrs(Collection<ReportAttributeInteger> intAttrs) {
        this.intAttrs = intAttrs;
    }

    public void setReportJson(String reportJson) {
        this.reportJson = reportJson;
    }

    public void setStatus(InventoryStatus status) {
        this.status = status;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public Integer getId() {
        return id;
    }

    public Long getFacilityId() {
        return facilityId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public InventoryStatus getStatus() {
        return status;
    }

    public String getReportJson() {
        return reportJson;
    }

    public Collection<ReportAttributeInteger> getIntAttrs() {
        return intAttrs;
    }

    /**
     * A freshly built wrapper keeps this ArrayList, so set changes only memory; when ORMLite loads
     * the wrapper it supplies a ForeignCollection, and set then writes through to the database.
     */
    @ForeignCollectionField
    private Collection<ReportAttributeInteger> intAttrs = Lists.newArrayList();

    /**
     * Returns the first matching attribute's value, or 0 if that value is null, and also 0 if no
     * attribute has the name, so a missing key and a stored 0 look the same. For example,
     * getSorbent on a wrapper with no SORBENT row gives 0.
     */
    public int get(String name) {
        // A copy is searched: it reads the lazy collection to its end, which closes its cursor.
        for (ReportAttributeInteger attrInt : Lists.newArrayList(intAttrs)) {
            if (attrInt.getName().equals(name))
                return MoreObjects.firstNonNull(attrInt.getValue(), 0);
        }
        return 0;
    }

    /**
     * Updates the first attribute with that name, or creates one tied to this wrapper and adds it
     * to the collection. On a ForeignCollection, add already inserts the new row, and update then
     * writes its current value; an SQLException is rethrown unchecked by Throwables.propagate.
     */
    public void set(String name, int value) {
        ReportAttributeInteger toUpdate = null;
        // A copy is searched, as in get, so leaving the loop early leaves no cursor open.
        for (ReportAttributeInteger attrInt : Lists.newArrayList(this.intAttrs)) {
            if (attrInt.getName().equals(name)) {
                toUpdate = attrInt;
                break;
            }

        }
        if (toUpdate == null) {
            toUpdate = new ReportAttributeInteger();
            toUpdate.setReport(this);
            toUpdate.setName(name);
            toUpdate.setValue(value);
            this.intAttrs.add(toUpdate);
        } else {
            toUpdate.setValue(value);
        }

        // persist the change when the collection is backed by the database
        if (intAttrs instanceof ForeignCollection) {
            try {
                ((ForeignCollection<ReportAttributeInteger>) intAttrs).update(toUpdate);
            } catch (SQLException e) {
                Throwables.propagate(e);
            }
        }

    }

    /**
     * Attribute keys: each string is written to the name column, so changing one leaves earlier
     * rows under the old name, which get then no longer finds and reports as 0.
     */
    public static final String WASTE_150110 = "WASTE_150110";
    public static final String WASTE_160214 = "WASTE_160214";
    public static final String WASTE_160380 = "WASTE_160380";
    public static final String WASTE_160380_FRIED = "WASTE_160380_FRIED";
    public static final String USED_SORBENT = "USED_SORBENT";

    private static final String MURIN_TRAP_AMOUNT = "MURIN_TRAP_AMOUNT";
    private static final String PRO_PEST_AMOUNT = "PRO_PEST_AMOUNT";
    private static final String WABIWAX_AMOUNT = "WABIWAX_AMOUNT";

    public static final String SORBENT = "SORBENT";
    public static final String SINTAN = "SINTAN";
    private static final String CONTAINER_160380 = "CONTAINER_160380";
    private static final String CONTAINER_150110 = "CONTAINER_150110";
    private static final String BARREL_60L = "BARREL_60L";
    private static final String FREEZER = "FREEZER";
    public static final String POISON_AMOUNT_FEEDERS_RATER = "POISON_AMOUNT_FEEDERS_RATER";

    public static ReportWrapper wrapReport(Report report) {
        ReportWrapper wrappedReport = new ReportWrapper();
        wrappedReport.setReport(report);
        return wrappedReport;
    }

    /**
     * Needs a report with a non-null facility. The id is taken from localId, so a report's local
     * id and its wrapper's row id stay equal.
     */
    public void setReport(Report report) {
        setId(report.getLocalId());
        setFacilityId(report.getFacility().getId());
        setUserLogin(report.getUserLogin());
        setStatus(report.getStatus());
        setReportJson(JSONManager.convertReportToGson(report));
    }

    /**
     * The row id overrides whatever localId the JSON held; id must be non-null here, since it is
     * unboxed for setLocalId.
     */
    public Report unwrap(){
        Report report = JSONManager.getReportFromGson(getReportJson());
        report.setLocalId(getId());
        return report;
    }

    /**
     * Each typed accessor pair below only fixes the key that is passed to get or set.
     */
    public int getSorbent() {
        return get(SORBENT);
    }

    public void setSorbent(int value) {
        set(SORBENT, value);
    }

    public int getSintan() {
        return get(SINTAN);
    }

    public void setSintan(int value) {
        set(SINTAN, value);
    }

    public int getContainer160380() {
        return get(CONTAINER_160380);
    }

    public int getContainer150110() {
        return get(CONTAINER_150110);
    }

    public void setContainer150110(int value) {
        set(CONTAINER_150110, value);
    }

    public void setContainer160380(int value) {
        set(CONTAINER_160380, value);
    }

    public void setBarrel60l(int value) {
        set(BARREL_60L, value);
    }

    public int getBarrel60l() {
        return get(BARREL_60L);
    }

    public void setFreezer(int value) {
        set(FREEZER, value);
    }

    public int getFreezer() {
        return get(FREEZER);
    }

    public void setPoisonAmountFeedersRater(int value) {
        set(POISON_AMOUNT_FEEDERS_RATER, value);
    }

    public int getPoisonAmountFeedersRater() {
        return get(POISON_AMOUNT_FEEDERS_RATER);
    }

    public int getWabiwaxAmount() {
        return get(WABIWAX_AMOUNT);
    }

    public int getProPestAmount() {
        return get(PRO_PEST_AMOUNT);
    }

    public int getMurinTrapAmount() {
        return get(MURIN_TRAP_AMOUNT);
    }

    public void setWabiwaxAmount(int value) {
        set(WABIWAX_AMOUNT, value);
    }

    public void setProPestAmount(int value) {
        set(PRO_PEST_AMOUNT, value);
    }

    public void setMurinTrapAmount(int value) {
        set(MURIN_TRAP_AMOUNT, value);
    }
}
