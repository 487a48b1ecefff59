/*
 * Holds one shared static int, COMP_TYPE, which starts at zero.
 */
package com.pp.sdk;

public class PrivActivity {

    public static int COMP_TYPE;
}
