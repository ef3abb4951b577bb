/** Stand-in for the Firebase Storage client (not served on Maven Central, needs a Firebase project): objects are files under a local folder. */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** System property "syvotix.storage.dir", else <java.io.tmpdir>/syvotix-storage; read on every use. */
    static File folder() {
        String dir = System.getProperty("syvotix.storage.dir");
        if (dir == null || dir.isEmpty()) {
            return new File(System.getProperty("java.io.tmpdir"), "syvotix-storage");
        }
        return new File(dir);
    }
}
