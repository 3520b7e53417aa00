package com.quavalin.cs;

import java.util.List;

/**
 * The packaged resource path map; its paths are handed to the game unchanged.
 */
public class PathMap {
    /**
     * Null until setPaths is called. The entries are neither typed nor checked.
     */
    private List<Object> paths;

    public List<Object> getPaths() {
        return paths;
    }

    public void setPaths(List<Object> paths) {
        this.paths = paths;
    }
}
