package com.quavalin.cs;

/**
 * One entry of the "versions" map in v.json: the resource version, its size in bytes, its md5 hex
 * (empty when not checked) and its download priority.
 */
public class ResItem {
    private int version;
    private long size;
    private String hash = "";
    private int priority;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        // Null is stored as "", so getHash never returns null.
        this.hash = hash != null ? hash : "";
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * A missing entry on the other side counts as a changed version.
     */
    public boolean versionEquals(ResItem other) {
        // Only the version is compared; size, hash and priority play no part.
        return other != null && version == other.version;
    }
}
