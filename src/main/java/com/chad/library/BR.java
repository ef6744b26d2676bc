/*
 * Integer ids for bindable property names, numbered densely from 0 in alphabetical order with 0
 * reserved for _all. The same 22 names and numbers appear in the app-level BR and in the
 * id-to-name table of the app's binding mapper, so adding or renaming a property changes every id
 * after it.
 */
package com.chad.library;

public class BR {
  /**
   * Id 0 stands for all properties at once rather than any single named field.
   */
  public static final int _all = 0;

  public static final int age = 1;

  public static final int avatar = 2;

  public static final int cityHome = 3;

  public static final int cityNow = 4;

  public static final int clickListener = 5;

  public static final int education = 6;

  public static final int height = 7;

  public static final int hopeAge = 8;

  public static final int hopeCity = 9;

  public static final int hopeEducation = 10;

  public static final int hopeHeight = 11;

  public static final int hopeIncome = 12;

  public static final int hopeWeight = 13;

  public static final int industry = 14;

  public static final int signature = 15;

  public static final int userDataOF = 16;

  public static final int userId = 17;

  public static final int userList = 18;

  public static final int userName = 19;

  public static final int userNicename = 20;

  public static final int weight = 21;
}
