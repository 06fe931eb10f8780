package com.tortavo.qxcclasslivepluginsdk.utils;

/**
 * Class types of a double-teacher class: the master classroom and its slave classrooms.
 */
public class ClassType {

    public static final int MASTER = 1;
    public static final int SLAVE = 2;

    public static boolean isMaster(int classType) {
        return classType == MASTER;
    }

    public static boolean isSlave(int classType) {
        return classType == SLAVE;
    }
}
