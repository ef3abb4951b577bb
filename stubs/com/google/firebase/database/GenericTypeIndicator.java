/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * Callers subclass it anonymously (new GenericTypeIndicator<Map<String, Object>>() {}) to name a generic type. */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
