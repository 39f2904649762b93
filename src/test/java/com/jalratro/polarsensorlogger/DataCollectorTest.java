/*
 * Drives DataCollector directly: it starts streams for a device id, pushes samples, and then reads
 * back the one file written for that device and type. lines() finalizes all of the device's
 * streams before listing the folder, so every check reads a finished file, and a stream must be
 * started before its samples arrive. Phone stamps are compared as local-time strings built with
 * the same pattern the files use, so the tests hold in any time zone.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.polar.sdk.api.model.PolarHrData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** DataCollector's file formats and timestamps, written into a folder of the phone's storage. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectorTest {
    /**
     * The value ends in exactly 123 ms, so the millisecond field shows up in the stamps: T /
     * 1_000_000 = 1_700_000_000_123 ms.
     */
    private static final long T = 1_700_000_000_123_000_000L; // ns since the epoch

    private File folder;
    private DataCollector collector;

    @Before
    public void setUp() {
        collector = new DataCollector(RuntimeEnvironment.getApplication(), RecordingHost.folderUri());
        folder = new File(Environment.getExternalStorageDirectory(), RecordingHost.FOLDER);
    }

    // the local time of ms milliseconds since the epoch, as the files show it
    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(ms));
    }

    private List<String> lines(String device, String tag) throws Exception {
        // Each call finalizes the device's streams again, which happens once per type read for H.
        collector.finalizeAllStreams(device, null);
        // Names are the device, eight digits, six digits and the tag, joined by underscores;
        // exactly one file must match.
        File[] files = folder.listFiles((dir, name) -> name.matches(device + "_\\d{8}_\\d{6}_" + tag));
        assertEquals(1, files.length);
        return Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void hrHeaderFollowsTheFeatureBitsAndRrContinuesFromTheFirstHr() throws Exception {
        // The second argument is a set of feature bits. As asserted below, 0x100 adds the HRV
        // column, 0x300 adds a breathing column as well, and 0 leaves only HR.
        collector.startHrStream("H", 0x100);
        collector.startRrStream("H");
        collector.streamHrRr(T, new PolarHrData(75, Arrays.asList(800, 820), true), 12.34, null);
        collector.streamHrRr(T + 1_000_000_000L, new PolarHrData(76, Arrays.asList(810), true), 12.0, null);
        long ms = T / 1_000_000L;
        // HRV is written with one decimal, so 12.34 becomes 12.3 and 12.0 stays 12.0.
        assertEquals(Arrays.asList("Phone timestamp;HR [bpm];HRV [ms];", time(ms) + ";75;12.3",
                time(ms + 1000) + ";76;12.0"), lines("H", "HR"));
        // RR stamps start at the first HR time and add up the intervals: 800 is stamped at ms, 820
        // at ms + 800, and the next packet's 810 at ms + 800 + 820 = ms + 1620, not at that
        // packet's own ms + 1000.
        assertEquals(Arrays.asList("Phone timestamp;RR-interval [ms]", time(ms) + ";800",
                time(ms + 800) + ";820", time(ms + 1620) + ";810"), lines("H", "RR"));

        collector.startHrStream("B", 0x300);
        collector.streamHrRr(T, new PolarHrData(60, Arrays.asList(1000), true), 20.0, 0.25);
        // The breathing value is written with six decimals, so 0.25 becomes 0.250000.
        assertEquals(Arrays.asList("Phone timestamp;HR [bpm];HRV [ms];Breathing interval [rpm];",
                time(ms) + ";60;20.0;0.250000"), lines("B", "HR"));
        collector.startHrStream("N", 0);
        assertEquals(Arrays.asList("Phone timestamp;HR [bpm];"), lines("N", "HR"));
    }

    @Test
    public void sensorSamplesAreStampedFromThePhoneClockAtTheFirstSample() throws Exception {
        collector.startAccStream("S");
        collector.startEcgStream("S");
        collector.startGyroStream("S");
        long before = System.currentTimeMillis();
        // The three sensor clocks differ (5 s, 9 s and 7 s), yet each stream's first sample is
        // stamped with the phone time read between before and after.
        collector.streamAcc(5_000_000_000L, 1, -2, 3);
        collector.streamEcg(9_000_000_000L, 100);
        collector.streamGyro(7_000_000_000L, 1.5f, -0.25f, 2f);
        long after = System.currentTimeMillis();
        collector.streamAcc(5_005_000_000L, 4, 5, 6);
        collector.streamEcg(9_002_000_000L, -50);
        collector.streamGyro(7_040_000_000L, 0f, 0f, 0f);

        List<String> acc = lines("S", "ACC");
        assertEquals("Phone timestamp;sensor timestamp [ns];X [mg];Y [mg];Z [mg]", acc.get(0));
        String[] first = acc.get(1).split(";");
        long anchor = anchor(acc.get(1));
        assertTrue(anchor >= before && anchor <= after);
        assertArrayEquals(new String[]{time(anchor), "5000000000", "1", "-2", "3"}, first);
        // Later samples add the sensor-time delta to that anchor: 5_005_000_000 - 5_000_000_000 ns
        // = 5 ms.
        assertEquals(time(anchor + 5) + ";5005000000;4;5;6", acc.get(2));

        List<String> ecg = lines("S", "ECG");
        assertEquals("Phone timestamp;sensor timestamp [ns];timestamp [ms];ecg [uV]", ecg.get(0));
        // The ECG file adds the milliseconds since the stream's first sample: 0.0, then
        // (9_002_000_000 - 9_000_000_000) / 1e6 = 2.0.
        assertTrue(ecg.get(1).endsWith(";9000000000;0.0;100"));
        assertTrue(ecg.get(2).endsWith(";9002000000;2.0;-50"));
        List<String> gyro = lines("S", "GYRO");
        assertTrue(gyro.get(1).endsWith(";7000000000;1.5;-0.25;2.0"));
        // The gyro sensor delta is 40_000_000 ns, so the second line is stamped 40 ms after its
        // own anchor.
        assertEquals(time(anchor(gyro.get(1)) + 40) + ";7040000000;0.0;0.0;0.0", gyro.get(2));
    }

    /**
     * Parses a line's phone stamp back to epoch ms; the pattern keeps milliseconds, so nothing is
     * lost.
     */
    private static long anchor(String line) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(line.split(";")[0]).getTime();
    }

    @Test
    public void ppgStatusBitsBlankInactiveChannelsAndPpiKeepsItsReceiveTime() throws Exception {
        collector.startPpgStream("P");
        // With status 0b101, the second and fourth values are written as Integer.MIN_VALUE and the
        // first and third are kept; with status 0, all three values of the next sample are kept as
        // they are.
        collector.streamPpg(3_000_000_000L, Arrays.asList(10, 20, 30, 40), 7, 4, 0b101);
        collector.streamPpg(3_100_000_000L, Arrays.asList(11, 21, 31), 8, 0, 0L);
        List<String> ppg = lines("P", "PPG");
        assertEquals("Phone timestamp;sensor timestamp [ns];channel 0;channel 1;channel 2;ambient", ppg.get(0));
        int blank = Integer.MIN_VALUE;
        assertTrue(ppg.get(1).endsWith(";3000000000;10;" + blank + ";30;" + blank + ";7;4;"));
        assertTrue(ppg.get(2).endsWith(";3100000000;11;21;31;8;"));

        collector.startPpiStream("P");
        // The booleans are written as 1 and 0, and the stamp is T itself in ms, not a time taken
        // when the line is written.
        collector.streamPpi(T, 812, 10, true, false, true, 74);
        assertEquals(Arrays.asList("Phone Data RX timestamp;PP-interval [ms];error estimate [ms];blocker;contact;contact;hr [bpm]",
                time(T / 1_000_000L) + ";812;10;1;0;1;74"), lines("P", "PPI"));
    }
}
