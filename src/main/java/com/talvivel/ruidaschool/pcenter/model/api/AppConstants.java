/*
 * Groups shared integer codes, states and modes with a data-directory prefix as implicitly public
 * static final fields; some names share a value, e.g. codeOne and codeOneB are both 1.
 */
package com.talvivel.ruidaschool.pcenter.model.api;

public interface AppConstants {
    String dataDirPrefix = "/data/data/";
    int codeTwo = 2;
    int codeOne = 1;
    int codeZero = 0;
    int codeOneB = 1;
    int codeTwoB = 2;
    int codeThree = 3;
    int codeFour = 4;
    int stateZero = 0;
    int stateOne = 1;
    int stateTwo = 2;
    int stateThree = 3;
    int stateFour = 4;
    int modeZero = 0;
    int modeOne = 1;
    int modeTwo = 2;
    int modeThree = 3;
}
