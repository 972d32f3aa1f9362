/*
 * Keeps one instance per database name and one in-memory collection per path, each made on its
 * first request; any path, even null or a document path, is accepted, where Firestore rejects such
 * a path with an exception.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore: each named database keeps its collections in memory, nothing is
 * sent.
 */
public final class FirebaseFirestore {

    private static final Map<String, FirebaseFirestore> DATABASES = new HashMap<>();

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance(String database) {
        FirebaseFirestore firestore = DATABASES.get(database);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            DATABASES.put(database, firestore);
        }
        return firestore;
    }

    public synchronized CollectionReference collection(String path) {
        CollectionReference collection = collections.get(path);
        if (collection == null) {
            collection = new CollectionReference();
            collections.put(path, collection);
        }
        return collection;
    }
}
