/*
 * Channel list screen for the astra1kr raw file, shown through ChannelListActivity.
 */
package satellite.finder.pro.comptech.satChannelComp;

import satellite.finder.pro.comptech.R;

public class SatChannelSecondActivity extends ChannelListActivity {
    public SatChannelSecondActivity() {
        super(R.raw.astra1kr);
    }
}
