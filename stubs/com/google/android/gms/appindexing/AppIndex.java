// Stand-in for Google Play services' App Indexing, which no registry here serves: nothing is sent
// anywhere; it keeps the action being indexed, set by start and cleared by end.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Object API = new Object();
    public static final IndexApi AppIndexApi = new IndexApi();

    public static final class IndexApi {
        private Action current;

        public void start(GoogleApiClient client, Action action) {
            current = action;
        }

        public void end(GoogleApiClient client, Action action) {
            // Ignores both arguments and returns nothing, where Play services returns a
            // PendingResult.
            current = null;
        }

        /** The action indexed now, or null. */
        public Action current() {
            return current;
        }
    }
}
