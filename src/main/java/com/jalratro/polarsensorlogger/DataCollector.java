/*
 * Records Polar sensor data into one semicolon-separated text file per stream type, created in a
 * user-chosen document tree, and then shares the finished files. A caller first runs a start
 * method for each wanted stream type, which opens the file, writes its header row and resets that
 * type's timestamp state. The matching stream method then appends one CRLF-terminated row per
 * sample, or one per interval for RR. Each row gets a phone wall-clock timestamp derived from the
 * sensor clock. finalizeAllStreams closes every open file, empties the stream map and offers the
 * files through a multi-file send intent.
 */
package com.jalratro.polarsensorlogger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;

import androidx.documentfile.provider.DocumentFile;

import com.polar.sdk.api.model.PolarHrData;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

class DataCollector {
    static final String TAG = DataCollector.class.getSimpleName();

    public enum StreamType {
        ACC,
        GYRO,
        MAGN,
        PPG,
        PPI,
        AGS,
        BIOZ,
        MARKER,
        ECG,
        HR,
        RR
    }

    Context context;
    /**
     * One open file per stream type: the DocumentFile supplies the URI for sharing, and the
     * OutputStream receives the rows. Every stream and start method looks up its type here, so a
     * stream method called before its start method fails with a NullPointerException.
     */
    private final Map<StreamType, Pair<DocumentFile, OutputStream>> streams = new HashMap<>();
    Uri fileSaveDirectory;

    public DataCollector(Context context, Uri filePath) {
        this.context = context;
        fileSaveDirectory = filePath;
    }



    /**
     * Second-resolution stamp in the default time zone, used both in file names and in the share
     * subject.
     */
    private String getCurrentDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * For example, deviceId "A B" with tag "ACC" gives "A_B_" + date-time + "_ACC"; an empty tag
     * leaves off the trailing underscore and tag.
     */
    private Pair<DocumentFile, OutputStream> startNewStreamWithTag(String tag, String deviceId) throws IOException {
        String dateTime = getCurrentDateTime();
        String fileName = deviceId.replace(' ', '_') + "_" + dateTime;
        if(!tag.isEmpty())
            fileName += "_" + tag;
        return startNewStreamWithName(fileName);
    }

    /**
     * fileSaveDirectory must be a tree URI the app has access to; if createFile returns null,
     * getUri throws a NullPointerException.
     */
    private Pair<DocumentFile, OutputStream> startNewStreamWithName(String fileName) throws IOException {
        DocumentFile saveDirectoryDocFile = DocumentFile.fromTreeUri(context, fileSaveDirectory);
        DocumentFile streamFile = saveDirectoryDocFile.createFile("text/plain", fileName);
        Uri streamFileUri = streamFile.getUri();

        // Mode "wa" opens the new document for writing in append mode.
        OutputStream stream = context.getContentResolver().openOutputStream(streamFileUri, "wa");
        return Pair.create(streamFile, stream);
    }

    void startAccStream(String deviceId) throws IOException {
        timeStampAcc = new TimeStamp();
        streams.put(StreamType.ACC, startNewStreamWithTag("ACC", deviceId));
        // The header row is written at once, so it always comes before any data rows that the
        // stream methods append.
        Objects.requireNonNull(streams.get(StreamType.ACC)).second.write("Phone timestamp;sensor timestamp [ns];X [mg];Y [mg];Z [mg]\r\n".getBytes());
    }

    void startGyroStream(String deviceId) throws IOException {
        timeStampGyro = new TimeStamp();
        streams.put(StreamType.GYRO, startNewStreamWithTag("GYRO", deviceId));
        Objects.requireNonNull(streams.get(StreamType.GYRO)).second.write("Phone timestamp;sensor timestamp [ns];X [dps];Y [dps];Z [dps]\r\n".getBytes());
    }

    void startMagnStream(String deviceId) throws IOException {
        timeStampMagn = new TimeStamp();
        streams.put(StreamType.MAGN, startNewStreamWithTag("MAGN", deviceId));
        Objects.requireNonNull(streams.get(StreamType.MAGN)).second.write("Phone timestamp;sensor timestamp [ns];X [G];Y [G];Z [G]\r\n".getBytes());
    }

    void startPpgStream(String deviceId) throws IOException {
        timeStampPpg = new TimeStamp();
        streams.put(StreamType.PPG, startNewStreamWithTag("PPG", deviceId));
        Objects.requireNonNull(streams.get(StreamType.PPG)).second.write("Phone timestamp;sensor timestamp [ns];channel 0;channel 1;channel 2;ambient\r\n".getBytes());
    }

