// Stand-in for androidx.credentials.PublicKeyCredential (Jetpack Credential Manager), not served here.
package androidx.credentials;

import android.os.Bundle;

public class PublicKeyCredential extends Credential {
    private final String authenticationResponseJson;

    public PublicKeyCredential(String authenticationResponseJson) {
        // An empty JSON string is accepted here; the library's constructor throws
        // IllegalArgumentException.
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.authenticationResponseJson = authenticationResponseJson;
    }

    public String getAuthenticationResponseJson() {
        return authenticationResponseJson;
    }
}
