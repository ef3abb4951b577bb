/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * Helpers for that tree: paths, copy-on-write writes, Java <-> JSON mapping and Firebase's sort order. */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * A node is a TreeMap (never empty, never changed once built: writes copy the maps along the path)
 * or a leaf String/Long/Double/Boolean. null means "no data". Integral numbers are Longs.
 */
final class Tree {
    private static final Pattern INT_KEY = Pattern.compile("0|-?[1-9][0-9]{0,9}");
    /** Firebase key order: keys that are 32-bit integers first (numerically), then the others as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private Tree() {
    }

    private static Long intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    static List<String> parsePath(String path) {
        List<String> out = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) out.add(key);
        }
        return out;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Returns a copy of node with value (already converted by toData; null removes) at path[from..]. */
    static Object put(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEYS);
        if (node instanceof Map) copy.putAll(children(node));
        String key = path.get(from);
        Object child = put(copy.get(key), path, from + 1, value);
        if (child == null) copy.remove(key);
        else copy.put(key, child);
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** Equal data, and for maps also the same child order (query results are ordered maps). */
    static boolean same(Object a, Object b) {
        if (a == b) return true;
        if (!Objects.equals(a, b)) return false;
        return !(a instanceof Map) || new ArrayList<>(children(a).keySet()).equals(new ArrayList<>(children(b).keySet()));
    }

    // ---- Java object -> tree ----

    static Object toData(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) return number((Number) v);
        TreeMap<String, Object> out = new TreeMap<>(KEYS);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putChild(out, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) v) putChild(out, String.valueOf(i++), item);
        } else {
            try {
                // Reads every non-static, non-transient field directly, private ones included, and
                // never calls getters, unlike the Firebase mapper, which uses public getters and
                // public fields.
                for (Field f : fields(v.getClass())) putChild(out, f.getName(), f.get(v));
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Cannot read fields of " + v.getClass().getName(), e);
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void putChild(Map<String, Object> out, String key, Object value) {
        Object data = toData(value);
        if (data != null) out.put(key, data);
    }

    private static Object number(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        double d = n.doubleValue();
        if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return Long.valueOf((long) d);
        return Double.valueOf(d);
    }

    /** Non-static, non-transient fields of c and its superclasses (a subclass field hides a superclass one). */
    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !seen.add(f.getName())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    // ---- tree -> Java object ----

    /** Plain Java value: maps become LinkedHashMaps, maps keyed exactly "0".."n-1" become ArrayLists. */
    static Object plain(Object data) {
        // Firebase also renders a map as a list when all its keys are integers filling more than
        // half of 0..max, with null in the gaps; here any missing key keeps it a map, so keys "0"
        // and "2" give a LinkedHashMap rather than a three-item list.
        if (!(data instanceof Map)) return data;
        Map<String, Object> m = children(data);
        int i = 0;
        boolean list = true;
        for (String key : m.keySet()) {
            if (!key.equals(String.valueOf(i++))) {
                list = false;
                break;
            }
        }
        if (list) {
            List<Object> out = new ArrayList<>();
            for (Object v : m.values()) out.add(plain(v));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    static Object convert(Object data, Class<?> type) {
        if (data == null) return null;
        if (type == Object.class) return plain(data);
        if (type == String.class) {
            if (data instanceof String) return data;
            throw mismatch(data, type);
        }
        if (type == Boolean.class || type == boolean.class) {
            if (data instanceof Boolean) return data;
            throw mismatch(data, type);
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) return convertNumber(data, type);
        if (Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
            Object p = plain(data);
            if (type.isInstance(p)) return p;
            throw mismatch(data, type);
        }
        if (!(data instanceof Map)) throw mismatch(data, type);
        return toObject(children(data), type);
    }

    private static Object convertNumber(Object data, Class<?> type) {
        if (!(data instanceof Number)) throw mismatch(data, type);
        Number n = (Number) data;
        // intValue wraps values outside the 32-bit range without complaint, where the Firebase
        // mapper throws a DatabaseException for them.
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == Number.class) return n;
        throw mismatch(data, type);
    }

    /** A POJO from its no-arg constructor; each field whose name is a key gets that child. */
    private static Object toObject(Map<String, Object> data, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object obj = constructor.newInstance();
            for (Field f : fields(type)) {
                Object value = convert(data.get(f.getName()), f.getType());
                // Fields are assigned directly and setters are never called, unlike the Firebase
                // mapper, which also fills an object through its public setters.
                if (value != null) f.set(obj, value);
            }
            return obj;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + type.getName() + ": " + e, e);
        }
    }

    private static DatabaseException mismatch(Object data, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + data.getClass().getName() + " to " + type.getName());
    }

    // ---- query order: null, false, true, numbers, strings, objects ----

    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
