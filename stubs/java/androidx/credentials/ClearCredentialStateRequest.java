// Stand-in for androidx.credentials.ClearCredentialStateRequest (Jetpack Credential Manager), not served here.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
