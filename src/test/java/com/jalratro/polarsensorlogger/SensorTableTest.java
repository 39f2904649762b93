/*
 * Builds a real MainActivity and ForegroundService under Robolectric and wraps a simulated device
 * in a SensorInfo table. It then adds six data types in order and reads back the first label of
 * every cell in each row after the header. A cell with no child counts as an empty string, so
 * padding cells show up as "".
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The layout of a sensor's table on the Main tab, MainFragment.SensorInfo.addDataItem. */
@RunWith(RobolectricTestRunner.class)
public class SensorTableTest {
    @Test
    public void valuesFillRowsOfThreeAndPpgTakesARowOfItsOwn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        // SensorInfo and DeviceInfo are inner classes that need outer instances, so the fragment
        // comes from the activity's adapter and the DeviceInfo comes from the created service.
        MainFragment.SensorInfo table = activity.adapter.mainFragment.new SensorInfo(
                service.new DeviceInfo("S", "Sim Sense S", 0, null));
        for (int type : new int[]{1, 4, 8, 16, 64, 32}) { // a Sense's values, in the order the timer adds them
            table.addDataItem(type);
        }

        List<List<String>> rows = new ArrayList<>();
        for (int i = 1; i < table.sensorDataTable.getChildCount(); i++) { // row 0: id, status, battery
            LinearLayout row = (LinearLayout) table.sensorDataTable.getChildAt(i);
            List<String> labels = new ArrayList<>();
            for (int k = 0; k < row.getChildCount(); k++) {
                LinearLayout cell = (LinearLayout) row.getChildAt(k);
                labels.add(cell.getChildCount() > 0 ? ((TextView) cell.getChildAt(0)).getText().toString() : "");
            }
            rows.add(labels);
        }
        // The type added fifth (64) does not join the second row but starts a third row, padded to
        // three cells. PPi, added last, still fills the second row, which is then left with only
        // two cells.
        assertEquals(Arrays.asList(Arrays.asList("HR:", "ACC:", "Gyro:"), Arrays.asList("Magn:", "PPi:"),
                Arrays.asList("PPG:", "", "")), rows);
    }
}
