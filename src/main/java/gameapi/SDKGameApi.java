package gameapi;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.xipu.msdk.XiPuSDK;
import com.xipu.msdk.callback.XiPuSDKCallback;
import com.xipu.msdk.model.RoleModel;

import java.util.HashMap;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game's JavaScript layer and the XiPu SDK through static state: JS sends JSON
 * commands to _doAction, the SDK answers through the callback registered in init, and results go
 * back to JS with ConchJNI.RunJS calls on the SDKManager object.
 */
public class SDKGameApi {
    /**
     * Must be set before init or any other method runs, because every SDK call, clipboard access
     * and toast here reads it.
     */
    public static Activity mMainActivity = null;
    /**
     * Only loginSuccess in this class sets this to true. Until then, runTimeToGame drops every
     * lifecycle event.
     */
    public static boolean mIsLogin = false;

    /**
     * Role data shared by createRole, loginRole, levelUp and pay. _doAction overwrites it only
     * when a command carries a serverId, so a command without one reuses the role from an earlier
     * command.
     */
    private static RoleModel mRoleEntity = new RoleModel();
    private static String mOpenid,mIdentity_status;

    static  private String[] grantPermission = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Expects JSON like {"type":"...","data":{"id":"pay","price":6,...}}. A missing "data" object
     * makes getJSONObject throw JSONException to the caller. The type is only logged, and the "id"
     * inside data picks the action.
     */
    public static void _doAction(final String data) throws JSONException{
        JSONObject obj = new JSONObject(data);
        Log.e("","_doAction---------->> data type="+obj.optString("type"));
        JSONObject objData = obj.getJSONObject("data");
        // optString yields "" for a missing key, so the role is refreshed only when serverId is
        // present. Any other missing role field is then stored as "".
        if(!objData.optString("serverId").isEmpty()){
            mRoleEntity.setServerid(objData.optString("serverId"));
            mRoleEntity.setServername(objData.optString("serverName"));
            mRoleEntity.setRoleid(objData.optString("roleId"));
            mRoleEntity.setRolename(objData.optString("roleName"));
            mRoleEntity.setRolelevel(objData.optString("roleLevel"));
            mRoleEntity.setViplevel(objData.optString("vipLevel"));
            mRoleEntity.setRemainder(objData.optString("remainder"));
        }
        // "init" is accepted but does nothing here. An unknown or missing id falls to default and
        // is only logged.
        switch (objData.optString("id")){
            case "init":
                break;
            case "login":
                login();
                break;
            case "createrole":
                createRole();
                break;
            case "loginrole":{
                loginRole();
                break;
            }
            case "levelup":{
                levelUp();
                break;
            }
            case "pay":{
                // Unlike orderId, which defaults to "", a missing or non-numeric price throws
                // JSONException before pay runs.
                pay(objData.getInt("price"),objData.optString("orderId"));
                break;
            }
            case "logout":{
                logout();
                break;
            }
            case "setClipboard":{
                setClipboard(mMainActivity,objData.optString("value"));
                break;
            }
            case "getClipboard":{
                getClipboard(mMainActivity);
                break;
            }
            default:
                Log.e("","ERROR: data id="+objData.optString("id"));
        }
    }
    /**
     * The calls run in order: the splash first, then SDK setup with the callback and permission
     * list, then onCreate with the activity's launch intent.
     */
    public static void init(){
        XiPuSDK.getInstance().welcome(mMainActivity, 7);//播放欢迎画面，时长7秒
        XiPuSDK.getInstance().init(mMainActivity, new XiPuSDKCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> resMaps) {
                // Each value is read with get(...).toString(), so a key missing from resMaps
                // throws NullPointerException inside the callback.
                String sign = resMaps.get("sign").toString();
                mOpenid = resMaps.get("openid").toString();
                String timestamp = resMaps.get("timestamp").toString();
                boolean is_newuser = Boolean.parseBoolean(resMaps.get("is_newuser").toString());
                mIdentity_status = resMaps.get("identity_status").toString();
                // 显示浮点按钮
                XiPuSDK.getInstance().showBallMenu(mMainActivity, 104);
                // Joins the fields with backticks. For example, openid "u1", timestamp "100", sign
                // "ab" and status "1" give "u1`100`ab`1", which goes unescaped inside the JS
                // double-quoted literal.
                String params = mOpenid+"`"+timestamp+"`"+sign+"`"+mIdentity_status;
                // js回调
                mIsLogin = true;
                ConchJNI.RunJS("SDKManager.loginCallback(\"" + params + "\")");
            }

            @Override
            public void changeAccount() {
                SDKGameApi.runTimeToGame("changeAccount");
                // 切换账号回调
            }

            @Override
            public void exit() {
                // 退出游戏的回调
                SDKGameApi.runTimeToGame("exit");
                // The game is told about the exit before the activity finishes.
                mMainActivity.finish();
            }
            @Override
            public void paySuccess() {
            }

            @Override
            public void payFailure(String errMsg) {
            }
        }, 7, grantPermission);
        XiPuSDK.getInstance().onCreate(mMainActivity, mMainActivity.getIntent());
    }

    //登陆
    public static void login(){
        // Only login is posted to the UI thread. The other SDK actions run on whatever thread
        // called _doAction.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XiPuSDK.getInstance().login(mMainActivity);
            }
        });
    }
    //角色创建
    public static void createRole(){
        XiPuSDK.getInstance().createRole(mMainActivity, mRoleEntity);
    }
    //登陆角色
    public static void loginRole(){
        XiPuSDK.getInstance().loginRole(mMainActivity, mRoleEntity);
    }
    //升级角色
    public static void levelUp(){
        XiPuSDK.getInstance().upgradeRole(mMainActivity, mRoleEntity);
    }
    //支付
    public static void pay(int price, String orderid){
        XiPuSDK.getInstance().pay(mMainActivity, mRoleEntity, price, orderid);
    }
    //注销
    public static void logout(){
        XiPuSDK.getInstance().logout();
    }
    //event-------------------------------------------------------------------------
    public static void onBackPressed(){
        SDKGameApi.runTimeToGame("onBackPressed");
        XiPuSDK.getInstance().exitShow();
    };
    public static void onStart(){
        SDKGameApi.runTimeToGame("onStart");
        XiPuSDK.getInstance().onStart();
    };
    public static void onRestart(){
        SDKGameApi.runTimeToGame("onRestart");
        XiPuSDK.getInstance().onRestart(mMainActivity);
    };
    public static void onResume(){
        SDKGameApi.runTimeToGame("onResume");
        XiPuSDK.getInstance().onResume(mMainActivity);
    };
    public static void onNewIntent(Intent intent){
        SDKGameApi.runTimeToGame("onNewIntent");
        XiPuSDK.getInstance().onNewIntent(intent);
    };
    public static void onPause(){
        SDKGameApi.runTimeToGame("onPause");
        XiPuSDK.getInstance().onPause(mMainActivity);
    };
    public static void onStop(){
        SDKGameApi.runTimeToGame("onStop");
        XiPuSDK.getInstance().onStop(mMainActivity);
    };
    public static void onDestroy(){
        SDKGameApi.runTimeToGame("onDestroy");
        XiPuSDK.getInstance().onDestroy(mMainActivity);
    };
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        SDKGameApi.runTimeToGame("onActivityResult");
        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    };

    /**
     * Forwards an event name to JS, for example "onPause" becomes
     * SDKManager.runTimeEvent("onPause"). Before login it returns silently.
     */
    public static void runTimeToGame(String func)
    {
        if(!mIsLogin)
            return;
        ConchJNI.RunJS("SDKManager.runTimeEvent(\"" + func + "\")");
    };
    //复制到粘贴板
    public static void setClipboard(final Context context, final String value){
        // new Handler() binds to the calling thread's Looper, so that thread must have one. The
        // clipboard write runs 1000 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Lable", value);
                cm.setPrimaryClip(clipData);
                // JSONObject.quote escapes and wraps the value as a valid JS string literal, for
                // example a"b becomes "a\"b". This keeps clipboard text from breaking the script.
                ConchJNI.RunJS("SDKManager.setDataCallback(" + JSONObject.quote(value) + ")");
                Toast.makeText(mMainActivity, value,Toast.LENGTH_LONG).show();
            }
        },1000);
    };
    //获取剪贴板
    public static void getClipboard(final Context context){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reading the clipboard and showing the toast are moved onto the UI thread,
                // whichever thread created the Handler.
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cm = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        final ClipData clipData = cm.getPrimaryClip();
                        // an empty clipboard has no clip and reads as ""
                        final CharSequence text = clipData == null ? "" : clipData.getItemAt(0).getText();
                        // 剪贴板内容转义后再传给js
                        ConchJNI.RunJS("SDKManager.getDataCallback(" + JSONObject.quote(text.toString()) + ")");
                        // The toast shows the same text that was sent to JS.
                        Toast.makeText(mMainActivity, text,Toast.LENGTH_LONG).show();
                    }
                });
            }
        },1000);
    };

}
