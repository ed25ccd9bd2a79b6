/*
 * Shows one item, bound through data binding, and lists its status history read from db for
 * item_id. When the screen is opened after a scan, a button is shown that opens the item's
 * type-specific entry screen for the given report.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.databinding.ActivityItemHistoryBinding;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.ui.CerberListActivity;
import pl.seldatix.cerber.android.ui.DataBindingListAdapter;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ItemHistoryActivity extends CerberListActivity {

    @InjectExtra("item_id")
    int item_id;

    /**
     * Defaults to -1 when no report id is passed; onClickConfirm forwards it unchanged.
     */
    @InjectExtra(value = "report_id", optional = true)
    int report_id = -1;

    @InjectExtra(value = "is_scanned", optional = true)
    boolean scanned = false;

    @InjectView(R.id.addB)
    Button nextButton;

    Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityItemHistoryBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_item_history);
        this.item = db.getItem(item_id);
        binding.setItem(item);
        // The confirm button appears only when the is_scanned extra is true.
        nextButton.setVisibility(scanned ? View.VISIBLE : View.GONE);

        List items = db.getItemStatusInfos(item_id);
        DataBindingListAdapter adapter =
                new DataBindingListAdapter<>(R.layout.item_status_info_list_item, BR.itemStatus,
                        this, items);
        setListAdapter(adapter);
    }

    public void onClickConfirm(View view) {
        // The target activity is chosen from the item's type by DataProcessor, and both ids are
        // passed along.
        Class c = DataProcessor.getActivityForType(item.getType());
        startActivity(new Intent(this, c)
                .putExtra("report_id", report_id).putExtra("item_id", item_id));

    }
}
