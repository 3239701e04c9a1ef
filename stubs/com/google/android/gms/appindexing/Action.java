// Stand-in for Google Play services' App Indexing Action, which no registry here serves: a plain
// record of what the caller built.
package com.google.android.gms.appindexing;

public class Action {
    /**
     * Public fields let tests read the built action back, which Play services' Action does not
     * offer.
     */
    public final String type;
    public final Thing object;
    public final String status;

    private Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            this.status = status;
            return this;
        }

        public Action build() {
            return new Action(type, object, status);
        }
    }
}
