/*
 * Builds the BISS key list screen and checks that it lists three channels. The first row's title
 * and key are read through SatchannelMainTest.row, which builds that row's view from the list's
 * adapter.
 */
package satellite.finder.pro.comptech.activitiescomp;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import satellite.finder.pro.comptech.R;
import satellite.finder.pro.comptech.satChannelComp.SatchannelMainTest;

@RunWith(RobolectricTestRunner.class)
public class BissKeyActivityOldTest {

    @Test
    public void listsChannelsWithTheirKeys() {
        BissKeyActivityOld activity = Robolectric.buildActivity(BissKeyActivityOld.class).setup().get();
        assertEquals(3, ((ListView) activity.findViewById(R.id.SatteliteLS)).getCount());
        assertEquals("Channel One", SatchannelMainTest.row(activity, 0, R.id.itemTitle));
        assertEquals("1A2B3C004D5E6F00", SatchannelMainTest.row(activity, 0, R.id.itemDetail));
    }
}
