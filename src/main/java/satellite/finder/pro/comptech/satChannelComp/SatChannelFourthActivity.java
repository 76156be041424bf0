/*
 * Channel list screen for the eutelsat7a raw file, shown through ChannelListActivity.
 */
package satellite.finder.pro.comptech.satChannelComp;

import satellite.finder.pro.comptech.R;

public class SatChannelFourthActivity extends ChannelListActivity {
    public SatChannelFourthActivity() {
        super(R.raw.eutelsat7a);
    }
}
