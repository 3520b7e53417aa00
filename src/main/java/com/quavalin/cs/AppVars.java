/*
 * Plain holder for app settings, read and written through getters and setters with no checks. The
 * string fields and version stay null or 0 until set, and downloadCheck starts as false.
 */
package com.quavalin.cs;

public class AppVars {
    private int version;
    private String loginVideo;
    private String entry ;
    /**
     * Starts as false, so a freshly made instance reports no download check until
     * setDownloadCheck(true) is called.
     */
    private boolean downloadCheck = false;
    private String backupCDN;
    private String updateFailedFormat;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLoginVideo() {
        return loginVideo;
    }

    public void setLoginVideo(String loginVideo) {
        this.loginVideo = loginVideo;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public boolean getDownloadCheck() {
        return downloadCheck;
    }

    public void setDownloadCheck(boolean downloadCheck) {
        this.downloadCheck = downloadCheck;
    }

    public String getBackupCDN() {
        return backupCDN;
    }

    public void setBackupCDN(String backupCDN) {
        this.backupCDN = backupCDN;
    }

    public String getUpdateFailedFormat() {
        return updateFailedFormat;
    }

    public void setUpdateFailedFormat(String updateFailedFormat) {
        this.updateFailedFormat = updateFailedFormat;
    }

}
