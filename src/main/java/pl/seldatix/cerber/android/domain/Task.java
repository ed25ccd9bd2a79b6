package pl.seldatix.cerber.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import pl.seldatix.cerber.android.customer.domain.Facility;

/**
 * A task for a facility. The server's JSON does not name the facility: TaskGetter and
 * FcmIntentService set it from the facility the task was asked for. Dates come as epoch
 * milliseconds (JSONManager registers a Date reader for them).
 */
@DatabaseTable(tableName = "tasks")
public class Task {

    @DatabaseField(id = true)
    private Long id;

    /**
     * foreignAutoRefresh loads the stored facility with the task, so lists can show its type,
     * number and address. A facility that is not stored leaves this null.
     */
    @DatabaseField(columnName = "facility_id", foreign = true, foreignAutoRefresh = true)
    private Facility facility;

    @DatabaseField
    private TaskStatus status;

    @DatabaseField
    private String worker;

    @DatabaseField
    private String admin;

    @DatabaseField
    private String subject;

    @DatabaseField
    private String description;

    @DatabaseField
    private Date created;

    @DatabaseField
    private Date updated;

    public Long getId() {
        return id;
    }

    public Facility getFacility() {
        return facility;
    }

    public void setFacility(Facility facility) {
        this.facility = facility;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public String getAdmin() {
        return admin;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreated() {
        return created;
    }

    public Date getUpdated() {
        return updated;
    }
}
