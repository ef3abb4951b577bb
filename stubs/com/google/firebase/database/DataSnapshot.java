/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * An unchangeable view of the data at a location (or of a query's matching children, in query order). */
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object data; // tree node (never changed after creation) or null

    DataSnapshot(DatabaseReference ref, Object data) {
        this.ref = ref;
        this.data = data;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return data != null;
    }

    /** String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt; (keys "0".."n-1"); null if absent. */
    public Object getValue() {
        return Tree.plain(data);
    }

    /** Leaf conversion, or a new instance of the class with each field filled from the child of the same name. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Tree.convert(data, valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        Type type = indicator.getClass().getGenericSuperclass();
        Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        return (T) (arg instanceof Class ? getValue((Class<?>) arg) : getValue());
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef, Tree.get(data, childRef.path.subList(ref.path.size(), childRef.path.size())));
    }

    /** The children in order: by key at a location, in query order for a query. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : Tree.children(data).entrySet()) {
            out.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
        }
        return out;
    }
}
