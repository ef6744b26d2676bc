/*
 * Holds the data-binding property ids the common module refers to. Each constant takes its value
 * from the app module's BR, so an id here always equals the id of the same name there. The
 * generated binding and mapper of this module test variable ids against these constants.
 */
package com.belnelin.common;

/**
 * Property ids for data binding of the common module: one for one the ids of
 * com.example.jiayouzhan.BR, so that an id means the same property in every module.
 */
public class BR {
  /**
   * _all is the data-binding id that stands for every property of an observable at once.
   */
  public static final int _all = com.example.jiayouzhan.BR._all;

  public static final int age = com.example.jiayouzhan.BR.age;

  public static final int avatar = com.example.jiayouzhan.BR.avatar;

  public static final int cityHome = com.example.jiayouzhan.BR.cityHome;

  public static final int cityNow = com.example.jiayouzhan.BR.cityNow;

  /**
   * Read by ActivityWebBinding.setVariable and by DataBinderMapperImpl.convertBrIdToString, the
   * only property either of them knows.
   */
  public static final int clickListener = com.example.jiayouzhan.BR.clickListener;

  public static final int education = com.example.jiayouzhan.BR.education;

  public static final int height = com.example.jiayouzhan.BR.height;

  public static final int hopeAge = com.example.jiayouzhan.BR.hopeAge;

  public static final int hopeCity = com.example.jiayouzhan.BR.hopeCity;

  public static final int hopeEducation = com.example.jiayouzhan.BR.hopeEducation;

  public static final int hopeHeight = com.example.jiayouzhan.BR.hopeHeight;

  public static final int hopeIncome = com.example.jiayouzhan.BR.hopeIncome;

  public static final int hopeWeight = com.example.jiayouzhan.BR.hopeWeight;

  public static final int industry = com.example.jiayouzhan.BR.industry;

  public static final int signature = com.example.jiayouzhan.BR.signature;

  public static final int userDataOF = com.example.jiayouzhan.BR.userDataOF;

  public static final int userId = com.example.jiayouzhan.BR.userId;

  public static final int userList = com.example.jiayouzhan.BR.userList;

  public static final int userName = com.example.jiayouzhan.BR.userName;

  public static final int userNicename = com.example.jiayouzhan.BR.userNicename;

  public static final int weight = com.example.jiayouzhan.BR.weight;
}
