/*
 * Plain holder of five public int values with no behaviour.
 */
package com.dallanex.model;

public class Metrics
{
  public int primary;
  public int secondary;
  public int tertiary;
  public int quaternary;
  public int quinary;
}
