/** Stand-in for a Firebase Storage upload (not served here): copies a local file into the storage folder in chunks, reporting progress. */
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** All state is touched on the main looper only. */
public class UploadTask {

    private static final int CHUNK = 64 * 1024;

    /**
     * Carries only the two byte counts, unlike Firebase's snapshot, which also gives the metadata,
     * the storage reference and the task.
     */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Uri uri;
    private final File target;
    private final File partial;

    private InputStream in;
    private OutputStream out;
    private long total;
    private long transferred;
    private TaskSnapshot lastProgress;
    private boolean done;

    UploadTask(Uri uri, File target) {
        this.uri = uri;
        this.target = target;
        this.partial = new File(target.getPath() + ".part");
    }

    void start() {
        // Opening, copying and every callback run on the main looper, where Firebase does the
        // upload work on its own background threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    open();
                    handler.post(step);
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    /** Copies one chunk, tells the progress listeners, and queues the next chunk (or finishes). */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            try {
                byte[] buffer = new byte[CHUNK];
                int n = in.read(buffer);
                if (n < 0) {
                    finish();
                    return;
                }
                out.write(buffer, 0, n);
                transferred += n;
                lastProgress = new TaskSnapshot(transferred, Math.max(total, transferred));
                for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
                    listener.onProgress(lastProgress);
                }
                handler.post(this);
            } catch (IOException e) {
                fail(e);
            }
        }
    };

    private void open() throws IOException {
        String scheme = uri.getScheme();
        // Only file: URIs and URIs with no scheme are read; Firebase's putFile also accepts
        // content: URIs, which it opens through the content resolver.
        if ((scheme != null && !scheme.equals("file")) || uri.getPath() == null) {
            throw new FileNotFoundException("Only file: URIs can be uploaded here: " + uri);
        }
        File source = new File(uri.getPath());
        in = new FileInputStream(uri.getPath());
        total = source.length();
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        out = new FileOutputStream(partial);
    }

    private void finish() throws IOException {
        close();
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot replace " + target);
        }
        if (!partial.renameTo(target)) {
            throw new IOException("Cannot store " + target);
        }
        done = true;
        source.setResult(new TaskSnapshot(transferred, transferred));
    }

    private void fail(IOException e) {
        close();
        partial.delete();
        done = true;
        source.setException(e);
    }

    private void close() {
        try {
            if (in != null) in.close();
        } catch (IOException ignored) {
        }
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        in = null;
        out = null;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    /** Called per copied chunk; when added after the upload ended, called once with the last chunk's snapshot. */
    public UploadTask addOnProgressListener(final OnProgressListener<? super TaskSnapshot> listener) {
        if (!done) {
            progressListeners.add(listener);
        } else if (lastProgress != null) {
            final TaskSnapshot snapshot = lastProgress;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(snapshot);
                }
            });
        }
        return this;
    }
}
