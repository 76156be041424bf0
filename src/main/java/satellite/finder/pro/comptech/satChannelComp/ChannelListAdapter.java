/*
 * ArrayAdapter over rows of string fields for a ListView. Each row is drawn in an item layout that
 * has itemTitle and itemDetail TextViews.
 */
package satellite.finder.pro.comptech.satChannelComp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import satellite.finder.pro.comptech.R;

// Shows a row's first field as its title and the other fields as one detail line.
public class ChannelListAdapter extends ArrayAdapter<String[]> {
    private final int resource;

    public ChannelListAdapter(Context context, int resource, List<String[]> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in and inflates the constructor's layout only
        // otherwise. Inflating against the parent without attaching keeps the parent's layout
        // params.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        String[] item = getItem(position);
        ((TextView) view.findViewById(R.id.itemTitle)).setText(item[0]);
        ((TextView) view.findViewById(R.id.itemDetail)).setText(TextUtils.join("  ", Arrays.asList(item).subList(1, item.length)));
        return view;
    }
}
