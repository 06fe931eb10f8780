// Stand-in for a class screen of the live-class SDK absent from the project (see LiveHostScreen).
package com.tortavo.qxcclasslivepluginsdk;

public class StuClassMainActivity extends LiveHostScreen {
}
