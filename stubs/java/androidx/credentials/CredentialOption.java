// Stand-in for androidx.credentials.CredentialOption (Jetpack Credential Manager), not served here:
// the type of an option in a GetCredentialRequest.
package androidx.credentials;

public abstract class CredentialOption {
}
