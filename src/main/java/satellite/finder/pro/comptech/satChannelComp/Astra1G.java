/*
 * Channel list screen for the astra1g raw file, shown through ChannelListActivity.
 */
package satellite.finder.pro.comptech.satChannelComp;

import satellite.finder.pro.comptech.R;

public class Astra1G extends ChannelListActivity {
    public Astra1G() {
        super(R.raw.astra1g);
    }
}
