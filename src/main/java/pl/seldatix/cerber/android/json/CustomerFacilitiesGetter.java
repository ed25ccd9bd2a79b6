/*
 * Fetches the "customers" resource and replaces the stored customers and their facilities with the
 * parsed reply. A parse or database error is sent to Crashlytics and makes additionalDataProcess
 * return false.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import pl.seldatix.cerber.android.customer.domain.Customer;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class CustomerFacilitiesGetter extends HttpGetter {

    public CustomerFacilitiesGetter(Activity activity, AResponseHandler responseHandler) {
        super(activity, responseHandler);
    }

    @Override
    protected boolean additionalDataProcess(String response) {
        try {
            List<Customer> customersFromGSON = JSONManager.getCustomersFromGSON(response);
            // A null parse, as Gson gives for an empty body, leaves the stored data untouched but
            // still returns true; facilities are removed before customers.
            if (customersFromGSON != null) {
                db.removeAllFacilities();
                db.removeAllCustomers();
                db.insertClientsAndFacilities(customersFromGSON);
            }
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public void run() {
        execute("customers");
    }
}
