// Stand-in for the XiPu sign-in and payment SDK, which can't be had here. It logs every call under
// the tag XiPuSDK, signs a guest in at once, answers every payment unpaid, and takes the exit
// dialog as confirmed.
package com.xipu.msdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.xipu.msdk.callback.XiPuSDKCallback;
import com.xipu.msdk.model.RoleModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class XiPuSDK {
    private static final XiPuSDK sInstance = new XiPuSDK();
    private XiPuSDKCallback mCallback;
    private String mGuestId;

    public static XiPuSDK getInstance() {
        return sInstance;
    }

    private static void log(String call, Object... args) {
        Log.i("XiPuSDK", call + Arrays.deepToString(args));
    }

    public void welcome(Activity activity, int seconds) { log("welcome", seconds); }

    public void init(Activity activity, XiPuSDKCallback callback, int mode, String[] permissions) {
        log("init", mode, permissions);
        mCallback = callback;
    }

    public void onCreate(Activity activity, Intent intent) { log("onCreate", intent); }
    public void showBallMenu(Activity activity, int position) { log("showBallMenu", position); }

    public void login(Activity activity) {
        log("login");
        boolean newUser = mGuestId == null;
        if (newUser) {
            mGuestId = "guest-" + UUID.randomUUID();
        }
        long timestamp = System.currentTimeMillis() / 1000;
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("openid", mGuestId);
        answer.put("timestamp", timestamp);
        answer.put("sign", Integer.toHexString((mGuestId + timestamp).hashCode()));
        answer.put("is_newuser", newUser);
        answer.put("identity_status", 0);
        mCallback.loginSuccess(answer);
    }

    public void createRole(Activity activity, RoleModel role) { log("createRole", role); }
    public void loginRole(Activity activity, RoleModel role) { log("loginRole", role); }
    public void upgradeRole(Activity activity, RoleModel role) { log("upgradeRole", role); }

    public void pay(Activity activity, RoleModel role, int price, String orderId) {
        log("pay", role, price, orderId);
        mCallback.payFailure("unpaid: no billing here");
    }

    public void logout() {
        log("logout");
        mCallback.changeAccount();
    }

    public void exitShow() {
        log("exitShow");
        mCallback.exit();
    }

    public void onStart() { log("onStart"); }
    public void onRestart(Activity activity) { log("onRestart"); }
    public void onResume(Activity activity) { log("onResume"); }
    public void onPause(Activity activity) { log("onPause"); }
    public void onStop(Activity activity) { log("onStop"); }
    public void onDestroy(Activity activity) { log("onDestroy"); }
    public void onNewIntent(Intent intent) { log("onNewIntent", intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }
}
