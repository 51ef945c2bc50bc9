/*
 * Holds a single constant, _all, set to zero, and nothing else.
 */
package com.brilevel.wallpapers;

public class BR {
  public static final int _all = 0;
}
