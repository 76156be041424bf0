/*
 * Shows the privacy policy page bundled in the app's assets in a WebView, with a back button that
 * logs an event and closes the screen.
 */
package satellite.finder.pro.comptech;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

public class PrivacyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId, so a subclass can supply a different layout that
        // still holds the webview and back views.
        setContentView(getLayoutId());
        WebView webView = findViewById(R.id.webview);
        try {
            webView.loadUrl("file:///android_asset/privacy_policy_new.html");
        } catch (Exception exception){
            Log.i("TAG", "onCreate: failed");
            // This goes through the overridden finish, so a splash launch still reaches the home
            // screen when loading fails.
            finish();
        }
        findViewById(R.id.back).setOnClickListener(v -> {
            logEvent("privacy_back");
            finish();
        });
    }

    /**
     * Leaving the page opened from the splash ends the first launch and goes on to the home screen.
     */
    @Override
    public void finish() {
        // The extra defaults to false, so an intent without it only closes this screen.
        if (getIntent().getBooleanExtra("isSplash", false)) {
            getLaunchPrefs().setFirstLaunch(false);
            startActivity(new Intent(this, MainActivityComp.class));
        }
        super.finish();
    }

    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }
}
