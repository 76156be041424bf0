/*
 * Shows a help screen: it inflates the layout from getLayoutId, installs the layout's toolbar as
 * the action bar, then calls setupActionBar.
 */
package satellite.finder.pro.comptech;

import android.os.Bundle;

public class HelpActivity extends BaseActivity {

    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setSupportActionBar(findViewById(R.id.toolbar));
        setupActionBar();
    }
}
