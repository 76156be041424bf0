/*
 * A MapView that can only be built with a context and attribute set, as layout inflation does; it
 * adds no behaviour.
 */
package satellite.finder.pro.comptech.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The map under the compass.
 */
public class FinderMapView extends MapView {
    public FinderMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
