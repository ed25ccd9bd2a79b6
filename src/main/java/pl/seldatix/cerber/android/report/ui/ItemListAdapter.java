/*
 * Fills a list with ItemStatus rows through a data-bound layout. The first time the row at the
 * selected position is drawn, it fades in and out to catch the eye. Row views are reused: each
 * view keeps its binding in its tag, so a recycled row only needs its item set again.
 */
package pl.seldatix.cerber.android.report.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import java.util.List;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.databinding.ItemRowView2Binding;
import pl.seldatix.cerber.android.item.domain.ItemStatus;

public class ItemListAdapter extends ArrayAdapter<ItemStatus> {

    private final LayoutInflater inflater;
    /**
     * Position of the row to highlight; null means no row blinks.
     */
    private final Integer selectedPosition;

    /**
     * Set after the first blink, so later redraws of the same position, from scrolling back or a
     * data refresh, never replay it while this adapter lives.
     */
    private boolean played = false;

    public ItemListAdapter(Context context, List<ItemStatus> data,Integer selectedPosition) {
        super(context, R.layout.item_row_view2, data);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final ItemRowView2Binding binding =
                    DataBindingUtil.inflate(inflater, R.layout.item_row_view2, parent, false);
            convertView = binding.getRoot();
            // Keeping the binding as the tag lets a recycled convertView skip inflation; the cast
            // below relies on every reused view having come through this branch.
            convertView.setTag(binding);
        }
        ItemStatus item = getItem(position);
        ItemRowView2Binding binding = (ItemRowView2Binding) convertView.getTag();
        binding.setItemStatus(item);
        // Blink the selected row once
        if (selectedPosition != null && selectedPosition.equals(position) && !played) {
            played = true;
            // With CycleInterpolator(3) the alpha swings between 1 and 0 three times within the
            // 1000 ms duration, starting 200 ms after the row is bound.
            ObjectAnimator blinkAnimator = ObjectAnimator.ofFloat(convertView, "alpha", 1.0f, 0.0f);
            blinkAnimator.setInterpolator(new CycleInterpolator(3.0f));
            blinkAnimator.setStartDelay(200);
            blinkAnimator.setDuration(1000).start();
        }
        return convertView;
    }
}
