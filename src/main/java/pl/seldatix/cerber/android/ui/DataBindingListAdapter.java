/*
 * ArrayAdapter that draws each item through a data-binding layout. A binding is inflated only when
 * no row view is recycled and is kept as that view's tag. Every getView call then sets the
 * variable identified by dataId to the item at that position, and colours the row by the parity of
 * its index.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import pl.seldatix.cerber.android.R;

public class DataBindingListAdapter<T> extends ArrayAdapter<T> {
    private final LayoutInflater inflater;
    private final int oddColor, evenColor;
    private final int layout;
    private final int dataId;

    /**
     * layout serves as both the ArrayAdapter resource and the binding layout; dataId must name a
     * variable declared in it, since setVariable ignores unknown ids.
     */
    public DataBindingListAdapter(int layout, int dataId, Context context, List<T> objects) {
        super(context, layout, objects);

        this.layout = layout;
        this.dataId = dataId;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both colours are resolved once, here, rather than on every row.
        oddColor = getContext().getResources().getColor(R.color.odd);
        evenColor = getContext().getResources().getColor(R.color.even);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(inflater, layout, parent, false);
            convertView = binding.getRoot();
            // A recycled view reuses its tagged binding; the background is set on every call
            // because a reused view keeps its old colour, e.g. row 1 (odd) reused for row 2 must
            // switch to evenColor.
            convertView.setTag(binding);
        }

        // ustaw naprzemienne kolory wierszy
        if (position % 2 == 1)
            convertView.setBackgroundColor(oddColor);
        else
            convertView.setBackgroundColor(evenColor);

        ((ViewDataBinding) convertView.getTag()).setVariable(dataId, getItem(position));
        return convertView;
    }
}
