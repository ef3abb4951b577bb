/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * Thrown for invalid paths and for values that cannot be converted. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
