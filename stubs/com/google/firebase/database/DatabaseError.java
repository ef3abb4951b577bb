/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * The in-memory tree never refuses a read; errors only come from fromException (GeoFire uses it). */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError("User code called from the Firebase Database runloop threw an exception:\n" + e.getMessage());
    }

    public String getMessage() {
        return message;
    }
}
