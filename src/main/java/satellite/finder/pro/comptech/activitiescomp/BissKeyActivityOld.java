/*
 * Channel list screen for the bisskeys raw file. ChannelListActivity does the loading and display.
 */
package satellite.finder.pro.comptech.activitiescomp;

import satellite.finder.pro.comptech.R;
import satellite.finder.pro.comptech.satChannelComp.ChannelListActivity;

public class BissKeyActivityOld extends ChannelListActivity {
    public BissKeyActivityOld() {
        super(R.raw.bisskeys);
    }
}
