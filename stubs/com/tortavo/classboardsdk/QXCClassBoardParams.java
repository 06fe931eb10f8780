// Stand-in for the live-class SDK's whiteboard SDK (classboardsdk), absent from the project: what
// a board needs to enter its class.
package com.tortavo.classboardsdk;

public class QXCClassBoardParams {

    /** class token */
    public String params;
    /** user name */
    public String name;
    /** address of the whiteboard server line list */
    public String proxy;
}
