// Stand-in for the phone's storage (its documents provider for shared storage is not in android-all):
// a DocumentsProvider over a local folder, Environment.getExternalStorageDirectory(). A document's id
// is its path below that folder, so the folder "PolarSensorLogger" picked as a tree is
// DocumentsContract.buildTreeDocumentUri(AUTHORITY, "PolarSensorLogger") and its file "syslog.txt" is
// the document "PolarSensorLogger/syslog.txt". It lists, describes, creates and opens (also to append,
// mode "wa") the files of a folder.
package localstorage;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class LocalDocumentsProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE};

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId);
    }

    private static void addRow(MatrixCursor cursor, String documentId) {
        File file = file(documentId);
        // Every file gets text/plain here, while the phone's provider takes the type from the
        // file's extension.
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "text/plain");
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // The phone's external storage provider lists its roots here; this stub throws instead.
        throw new UnsupportedOperationException("the app lists no roots");
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        if (!file(documentId).exists()) {
            throw new FileNotFoundException(documentId);
        }
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        addRow(cursor, documentId);
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        String[] names = file(parentDocumentId).list();
        if (names == null) {
            throw new FileNotFoundException(parentDocumentId);
        }
        Arrays.sort(names);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (String name : names) {
            addRow(cursor, parentDocumentId + "/" + name);
        }
        return cursor;
    }

    // As on the phone, a name already taken in the folder gets " (1)", " (2)", ... appended.
    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File folder = file(parentDocumentId);
        File file = new File(folder, displayName);
        // Unlike the phone, which puts the number before the extension ("syslog (1).txt"), this
        // stub appends it to the whole name ("syslog.txt (1)"), and it always makes a file, even
        // for a folder's MIME type.
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, displayName + " (" + n + ")");
        }
        try {
            if (!file.createNewFile()) {
                throw new FileNotFoundException(file.getPath());
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return parentDocumentId + "/" + file.getName();
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId + "/");
    }
}
