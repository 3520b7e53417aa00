// Stand-in for androidx.credentials.exceptions.GetCredentialException (Jetpack Credential Manager), not served here.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {
    GetCredentialException(String message) {
        super(message);
    }
}
