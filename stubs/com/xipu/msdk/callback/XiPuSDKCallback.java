// Stand-in for the XiPu SDK's callback type, which can't be had here: the answers the SDK gives.
package com.xipu.msdk.callback;

import java.util.HashMap;

public interface XiPuSDKCallback {
    void loginSuccess(HashMap<String, Object> resMaps);

    void changeAccount();

    void exit();

    void paySuccess();

    void payFailure(String errMsg);
}
