/*
 * Home screen that sends taps on four views to the satellite finder, live map, AR and BISS key
 * screens, and calls a ScreenHooks method after each launch. onCreate asks for fine and coarse
 * location when they are missing. The AR screen also needs the camera, so requestArPermissions
 * asks for both with its own request code. onRequestPermissionsResult then opens the AR screen
 * only if every result is granted. Back shows a dialog that offers rating the app or exiting
 * through finishAffinity.
 */
package satellite.finder.pro.comptech;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.screen.hooks.ScreenHooks;
import satellite.finder.pro.comptech.activitiescomp.BissKeyActivityOld;
import satellite.finder.pro.comptech.mainComp.MainComp;

public class MainActivityComp extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the startup location prompt; onRequestPermissionsResult has no branch for
     * it, so that answer is not acted on here.
     */
    int locationRequestCode = 1;
    /**
     * Ties the AR prompt to its branch in onRequestPermissionsResult.
     */
    private int arRequestCode = 25;

    /**
     * If location and camera are both already held, this opens the AR screen at once. Otherwise it
     * prompts, and the launch happens later in onRequestPermissionsResult.
     */
    private void requestArPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        if (!hasPermissions(MainActivityComp.this, perms)) {
            ActivityCompat.requestPermissions(MainActivityComp.this, perms, arRequestCode);
        } else {
            startActivity(new Intent(MainActivityComp.this, MainComp.class));
            ScreenHooks.onArOpened(MainActivityComp.this);
        }
    }

    /**
     * Returns true below API 23, when context or permissions is null, or for an empty array.
     * Otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    protected int getLayoutId() {
        return R.layout.home_activity_comp;
    }

    /**
     * Replaces the default finish with a cancelable dialog, so pressing back again only dismisses
     * it and the screen stays.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Please Provide Your feedback with Stars");
        builder.setPositiveButton("Rate Us", (dialog, which) -> {
            rateApp();
            dialog.dismiss();
        });
        builder.setNegativeButton("Exit", (dialog, which) -> {
            dialog.dismiss();
            // Finishes this activity and those below it in the task that share its affinity.
            finishAffinity();
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sattlite_finder:
                startActivity(new Intent(MainActivityComp.this, SatFinderMainActivityComp.class));
                ScreenHooks.onSatelliteFinderOpened(MainActivityComp.this);
                break;

            case R.id.live_earth_map:
                startActivity(new Intent(MainActivityComp.this, LiveTrafficActivityNew.class));
                ScreenHooks.onLiveMapOpened(this);
                break;

            case R.id.ar_display:
                // Below API 23, hasPermissions would report true without checking, so this guard
                // is what keeps older devices out of the AR screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestArPermissions();

                } else {
                    Toast.makeText(this, "sorry your device does not support Ar", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.bis_key_finder:
                startActivity(new Intent(MainActivityComp.this, BissKeyActivityOld.class));
                ScreenHooks.onBissKeyOpened(MainActivityComp.this);
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        String perms[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The prompt does not block; the click listeners below are set whatever the user answers.
        if (!hasPermissions(MainActivityComp.this, perms)) {
            ActivityCompat.requestPermissions(MainActivityComp.this, perms, locationRequestCode);
        }

        findViewById(R.id.sattlite_finder).setOnClickListener(this);
        findViewById(R.id.live_earth_map).setOnClickListener(this);
        findViewById(R.id.ar_display).setOnClickListener(this);
        findViewById(R.id.bis_key_finder).setOnClickListener(this);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == arRequestCode) {
            // The screen opens only when both location and camera were granted.
            boolean granted = grantResults.length > 0;
            // One denial makes the whole check fail; for example, results [GRANTED, DENIED] leave
            // granted false.
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                startActivity(new Intent(MainActivityComp.this, MainComp.class));
                ScreenHooks.onArOpened(MainActivityComp.this);
            } else {
                Toast.makeText(this, "You Denied Permission..", Toast.LENGTH_LONG).show();
            }
        }

    }
}