    void startPpiStream(String deviceId) throws IOException {
        timeStampPpi = new TimeStamp();
        streams.put(StreamType.PPI, startNewStreamWithTag("PPI", deviceId));
        Objects.requireNonNull(streams.get(StreamType.PPI)).second.write("Phone Data RX timestamp;PP-interval [ms];error estimate [ms];blocker;contact;contact;hr [bpm]\r\n".getBytes());
    }

    void startEcgStream(String deviceId) throws IOException {
        timeStampEcg = new TimeStamp();
        streams.put(StreamType.ECG, startNewStreamWithTag("ECG", deviceId));
        Objects.requireNonNull(streams.get(StreamType.ECG)).second.write("Phone timestamp;sensor timestamp [ns];timestamp [ms];ecg [uV]\r\n".getBytes());
    }

    void startHrStream(String deviceId, int features) throws IOException {
        timeStampHr = new TimeStamp();
        streams.put(StreamType.HR, startNewStreamWithTag("HR", deviceId));
        
        // Create header based on enabled features
        StringBuilder header = new StringBuilder("Phone timestamp;HR [bpm];");
        
        // Add columns based on enabled features
        if ((features & ForegroundService.DATATYPE_HRV) == ForegroundService.DATATYPE_HRV) {
            header.append("HRV [ms];");
        }
        if ((features & ForegroundService.DATATYPE_BI) == ForegroundService.DATATYPE_BI) {
            header.append("Breathing interval [rpm];");
        }
        
        // Add newline
        header.append("\r\n");
        
        // The HR header gains one optional column per feature bit; for example, with only
        // DATATYPE_HRV set it reads "Phone timestamp;HR [bpm];HRV [ms];". streamHrRr adds values
        // only when they are non-null, so callers must pass non-null values exactly for the
        // enabled features to keep columns aligned.
        Objects.requireNonNull(streams.get(StreamType.HR)).second.write(header.toString().getBytes());
    }

    void startRrStream(String deviceId) throws IOException {
        // Zero marks the RR clock as unset, so the next streamHrRr call anchors it to that call's
        // timestamp.
        timeStampRr = 0;
        streams.put(StreamType.RR, startNewStreamWithTag("RR", deviceId));
        Objects.requireNonNull(streams.get(StreamType.RR)).second.write("Phone timestamp;RR-interval [ms]\r\n".getBytes());
    }

    private void startMarkerStream(String deviceId) throws IOException {
        // The device id slot gets "MARKER" and the tag is empty, so the file is named "MARKER_" +
        // date-time.
        streams.put(StreamType.MARKER, startNewStreamWithTag("", "MARKER"));
        Objects.requireNonNull(streams.get(StreamType.MARKER)).second.write("Phone timestamp;Marker start/stop\r\n".getBytes());
    }

