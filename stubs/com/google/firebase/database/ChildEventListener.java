/* Stand-in for the Firebase Realtime Database client (not served on Maven Central): an in-memory JSON tree.
 * Receives the children of a location (or of a query) one by one as they are added, changed or removed. */
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
