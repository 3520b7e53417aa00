// Stand-in for androidx.credentials.exceptions.NoCredentialException (Jetpack Credential Manager), not
// served here: what a credential request gets when the device has no credential for it.
package androidx.credentials.exceptions;

public class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
