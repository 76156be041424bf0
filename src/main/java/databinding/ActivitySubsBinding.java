/*
 * Holds typed references to the views of the activity_subs layout. inflate builds the layout and
 * hands it to bind, which looks up each child by id once. Callers then reach the views through the
 * public fields instead of calling findViewById again, and getRoot returns the inflated
 * LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.R;

// Written by hand in the form of the view binding the Android build generates for activity_subs.
public final class ActivitySubsBinding {
    private final LinearLayout rootView;
    public final Button backButton;
    public final TextView descriptionText;
    public final RecyclerView plansRecyclerView;
    public final TextView priceText;
    public final Button purchaseButton;

    private ActivitySubsBinding(LinearLayout rootView, Button backButton, TextView descriptionText,
            RecyclerView plansRecyclerView, TextView priceText, Button purchaseButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.descriptionText = descriptionText;
        this.plansRecyclerView = plansRecyclerView;
        this.priceText = priceText;
        this.purchaseButton = purchaseButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySubsBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from the XML until something attaches
        // it, for example setContentView.
        return bind(inflater.inflate(R.layout.activity_subs, null, false));
    }

    public static ActivitySubsBinding bind(View rootView) {
        // The root cast throws ClassCastException if the layout's root is not a LinearLayout. An
        // id that is absent from the layout leaves its field null rather than raising an error.
        return new ActivitySubsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.backButton),
                rootView.findViewById(R.id.descriptionText),
                rootView.findViewById(R.id.plansRecyclerView),
                rootView.findViewById(R.id.priceText),
                rootView.findViewById(R.id.purchaseButton));
    }
}
