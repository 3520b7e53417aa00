/*
 * A mutable holder for a base version number, a list of locales, a list of preloaded names and a
 * string-keyed map of ResItem entries; each setter stores the reference it is given and each
 * getter returns that same reference, so callers share the collection objects.
 */
package com.quavalin.cs;

import java.util.HashMap;
import java.util.List;

public class ResVerInfo {
    /**
     * Stays 0, and the three collections stay null, until the matching setter is called.
     */
    private int baseVersion;
    private List<String> locales;
    private List<String> preloaded;
    private HashMap<String, ResItem> versions;

    public List<String> getPreloaded() {
        return preloaded;
    }

    public void setPreloaded(List<String> preloaded) {
        this.preloaded = preloaded;
    }

    public int getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(int baseVersion) {
        this.baseVersion = baseVersion;
    }

    public HashMap<String, ResItem> getVersions() {
        return versions;
    }

    public void setVersions(HashMap<String, ResItem> versions) {
        this.versions = versions;
    }

    public List<String> getLocales() {
        return locales;
    }

    public void setLocales(List<String> locales) {
        this.locales = locales;
    }
}
