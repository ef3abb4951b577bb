/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * Holds the tree (seeded from the class path resource /database-seed.json) and delivers listener events. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final String SEED = "/database-seed.json";
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    /** One listener on one query; last is the data it was given last. */
    private static final class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        final boolean once;
        boolean started;
        Object last;

        Registration(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
            this.query = query;
            this.value = value;
            this.child = child;
            this.once = once;
        }
    }

    private FirebaseDatabase() {
        root = loadSeed();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** For tests (the app never calls it): drops every listener and puts the seed data back. */
    public static synchronized void reset() {
        FirebaseDatabase db = getInstance();
        db.registrations.clear();
        db.root = loadSeed();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Tree.parsePath(path));
    }

    private static Object loadSeed() {
        InputStream in = FirebaseDatabase.class.getResourceAsStream(SEED);
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Tree.toData(new Gson().fromJson(reader, Object.class));
        } catch (IOException e) {
            throw new DatabaseException("Cannot read " + SEED, e);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Applies the writes (values already converted by Tree.toData) in order, then lets listeners look. */
    void write(Map<List<String>, Object> writes) {
        for (Map.Entry<List<String>, Object> e : writes.entrySet()) {
            root = Tree.put(root, e.getKey(), 0, e.getValue());
        }
        scheduleDispatch();
    }

    void register(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
        if (value == null && child == null) throw new NullPointerException("listener must not be null");
        registrations.add(new Registration(query, value, child, once));
        scheduleDispatch();
    }

    void unregister(Query query, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if ((r.value == listener || r.child == listener) && query.covers(r.query)) registrations.remove(i);
        }
    }

    private void scheduleDispatch() {
        post(this::dispatch);
    }

    /** Gives each new listener its first events, and each other one the changes since it last heard,
     *  all from the tree as the round began: a write made in a callback is delivered in a later round. */
    private void dispatch() {
        Object data = root;
        for (Registration r : new ArrayList<>(registrations)) {
            if (!registrations.contains(r)) continue; // removed by an earlier callback of this round
            Object now = r.query.evaluate(data);
            if (r.started && Tree.same(r.last, now)) continue;
            Object before = r.started ? r.last : null;
            r.started = true;
            r.last = now;
            if (r.once) registrations.remove(r);
            if (r.value != null) r.value.onDataChange(new DataSnapshot(r.query.getRef(), now));
            else childEvents(r, before, now);
        }
    }

    private static void childEvents(Registration r, Object before, Object now) {
        Map<String, Object> old = Tree.children(before);
        Map<String, Object> cur = Tree.children(now);
        DatabaseReference ref = r.query.getRef();
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!cur.containsKey(e.getKey())) r.child.onChildRemoved(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
        }
        String previous = null;
        for (Map.Entry<String, Object> e : cur.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(ref.child(e.getKey()), e.getValue());
            if (!old.containsKey(e.getKey())) r.child.onChildAdded(snapshot, previous);
            else if (!Tree.same(old.get(e.getKey()), e.getValue())) r.child.onChildChanged(snapshot, previous);
            previous = e.getKey();
        }
    }
}
