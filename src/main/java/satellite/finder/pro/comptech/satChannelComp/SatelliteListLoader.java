/*
 * Reads a text stream into rows of fields and keeps them in memory. loadFrom appends to the same
 * list that getItems returns.
 */
package satellite.finder.pro.comptech.satChannelComp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Reads a ';'-separated list (one row a line) from a raw resource, keeping the file order.
public class SatelliteListLoader {
    /**
     * Each loadFrom call appends to this list, so a second load keeps the earlier rows ahead of
     * the new ones.
     */
    private final List<String[]> items = new ArrayList<>();

    public void loadFrom(InputStream inputStream) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines of only whitespace add no row.
                if (!line.trim().isEmpty()) {
                    // String.split drops trailing empty fields, so "a;b;;" gives two entries.
                    items.add(line.split(";"));
                }
            }
        } catch (IOException e) {
            // A read failure is rethrown unchecked; rows read before it stay in the list.
            throw new RuntimeException(e);
        }
    }

    public List<String[]> getItems() {
        return items;
    }
}
