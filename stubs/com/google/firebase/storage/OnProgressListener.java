/** Stand-in for the Firebase Storage progress callback (Firebase Storage is not served here). */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
