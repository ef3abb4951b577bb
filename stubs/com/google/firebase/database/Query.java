/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * A location plus an optional order, bounds and limit; it selects children of that location. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private String orderBy;          // null (default order: by key), "child" or "value"
    private List<String> orderChild; // path inside each child for orderByChild
    private Object start, end;       // bounds (String)
    private int limit;               // the last n children; 0 = no limit

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.orderChild = orderChild;
        q.start = start;
        q.end = end;
        q.limit = limit;
        return q;
    }

    /** The location this query reads (not filtered). */
    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public Query orderByChild(String childPath) { return ordered("child", Tree.parsePath(childPath)); }
    public Query orderByValue() { return ordered("value", null); }

    private Query ordered(String by, List<String> childPath) {
        Query q = copy();
        q.orderBy = by;
        q.orderChild = childPath;
        return q;
    }

    public Query startAt(String value) { return bounded(value, true, false); }
    public Query endAt(String value) { return bounded(value, false, true); }
    public Query equalTo(String value) { return bounded(value, true, true); }

    private Query bounded(Object value, boolean isStart, boolean isEnd) {
        Query q = copy();
        if (isStart) q.start = value;
        if (isEnd) q.end = value;
        return q;
    }

    public Query limitToLast(int n) {
        Query q = copy();
        q.limit = n;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.register(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.register(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unregister(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unregister(this, listener);
    }

    private boolean filtered() {
        return orderBy != null || start != null || end != null || limit > 0;
    }

    /** A registration made on q is removed here: same query, or this is the plain location of q. */
    boolean covers(Query q) {
        return path.equals(q.path) && (!filtered() || spec().equals(q.spec()));
    }

    private List<Object> spec() {
        return Arrays.asList(orderBy, orderChild, start, end, limit);
    }

    /** The data this query sees in root: the node itself, or an ordered map of the matching children. */
    Object evaluate(Object root) {
        Object node = Tree.get(root, path);
        if (!filtered()) return node;
        List<Map.Entry<String, Object>> kids = new ArrayList<>();
        for (Map.Entry<String, Object> e : Tree.children(node).entrySet()) {
            if ((start == null || compareToBound(e, start) >= 0) && (end == null || compareToBound(e, end) <= 0)) kids.add(e);
        }
        Collections.sort(kids, (a, b) -> {
            int c = Tree.compareValues(sortValue(a), sortValue(b));
            return c != 0 ? c : Tree.KEYS.compare(a.getKey(), b.getKey());
        });
        if (limit > 0 && kids.size() > limit) {
            kids = kids.subList(kids.size() - limit, kids.size());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kids) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object sortValue(Map.Entry<String, Object> child) {
        if ("value".equals(orderBy)) return child.getValue();
        if ("child".equals(orderBy)) return Tree.get(child.getValue(), orderChild);
        return null; // default order: every child ties, so keys decide
    }

    private int compareToBound(Map.Entry<String, Object> child, Object bound) {
        return Tree.compareValues(sortValue(child), bound);
    }
}
