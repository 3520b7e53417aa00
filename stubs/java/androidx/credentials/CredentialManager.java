// Stand-in for androidx.credentials.CredentialManager (Jetpack Credential Manager with the Google
// sign-in provider), not served here. It answers as a device without a signed-in account: a request
// fails with NoCredentialException. Only a test's own call of setSignedInAccount(credential) puts a
// credential on the device; a request then answers it. Answers come on the given executor.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {
    private static volatile Credential signedInAccount;

    /** For tests: the credential signed in on this device (null: none, the default). */
    public static void setSignedInAccount(Credential credential) {
        signedInAccount = credential;
    }

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * The request's options and the cancellation signal are ignored here; the real manager matches
     * options and honours cancellation.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Credential credential = signedInAccount;
        executor.execute(() -> {
            if (credential == null) {
                callback.onError(new NoCredentialException("No credentials available"));
            } else {
                callback.onResult(new GetCredentialResponse(credential));
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
