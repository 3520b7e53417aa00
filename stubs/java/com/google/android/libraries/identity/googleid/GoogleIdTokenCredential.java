// Stand-in for com.google.android.libraries.identity.googleid.GoogleIdTokenCredential (Google ID library),
// not served here: a Google account's ID token credential, carried as a CustomCredential's data.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID";
    private static final String KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";
    private static final String KEY_DISPLAY_NAME = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME";
    private static final String KEY_PROFILE_PICTURE_URI = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI";

    /** For tests: the credential of a Google account, to put on the device with CredentialManager.setSignedInAccount. */
    public GoogleIdTokenCredential(String id, String idToken, String displayName, Uri profilePictureUri) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken, displayName, profilePictureUri));
    }

    private static Bundle toBundle(String id, String idToken, String displayName, Uri profilePictureUri) {
        Bundle data = new Bundle();
        data.putString(KEY_ID, id);
        data.putString(KEY_ID_TOKEN, idToken);
        data.putString(KEY_DISPLAY_NAME, displayName);
        data.putParcelable(KEY_PROFILE_PICTURE_URI, profilePictureUri);
        return data;
    }

    /**
     * Missing keys just become null fields here, while the Google ID library throws a
     * GoogleIdTokenParsingException for data it cannot parse into a credential.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString(KEY_ID), data.getString(KEY_ID_TOKEN),
                data.getString(KEY_DISPLAY_NAME), data.getParcelable(KEY_PROFILE_PICTURE_URI));
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }

    public Uri getProfilePictureUri() {
        return getData().getParcelable(KEY_PROFILE_PICTURE_URI);
    }
}
