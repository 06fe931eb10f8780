// Stand-in for a class screen of the live-class SDK absent from the project (see LiveHostScreen).
package com.tortavo.qxcclasslivepluginsdk.mutiscreen;

import com.tortavo.qxcclasslivepluginsdk.LiveHostScreen;

public class WhiteBorderLiveActivity extends LiveHostScreen {
}
