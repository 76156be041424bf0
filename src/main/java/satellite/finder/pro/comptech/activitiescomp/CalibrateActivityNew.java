/*
 * Static screen with the activity_calibrate_new layout and an up arrow in the action bar. Pressing
 * the arrow finishes the screen through BaseActivity's onSupportNavigateUp.
 */
package satellite.finder.pro.comptech.activitiescomp;

import android.os.Bundle;

import satellite.finder.pro.comptech.BaseActivity;
import satellite.finder.pro.comptech.R;

/**
 * Tells how to calibrate the compass; back closes it.
 */
public class CalibrateActivityNew extends BaseActivity {

    protected int getLayoutId() {
        return R.layout.activity_calibrate_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupActionBar();
    }
}
