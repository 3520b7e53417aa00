/*
 * Language code constants; getLanguage uses id in place of "in".
 */
package com.quavalin.cs;

public class LangConst {

  public static final String id = "id";
  public static final String en = "en";
}
