/*
 * Shows an intervention request whose fields arrive as string extras, which FcmIntentService puts
 * on the intent of an intervention notification. onCreate copies each extra into its TextView and
 * keeps the facility id. The button handler opens FacilityActivity for that facility.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.ui.CerberActivity;

public class InterventionRequestActivity extends CerberActivity {
    private long facility_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intervention_request_activity);
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent, and onClickGotoFacility passes that value on
        // unchanged.
        facility_id = intent.getLongExtra("facility_id", -1);
        ((TextView) findViewById(R.id.dateTV)).setText(intent.getStringExtra("date"));
        ((TextView) findViewById(R.id.clientNameTV)).setText(intent.getStringExtra("client_name"));
        ((TextView) findViewById(R.id.facilityNameTV)).setText(intent.getStringExtra("facility_name"));
        ((TextView) findViewById(R.id.facilityAddressTV)).setText(intent.getStringExtra("facility_address"));
        ((TextView) findViewById(R.id.personNameTV)).setText(intent.getStringExtra("reporter_name"));
        ((TextView) findViewById(R.id.personTelTV)).setText(intent.getStringExtra("reporter_phone"));
        ((TextView) findViewById(R.id.messageTV)).setText(intent.getStringExtra("message"));
    }

    /**
     * Takes a View so a layout's onClick attribute can call it. Only the facility id is forwarded,
     * without the login extra this intent received.
     */
    public void onClickGotoFacility(View view) {
        Intent intent = new Intent(this, FacilityActivity.class);
        intent.putExtra("facility_id", facility_id);
        startActivity(intent);
    }
}
