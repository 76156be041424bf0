/*
 * Channel list screen for the hotbird raw file, shown through ChannelListActivity.
 */
package satellite.finder.pro.comptech.satChannelComp;

import satellite.finder.pro.comptech.R;

public class Hotbird extends ChannelListActivity {
    public Hotbird() {
        super(R.raw.hotbird);
    }
}
