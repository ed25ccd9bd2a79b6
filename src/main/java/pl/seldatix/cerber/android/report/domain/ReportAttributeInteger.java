/*
 * Maps one named integer attribute of a ReportWrapper to a row of report_attr_int, linked by
 * report_id. The unique combination of report and name allows at most one row per name per
 * wrapper, and neither name nor value may be null.
 */
package pl.seldatix.cerber.android.report.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "report_attr_int")
public class ReportAttributeInteger {

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(foreign = true, index = true, columnName = "report_id", uniqueCombo = true)
    private ReportWrapper report;

    @DatabaseField(canBeNull = false, uniqueCombo = true)
    private String name;

    @DatabaseField(canBeNull = false)
    private Integer value;


    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public ReportAttributeInteger() {
    }

    public ReportAttributeInteger(Long id, ReportWrapper report, String name, Integer value) {
        this.id = id;
        this.report = report;
        this.name = name;
        this.value = value;
    }

    public void setReport(ReportWrapper report) {
        this.report = report;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
