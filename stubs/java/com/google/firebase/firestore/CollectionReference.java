package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Cloud Firestore collection: added documents stay in memory.
 */
public final class CollectionReference {

    public final List<Object> documents = new ArrayList<>();

    public synchronized void add(Object data) {
        documents.add(data);
    }
}
