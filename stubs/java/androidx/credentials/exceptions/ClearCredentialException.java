// Stand-in for androidx.credentials.exceptions.ClearCredentialException (Jetpack Credential Manager), not served here.
package androidx.credentials.exceptions;

public abstract class ClearCredentialException extends Exception {
}
