/*
 * Shows a failed integrity login to the user by displaying the message in a PlayIntegrityDialog,
 * on the activity held by the GoogleIntegrityService given at construction.
 */
package com.pridevio;

public class IntegrityFailureListener implements PackageDetailCallback {
    private final GoogleIntegrityService owner;

    public IntegrityFailureListener(GoogleIntegrityService googleIntegrityService) {
        this.owner = googleIntegrityService;
    }

    @Override
    public void onFailure(String message) {
        new PlayIntegrityDialog(GoogleIntegrityService.getActivity(owner)).showMessage(message);
    }
}
