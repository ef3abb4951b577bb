/** Stand-in for a Firebase Storage reference (not served here): a slash path naming a file under FirebaseStorage's folder. */
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** A reference below this one; "a//b/" and "a/b" name the same object. */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(joined.toString());
    }

    /** Uploads the file behind a file: URI to this path; the work and all callbacks run on the main looper. */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(uri, file());
        task.start();
        return task;
    }

    /** Succeeds with a file: URI of the stored object, fails when nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File file = file();
                if (path.isEmpty() || !file.isFile()) {
                    source.setException(new FileNotFoundException("Object does not exist at location: " + path));
                } else {
                    source.setResult(Uri.fromFile(file));
                }
            }
        });
        return source.getTask();
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }
}
