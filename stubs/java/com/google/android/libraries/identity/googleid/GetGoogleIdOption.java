// Stand-in for com.google.android.libraries.identity.googleid.GetGoogleIdOption (Google ID library), not served here.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {
    private final boolean filterByAuthorizedAccounts;
    private final boolean autoSelectEnabled;
    private final String serverClientId;

    private GetGoogleIdOption(Builder builder) {
        this.filterByAuthorizedAccounts = builder.filterByAuthorizedAccounts;
        this.autoSelectEnabled = builder.autoSelectEnabled;
        this.serverClientId = builder.serverClientId;
    }

    public static class Builder {
        private boolean filterByAuthorizedAccounts = true;
        private boolean autoSelectEnabled;
        private String serverClientId;

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            this.autoSelectEnabled = autoSelectEnabled;
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /**
         * The server client id is not checked here; the Google ID library refuses an empty one.
         */
        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(this);
        }
    }
}
