/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * A location in the tree; writes change the tree at once and return already-completed Tasks. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCounter = new Random().nextLong() >>> 8;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    /** Last path segment; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** child("a/b/c") goes down several levels. */
    public DatabaseReference child(String pathString) {
        List<String> full = new ArrayList<>(path);
        full.addAll(Tree.parsePath(pathString));
        return new DatabaseReference(db, full);
    }

    /** A child with a new unique key; keys made later sort after keys made earlier. */
    public DatabaseReference push() {
        return child(nextPushId());
    }

    private static synchronized String nextPushId() {
        lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
        pushCounter++;
        return encode(lastPushTime, 8) + encode(pushCounter, 12);
    }

    private static String encode(long value, int width) {
        char[] out = new char[width];
        for (int i = width - 1; i >= 0; i--) {
            out[i] = PUSH_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        return new String(out);
    }

    /** Replaces the value here (null removes it). Maps, lists and objects (by field name) become nodes. */
    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, Tree.toData(value)));
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        complete(listener);
    }

    /** The priority is ignored. */
    public void setValue(Object value, Object priority, CompletionListener listener) {
        setValue(value, listener);
    }

    /** Writes each entry (its key may be a child path) and leaves the other children alone; null removes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(child(e.getKey()).path, Tree.toData(e.getValue()));
        }
        return write(writes);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    private Task<Void> write(Map<List<String>, Object> writes) {
        db.write(writes);
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    private void complete(final CompletionListener listener) {
        if (listener != null) FirebaseDatabase.post(() -> listener.onComplete(null, this));
    }
}
