// Stand-in for androidx.credentials.CredentialManagerCallback (Jetpack Credential Manager), not served here.
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {
    void onResult(R result);

    void onError(E e);
}
