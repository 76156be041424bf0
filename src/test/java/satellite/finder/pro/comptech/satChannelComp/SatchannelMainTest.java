/*
 * Tests the satellite list screen: its seven rows, taps that open a satellite's channel list, a
 * tap that opens nothing, and the back press. row, which other tests also use, reads one row's
 * text; tap clicks a row and returns the activity it started.
 */
package satellite.finder.pro.comptech.satChannelComp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import satellite.finder.pro.comptech.R;
import satellite.finder.pro.comptech.mainComp.MainComp;

@RunWith(RobolectricTestRunner.class)
public class SatchannelMainTest {

    /**
     * A fresh row view is made with nothing to reuse, so any position can be read whether or not
     * it is on screen; the activity needs a ListView with id SatteliteLS.
     */
    public static String row(Activity activity, int position, int id) {
        ListView list = activity.findViewById(R.id.SatteliteLS);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent tap(SatchannelMain main, int position) {
        ((ListView) main.findViewById(R.id.SatteliteLS)).performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsSatellitesAndOpensTheirChannels() {
        // Set to 1 first so the later check shows that the back press puts it back to 0.
        MainComp.markerOffsetX = 1;
        SatchannelMain main = Robolectric.buildActivity(SatchannelMain.class).setup().get();
        ListView list = main.findViewById(R.id.SatteliteLS);
        assertEquals(7, list.getCount());
        assertEquals("Astra 1G", row(main, 0, R.id.itemTitle));
        assertEquals("Hotbird 13C", row(main, 2, R.id.itemTitle));
        assertEquals("Hispasat 30W-5", row(main, 6, R.id.itemTitle));

        Intent next = tap(main, 0);
        assertEquals(Astra1G.class.getName(), next.getComponent().getClassName());
        Activity astra = Robolectric.buildActivity(Astra1G.class, next).setup().get();
        assertEquals("Das Erste HD", row(astra, 0, R.id.itemTitle));
        assertEquals("11494  H  22000", row(astra, 0, R.id.itemDetail));
        next = tap(main, 2);
        assertEquals(Hotbird.class.getName(), next.getComponent().getClassName());
        Activity hotbird = Robolectric.buildActivity(Hotbird.class, next).setup().get();
        assertEquals("Rai 1", row(hotbird, 0, R.id.itemTitle));
        // Row 5 is expected to start no activity.
        assertNull(tap(main, 5));

        main.onBackPressed();
        assertEquals(0, MainComp.markerOffsetX);
        assertTrue(main.isFinishing());
    }
}