    /**
     * Takes epoch nanoseconds and divides by 1,000,000 to get epoch milliseconds, which
     * SimpleDateFormat accepts as a Number; for example, 1,500,000,000 ns becomes 1,500 ms, which
     * prints as 1.5 s after the epoch in local time.
     */
    String timestampToString(long nanos) {
        nanos /= 1000000L;
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.GERMAN).format(nanos);
    }

    String getCurrentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.GERMAN).format(new Date());
    }

    /**
     * Anchor between the sensor clock and the phone clock: offset holds the first sensor
     * timestamp, and phone holds the wall clock at that moment in nanoseconds. An offset of zero
     * means the stream has no anchor yet.
     */
    static class TimeStamp {
        long phone;
        long offset;
    }

    TimeStamp timeStampAcc;
    TimeStamp timeStampGyro;
    TimeStamp timeStampMagn;
    TimeStamp timeStampEcg;
    /**
     * Running RR timestamp in epoch nanoseconds, advanced by each written interval so that
     * consecutive HR callbacks continue one timeline.
     */
    long timeStampRr;
    TimeStamp timeStampPpi;
    TimeStamp timeStampPpg;
    TimeStamp timeStampHr;

    /**
     * The first sample anchors the stream. Each later sample's phone time is the anchor's wall
     * clock plus the sensor time elapsed since the first sample, so phone timestamps follow the
     * sensor's spacing rather than callback delivery times.
     */
    void streamAcc(long timeStamp, int x, int y, int z) throws IOException {
        if (timeStampAcc.offset == 0) {
            timeStampAcc.offset = timeStamp;
            timeStampAcc.phone = (new Date()).getTime() * 1000000;
        }
        // Example: first sample at sensor 1,000 ns sets offset 1,000 and phone P; a later sample
        // at 21,000,000 ns is printed as P plus 20,999,000 ns, which is about 21 ms after P.
        String line = timestampToString(timeStampAcc.phone + (timeStamp - timeStampAcc.offset)) + ";" + timeStamp + ";" + x + ";" + y + ";" + z + "\r\n";
        Objects.requireNonNull(streams.get(StreamType.ACC)).second.write(line.getBytes());
    }

    void streamGyro(long timeStamp, float x, float y, float z) throws IOException {
        if (timeStampGyro.offset == 0) {
            timeStampGyro.offset = timeStamp;
            timeStampGyro.phone = (new Date()).getTime() * 1000000;
        }
        String line = timestampToString(timeStampGyro.phone + (timeStamp - timeStampGyro.offset)) + ";" + timeStamp + ";" + x + ";" + y + ";" + z + "\r\n";
        Objects.requireNonNull(streams.get(StreamType.GYRO)).second.write(line.getBytes());
    }

    void streamMagn(long timeStamp, float x, float y, float z) throws IOException {
        if (timeStampMagn.offset == 0) {
            timeStampMagn.offset = timeStamp;
            timeStampMagn.phone = (new Date()).getTime() * 1000000;
        }
        String line = timestampToString(timeStampMagn.phone + (timeStamp - timeStampMagn.offset)) + ";" + timeStamp + ";" + x + ";" + y + ";" + z + "\r\n";
        Objects.requireNonNull(streams.get(StreamType.MAGN)).second.write(line.getBytes());
    }

    void streamEcg(long timeStamp, int microVolts) throws IOException {
        if (timeStampEcg.offset == 0) {
            timeStampEcg.offset = timeStamp;
            timeStampEcg.phone = (new Date()).getTime() * 1000000;
        }
        // The nanosecond difference from the first ECG sample, divided by 1,000,000, fills the
        // millisecond column; for example, 4,000,000 ns after the first sample writes 4.0.
        float timestampSec = (timeStamp - timeStampEcg.offset) / 1000000.0f;
        String line = timestampToString(timeStampEcg.phone + (timeStamp - timeStampEcg.offset)) + ";" + timeStamp + ";" + timestampSec + ";" + microVolts + "\r\n";
        Objects.requireNonNull(streams.get(StreamType.ECG)).second.write(line.getBytes());
    }

    /**
     * timeStamp must already be epoch nanoseconds, because the HR row formats it directly without
     * the offset anchoring the other streams use.
     */
    void streamHrRr(long timeStamp, PolarHrData data, Double hrv, Double breathingInterval) throws IOException {
        if (timeStampRr == 0) {
            timeStampRr = timeStamp;
        }
        String line = timestampToString(timeStamp) + ";" + data.hr;
        if (hrv != null) {
            // String.format uses the default locale, so the decimal separator may be a comma; HRV
            // gets one decimal place, and the breathing interval gets the six decimal places of
            // %f.
            line += ";" + String.format("%.1f", hrv);
        }
        if (breathingInterval != null) {
            line += ";" + String.format("%f", breathingInterval);
        }
        line += "\r\n";
        Objects.requireNonNull(streams.get(StreamType.HR)).second.write(line.getBytes());

        // RR rows are written only when an RR file is open. Each interval is stamped with the
        // running clock, which then advances by that interval; for example, starting at T with
        // intervals 800 and 820 ms gives rows at T and T+800 ms and leaves the clock at T+1620 ms.
        if (data.rrsMs.size() > 0 && streams.get(StreamType.RR) != null) {
            for (int interval : data.rrsMs) {
                line = timestampToString(timeStampRr) + ";" + interval + "\r\n";
                Objects.requireNonNull(streams.get(StreamType.RR)).second.write(line.getBytes());
                timeStampRr += interval * 1000000L;
                Log.d(TAG, line);
            }
        }
    }

    /**
     * Unlike streamHrRr, no state is kept between calls: each call restarts at the given timestamp
     * and advances only a local copy.
     */
    void streamRr(long timeStamp, PolarHrData data) throws IOException {
        if (data.rrsMs.size() > 0) {
            for (int interval : data.rrsMs) {
                String line;
                line = timestampToString(timeStamp) + ";" + interval + "\r\n";
                Objects.requireNonNull(streams.get(StreamType.RR)).second.write(line.getBytes());
                timeStamp += interval * 1000000L;
            }
        }
    }

    /**
     * When more than three samples arrive, bit i of status tells whether channel i is active, and
     * inactive channels are written as Integer.MIN_VALUE. For example, status 0b101 with four
     * samples writes channel 1 as MIN_VALUE and keeps channels 0, 2 and 3. In that case
     * numChannels is also appended after ambient.
     */
    void streamPpg(long timeStamp, List<Integer> samples, int ambient, int numChannels, long status) throws IOException {
        if (timeStampPpg.offset == 0) {
            timeStampPpg.offset = timeStamp;
            timeStampPpg.phone = (new Date()).getTime() * 1000000;
        }
        StringBuilder line = new StringBuilder();
        line.append(timestampToString(timeStampPpg.phone + (timeStamp - timeStampPpg.offset))).append(";");
        line.append(timeStamp).append(";");
        for (int i = 0; i < samples.size(); ++i) {
            int val = samples.get(i);
            if (samples.size() > 3) {
                boolean isActive = (status >> i & 0x01) != 0;
                if (!isActive) {
                    val = Integer.MIN_VALUE;
                }
            }
            line.append(val).append(";");
        }
        line.append(ambient).append(";");
        if (samples.size() > 3) {
            line.append(numChannels).append(";");
        }
        line.append("\r\n");
        Objects.requireNonNull(streams.get(StreamType.PPG)).second.write(line.toString().getBytes());
    }

    /**
     * The anchor is set on the first sample, but the row below formats the given timestamp
     * directly, so it must already be epoch nanoseconds.
     */
    void streamPpi(long timeStamp, int ppInMs, int errorEstimateInMs, boolean blockerBit, boolean contactStatus, boolean contactStatusSupported, int hr) throws IOException {
        if (timeStampPpi.offset == 0) {
            timeStampPpi.offset = timeStamp;
            timeStampPpi.phone = (new Date()).getTime() * 1000000;
        }
        // Booleans are written as 1 or 0, in the same column order as the PPI header.
        String line = timestampToString(timeStamp) + ";" + ppInMs + ";" + errorEstimateInMs + ";" + (blockerBit ? 1 : 0) + ";" + (contactStatus ? 1 : 0) + ";" + (contactStatusSupported ? 1 : 0) + ";" + hr + "\r\n";
        Objects.requireNonNull(streams.get(StreamType.PPI)).second.write(line.getBytes());
    }

    /**
     * Opens the marker file on first use, then appends a row with the current phone time and
     * MARKER_START or MARKER_STOP.
     */
    void marker(boolean isStartTime) throws IOException {
        if (!streams.containsKey(StreamType.MARKER)) {
            startMarkerStream("MARKER");
        }

        if (streams.containsKey(StreamType.MARKER)) {
            String line = getCurrentTimestamp();
            line += ";MARKER" + (isStartTime ? "_START " : "_STOP ");
            line += "\r\n";
            Objects.requireNonNull(streams.get(StreamType.MARKER)).second.write(line.getBytes());
        }
    }

    /**
     * Closes each stream and gathers its URI for sharing. If a close throws, the streams after it
     * stay open and the map is not cleared.
     */
    void finalizeAllStreams(String deviceId, Context context) throws IOException {
        ArrayList<Uri> uriList = new ArrayList<>();
        for (Map.Entry<StreamType, Pair<DocumentFile, OutputStream>> streamEntry : streams.entrySet()) {
            streamEntry.getValue().second.close();
            uriList.add(streamEntry.getValue().first.getUri());
        }
        // Clearing the map means the next session's start methods begin with no leftover entries,
        // and a later marker call opens a new marker file.
        streams.clear();

        // With no streams started, nothing is shared.
        if(uriList.size() == 0) {
            return;
        }

        Intent fileToShare = new Intent();
        fileToShare.setAction(Intent.ACTION_SEND_MULTIPLE);
        String dateTime = getCurrentDateTime();
        fileToShare.putExtra(Intent.EXTRA_SUBJECT, dateTime + "_" + deviceId);
        fileToShare.setType("text/plain");

        // A Builder with nothing enabled yields a VM policy with no checks, and it replaces
        // whatever policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        fileToShare.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        // The share chooser is only started when a context is given; the files are closed and the
        // map cleared either way.
        if (context != null) {
            context.startActivity(fileToShare);
        }
    }
}
