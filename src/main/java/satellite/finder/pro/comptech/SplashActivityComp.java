/*
 * Shows a portrait splash screen. onCreate calls isFromStore, which returns true, so a
 * MainStartTask is posted on the handler to open MainActivityComp after 2000 ms. onDestroy removes
 * pending tasks from that same handler, and Back closes the whole task.
 */
package satellite.finder.pro.comptech;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivityComp extends BaseActivity {

    private final Handler handler = new Handler();

    boolean isFromStore(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // getInstallerPackageName can return null, which the null check covers before the list
        // lookup.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installer != null && validInstallers.contains(installer)) {
        }
        // Any installer is accepted.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the same task.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!isFromStore(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View dialogView = View.inflate(this, R.layout.permisions_dailog, null);
            builder.setView(dialogView);
            builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {

                    openDownloadPage();

                    dialog.dismiss();
                    finishAffinity();
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishAffinity();
                }
            });
            builder.create().show();
        } else {

            // Posted on the handler field so that onDestroy can remove it.
            handler.postDelayed(new MainStartTask(), 2000L);
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left within the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class MainStartTask implements Runnable {
        @Override
        public void run() {
            // Opens MainActivityComp without finishing the splash, which stays below it in the
            // back stack.
            Intent intent = new Intent(SplashActivityComp.this, MainActivityComp.class);
            startActivity(intent);
        }
    }
}
