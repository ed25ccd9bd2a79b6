package pl.seldatix.cerber.android.database;

import java.text.DateFormat;

import pl.seldatix.cerber.android.customer.domain.Customer;
import pl.seldatix.cerber.android.customer.domain.Facility;

/**
 * A customer's request for an intervention at a facility. Read from JSON only: DBAdapter keeps
 * the server's list as JSON text per login.
 */
public class InterventionRequest {

    /**
     * Epoch milliseconds, as the server sends it; plain Gson cannot read that into a Date.
     */
    private long date;

    private Customer customer;

    private Facility facility;

    private String name;

    private String phoneNumber;

    private String message;

    public Customer getCustomer() {
        return customer;
    }

    public Facility getFacility() {
        return facility;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Formatted like ReportInfo.getDateFormatted: date and time in the default locale.
     */
    public String getFormattedDate() {
        return DateFormat.getDateTimeInstance().format(date);
    }
}
