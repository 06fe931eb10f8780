/*
 * Integer codes that identify each question bank request; QuesBankRequests passes the same code
 * both to RequestParams and to QuesBankParams.buildParams.
 */
package com.talvivel.ruidaschool.quesbank.mode.constants;

/**
 * 题库模块API请求标识码定义
 */
public interface RequestCodes {

    /**
     * Every constant in this interface has a distinct value, spread over 1 to 23, 30 to 37 and 50
     * to 87, so a code maps to one request kind; a new constant needs a value not yet taken.
     */
    int codeThirtyThree = 33;
    int codeThirtyFour = 34;
    int codeThirtyFive = 35;
    int codeThirtySix = 36;
    int codeThirtySeven = 37;

    int codeFifty = 50;
    int codeFiftyOne = 51;
    int codeFiftyTwo = 52;
    int codeFiftyThree = 53;
    int codeFiftyFour = 54;
    int codeFiftyFive = 55;
    int codeFiftySix = 56;
    int codeFiftySeven = 57;
    int codeFiftyEight = 58;
    int codeFiftyNine = 59;
    int codeSixty = 60;
    int codeSixtyOne = 61;
    int codeSixtyTwo = 62;
    int codeSixtyThree = 63;
    int codeSixtyFour = 64;
    int codeSixtyFive = 65;
    int codeSixtySix = 66;
    int codeSixtySeven = 67;
    int codeSixtyEight = 68;
    int codeSixtyNine = 69;
    int codeSeventy = 70;
    /**
     * codeOne sits among the higher codes but holds 1; objectiveStatisticSummary uses it, while
     * subjectiveStatisticSummary uses codeFifty.
     */
    int codeOne = 1;
    int codeSeventyOne = 71;
    int codeSeventyTwo = 72;
    int codeSeventyThree = 73;
    int codeSeventyFour = 74;
    int codeSeventyFive = 75;
    int codeSeventySix = 76;
    int codeSeventySeven = 77;
    int codeSeventyEight = 78;
    int codeSeventyNine = 79;
    int codeEighty = 80;
    int codeEightyOne = 81;
    int codeEightyTwo = 82;
    int codeEightyThree = 83;
    int codeEightyFour = 84;
    int codeEightyFive = 85;
    int codeEightySix = 86;
    int codeEightySeven = 87;
    int codeTwo = 2;
    int codeThree = 3;
    int codeFour = 4;
    int codeFive = 5;
    int codeSix = 6;
    int codeSeven = 7;
    int codeEight = 8;
    int codeNine = 9;
    int codeTen = 10;
    int codeEleven = 11;
    int codeTwelve = 12;
    int codeThirteen = 13;
    int codeFourteen = 14;
    int codeFifteen = 15;
    int codeSixteen = 16;
    int codeSeventeen = 17;
    int codeEighteen = 18;
    int codeNineteen = 19;
    int codeTwenty = 20;
    int codeTwentyOne = 21;
    int codeTwentyTwo = 22;
    int codeTwentyThree = 23;
    int codeThirty = 30;
    int codeThirtyOne = 31;
    int codeThirtyTwo = 32;
}
