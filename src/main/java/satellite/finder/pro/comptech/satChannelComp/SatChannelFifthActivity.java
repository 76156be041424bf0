/*
 * Channel list screen for the turksat3a raw file, shown through ChannelListActivity.
 */
package satellite.finder.pro.comptech.satChannelComp;

import satellite.finder.pro.comptech.R;

public class SatChannelFifthActivity extends ChannelListActivity {
    public SatChannelFifthActivity() {
        super(R.raw.turksat3a);
    }
}
