/*
 * Two string constants, each holding its own name, for use as keys.
 */
package org.cocos2dx.javascript.constant;

public class SPConst {

    public static final String PERMISSION_TIME_STEP = "PERMISSION_TIME_STEP";

    public static final String FIRST_INSTALL = "FIRST_INSTALL";
}
