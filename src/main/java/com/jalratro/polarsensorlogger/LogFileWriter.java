/*
 * Appends lines to a named text file inside a folder the user granted through the document tree.
 * The constructor finds or creates the file and opens it once in append mode. Each write() call
 * then prefixes a local timestamp and flushes immediately.
 */
package com.jalratro.polarsensorlogger;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileWriter {

    /*
        Appends timestamped lines to a text file in the selected directory:
            logFileWriter = new LogFileWriter(context, directoryUri, "Filename.txt");
            logFileWriter.write("text to write to file");
        A newline is appended to each written line.
     */
    static final String TAG = LogFileWriter.class.getSimpleName();
    OutputStreamWriter osw;
    Context context;

    public LogFileWriter(Context context, Uri pslDirectoryUri, String filename) {
        // With a null directory URI, or if opening fails, osw stays null and every later write()
        // does nothing.
        if (pslDirectoryUri!=null) {
            DocumentFile directory = DocumentFile.fromTreeUri(context, pslDirectoryUri);
            // An existing file with this name is reused; otherwise a new text/plain file is
            // created.
            DocumentFile file = directory.findFile(filename);
            if (file == null) {
                file = directory.createFile("text/plain", filename);
            }
            try {
                // The "wa" mode appends, so earlier content in an existing file is kept.
                OutputStream outputStream = context.getContentResolver().openOutputStream(file.getUri(), "wa");
                osw = new OutputStreamWriter(outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.context = context;
    }

    public void write(String str) {
        if (osw!=null) {
            // The timestamp is local time to the second, with a literal T and no time zone.
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = new Date();
            Log.d(TAG, str);
            try {
                osw.write(formatter1.format(date) + ": " + str + "\n");
                // Flushing after every line puts the data in the file straight away, since the
                // writer is never closed here.
                osw.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
