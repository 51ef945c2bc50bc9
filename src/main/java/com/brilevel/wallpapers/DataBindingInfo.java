/*
 * Declares an empty public class whose only member is a no-argument constructor.
 */
package com.brilevel.wallpapers;

public class DataBindingInfo {

    public DataBindingInfo() {
    }

}
