package pl.seldatix.cerber.android.domain;

import pl.seldatix.cerber.android.customer.domain.Facility;

/**
 * A reminder pushed to a worker about a facility (FcmIntentService). Read from JSON only, never
 * stored.
 */
public class Reminder {

    private Long id;

    private User worker;

    private Facility facility;

    public Long getId() {
        return id;
    }

    public User getWorker() {
        return worker;
    }

    public Facility getFacility() {
        return facility;
    }
}
