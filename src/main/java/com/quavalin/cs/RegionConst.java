/*
 * Region codes kept as plain public int constants.
 */
package com.quavalin.cs;

public class RegionConst {
    public static final int nil = 0;// 未知
    public static final int sea = 1;
}
