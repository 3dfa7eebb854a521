/*
 * Static bridge between the LayaAir game's JavaScript and the channel SDK. Script calls these
 * methods, and results go back as JSON text passed to window.natvieCallJs through ConchJNI.RunJS.
 * setMainActivity must run first, because every call uses the stored activity. It starts a chain
 * in which accepting the protocol triggers channel init, and a successful init sets up ads. Two
 * static flags hold shared state: isLogin follows the login callbacks, and isADReady is set by the
 * ad listener and read by showad.
 */
package demo;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelAccountActionListener;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUnionCallBack;
import com.zk.chameleon.channel.ad.ZKAdListener;
import com.zk.chameleon.channel.utils.LogUtil;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKJSBridge {

    /**
     * Null until setMainActivity runs, and every other method reads it, so they all depend on that
     * call coming first.
     */
    public static MainActivity _mainactivity = null;
    /**
     * Set true on login success, and false on login failure, account logout, logout and onDestroy.
     */
    static private boolean isLogin = false;
    /**
     * True only between an onAdReady callback and the next load failure, logout or onDestroy;
     * showad refuses to play while it is false.
     */
    static private boolean isADReady = false;


    /**
     * Call this from the activity's onCreate with its saved state, before any other method; it
     * forwards creation to the channel SDK and then starts the protocol, init and ad chain.
     */
    public static void setMainActivity(MainActivity activity, Bundle savedInstanceState){
        _mainactivity = activity;
        ZKChannelInterface.onCreate(activity,savedInstanceState);
        showProtocal();
    }


    /**
     * init runs only from onSuccess, so a failed protocol step leaves the channel uninitialised
     * and ads never load; the Integer result is only logged.
     */
    public static void showProtocal(){
        ZKChannelInterface.showProtocol(_mainactivity, new ZKChannelUnionCallBack<Integer>() {
            @Override
            public void onSuccess(Integer isShow) {
                LogUtil.i("------------------------>>doProtocol onSuccess111"+isShow);
                init();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.e("---------------------->>>>doProtocol11: " + errorCode + " " + msg);
            }
        });
    }


    /**
     * Ads are set up only after channel init succeeds; a failed init shows a toast and leaves
     * isADReady false.
     */
    public static void init(){
        ZKChannelInterface.init(_mainactivity, new ZKChannelUnionCallBack<Integer>() {

            @Override
            public void onSuccess(Integer isShow) {
                // This listener is registered once per successful init, and its callbacks keep
                // isADReady up to date and report rewards for every ad shown later.
                ZKChannelInterface.initAd(_mainactivity, new ZKAdListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdRewarded(double amount) {
                        LogUtil.i("------------------->>>   onAdRewarded");

                        // Each reward sends {"adstatus":1} to script; the reward amount itself is
                        // not passed on.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("adstatus", 1);
                        } catch (Exception e) {

                        }
                        String str = "" + json;
                        calljs(str);
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.i("------------------->>>   onAdClose");
                    }

                    @Override
                    public void onAdLoadFailed(String message) {
                        isADReady = false;
                        LogUtil.i("------------------------>>onAdReady onAdLoadFailed");
                    }

                    @Override
                    public void onAdReady() {
                        isADReady = true;
                        LogUtil.i("------------------------>>onAdReady  onAdReady");
                    }
                });

            }


            public void onFailure(int errorCode, String msg) {
                // No retry follows, so ads stay unavailable until init succeeds on a later call.
                Toast.makeText(_mainactivity, "初始化失败", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * The channel decides how to quit: the activity finishes on success, and on failure only when
     * errorCode is -1, so any other failure code keeps the game running.
     */
    public static void exit() {
        ZKChannelInterface.exit(_mainactivity, new ZKChannelUnionCallBack<Integer>() {
            @Override
            public void onSuccess(Integer isExit) {
                LogUtil.i("------------------------>onSuccess exit ");
                _mainactivity.finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.i("------------------------>onFailure exit ");
                if (errorCode == -1) {
                    _mainactivity.finish();
                }
            }
        });
    }


    /**
     * The readiness check runs on the calling thread, while adShow is posted to the main looper so
     * the SDK call runs on the UI thread whatever thread called in.
     */
    public static void showad(){
        if (!isADReady){
            LogUtil.i("------------------->>> xxxxxx  showad  fail");

            return;
        }

        LogUtil.i("------------------------>>xxxxxx11        showad");
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions from adShow are logged and swallowed, so script gets no callback when
                // showing fails.
                try {
                    ZKChannelInterface.adShow(_mainactivity);

                } catch (Exception e) {
                    LogUtil.i("------------------------>showad exctipn:"+e);
                }
            }
        });
    }

    /**
     * pay2 to pay5 only log their arguments; doubles from script are truncated to int for the log,
     * so 3.9 logs as 3.
     */
    public static void pay2(double channel){
        LogUtil.i("------------------------>>pay2"+" pay2:"+(int)channel);

    }

    public static void pay3(String channel){
        LogUtil.i("------------------------>>pay3"+" pay3:"+channel);

    }

    public static void pay4(double channel,String channel2){
        LogUtil.i("------------------------>>pay4"+" pay4:"+(int)channel+","+channel2);

    }

    public static void pay5(double channel,String channel2,double channel3){
        LogUtil.i("------------------------>>pay4"+" pay4:"+(int)channel+","+channel2+","+(int)channel3);

    }



    /**
     * Numeric fields arrive as doubles and are cast to int before buy, truncating toward zero: a
     * total_charge of 6.99 becomes 6 and a role_balance of 120.5 becomes 120.
     */
    public static void pay(String out_trade_no,double total_charge,
                           String productId,String product_name,
                           double product_amount,String product_desc,
                           String role_id,String role_name,String role_level,
                           double role_balance,String vip_level,String party_name,
                           String zone_id,String zone_name,String notify_url,
                           String addition,final String expandFromGame){


        LogUtil.i("------------------------>>now pay");
        LogUtil.i("------------------------>>outTradeNo:" + out_trade_no +
                ",totalCharge:"+total_charge+
                ",productId:"+productId+
                ",productName:"+product_name+
                ",productAmount"+product_amount+
                ",productDesc:"+product_desc+
                ",roleId:"+role_id+
                ",roleName:"+role_name+
                ",roleLevel:"+role_level+
                ",balance:"+role_balance+
                ",vipLevel:"+vip_level+
                ",unionName:"+party_name+
                ",serverId:"+zone_id+
                ",serverName:"+zone_name+
                ",notify_url:"+notify_url+
                ",extend:"+addition+
                ",expandFromGame:"+expandFromGame);

        // Script learns the outcome only through calljs: {"paystatus":1} on success and
        // {"paystatus":0} on any failure, with no error code or message passed on.
        ZKChannelInterface.buy(_mainactivity, out_trade_no,(int)total_charge, productId,
                product_name, (int)product_amount,product_desc
                ,role_id,role_name,role_level,
                (int)role_balance,vip_level,party_name,
                zone_id,zone_name,notify_url,
                addition,null, new ZKChannelUnionCallBack<Integer>() {

            public void onSuccess(Integer isPayed) {
                LogUtil.i("------------------------>>onSuccess pay");

                JSONObject json = new JSONObject();
                try {
                    json.put("paystatus", 1);
                } catch (Exception e) {
                    LogUtil.i("------------------------>>onSuccess ex:"+e);
                }
                String str = "" + json;
                calljs(str);
            }

            public void onFailure(int errorCode, String msg) {
                LogUtil.i("------------------------>>onFailure pay");
                JSONObject json = new JSONObject();
                try {
                    json.put("paystatus", 0);
                } catch (Exception e) {
                    LogUtil.i("------------------------>>onFailure ex:"+e);
                }
                String str = "" + json;
                calljs(str);

            }
        });



    }


    /**
     * Clears both flags locally; unlike the account-logout listener registered in login, it sends
     * nothing back to script.
     */
    static public void logout(){
        ZKChannelInterface.logout(_mainactivity);
        isLogin= false;
        isADReady = false;
        LogUtil.i("------------------------> logout");
    }
    public static void login(){


        LogUtil.i("------------------------>>doProtocol login");

        // The second listener handles account logouts reported by the SDK, separately from this
        // login's result callback.
        ZKChannelInterface.login(_mainactivity,new ZKChannelUnionCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                // optString yields an empty string for a missing key, so a success reply without
                // user_id still reports loginstatus 1 with an empty uid.
                String uid = data.optString("user_id");
                String token = data.optString("session_id");

                isLogin = true;

                // Script receives, for example, {"loginstatus":1,"uid":"42","session_id":"abc"}.
                JSONObject json = new JSONObject();
                try {
                    json.put("loginstatus", 1);
                    json.put("uid", uid);
                    json.put("session_id", token);
                } catch (Exception e) {

                }
                String str = "" + json;
                calljs(str);

                // the session token is left out of the log
                LogUtil.i("------------------------>*******>login :" + uid);

            }


            // Failure reports only loginstatus 0; errorCode and msg are dropped.
            public void onFailure(int errorCode, String msg) {
                isLogin=false;
                JSONObject json = new JSONObject();
                try {
                    json.put("loginstatus", 0);
                } catch (Exception e) {
                }
                String str = "" + json;
                calljs(str);
            }
        },new ZKChannelAccountActionListener() {
            @Override
            public void onAccountLogout() {
                // Script gets {"logoutstatus":1} here, even when it never called logout itself.
                isLogin = false;
                LogUtil.i("---------------->>>onAccountLogout");
                JSONObject json = new JSONObject();
                try {
                    json.put("logoutstatus", 1);
                } catch (Exception e) {
                }
                String str = "" + json;
                calljs(str);
            }
        });
    }

    /**
     * Each lifecycle method is meant to be called from the matching MainActivity callback, so the
     * channel SDK sees every state change of the stored activity.
     */
    public static void onStart() {
        ZKChannelInterface.onStart(_mainactivity);
    }

    public static void onResume() {
        ZKChannelInterface.onResume(_mainactivity);
    }

    public static void onPause() {
        ZKChannelInterface.onPause(_mainactivity);
    }

    public static void onStop() {
        ZKChannelInterface.onStop(_mainactivity);
    }

    /**
     * Besides forwarding destruction, this clears both flags, so showad stays blocked until a
     * fresh onAdReady arrives.
     */
    public static void onDestroy() {
        ZKChannelInterface.onDestroy(_mainactivity);
        isLogin= false;
        isADReady = false;
    }

    public static void onRestart() {
        ZKChannelInterface.onRestart(_mainactivity);
    }


    /**
     * Forwards results of activities the channel SDK started, such as payment or login screens,
     * with the codes unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZKChannelInterface.onActivityResult(_mainactivity, requestCode, resultCode, data);
    }



    /**
     * Back never closes the activity directly; it goes through exit, so the channel's quit flow
     * decides.
     */
    public static void onBackPressed() {
        exit();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZKChannelInterface.onRequestPermissionsResult(_mainactivity, requestCode, permissions, grantResults);
    }


    /**
     * The work is posted to the main looper, so the upload happens on the UI thread and any error
     * is only logged there, never returned to the caller.
     */
    public static void uploadInformation(double type2,String data){
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int type = (int)type2;
                    InfomationType t = InfomationType.ENTER_LOGIN_SERVER;

                    // The truncated type maps 0 to ENTER_LOGIN_SERVER, 1 to ENTER_GAME_SERVER, 2
                    // to ROLE_LEVEL_UP and 3 to ROLE_CREATE; 2.9 gives ROLE_LEVEL_UP, while 7 or
                    // -1 keep the ENTER_LOGIN_SERVER default.
                    switch (type){
                        case 0: {
                            t = InfomationType.ENTER_LOGIN_SERVER;
                        }
                        break;
                        case 1: {
                            t = InfomationType.ENTER_GAME_SERVER;
                        }
                        break;
                        case 2: {
                            t = InfomationType.ROLE_LEVEL_UP;
                        }
                        break;
                        case 3: {
                            t = InfomationType.ROLE_CREATE;
                        }
                        break;


                    }
                    // Invalid JSON in data throws here, so nothing is uploaded and the exception
                    // is only logged.
                    JSONObject json = new JSONObject(data);
                    LogUtil.i("------------------------>*******>uploadInformation type:" + t+",data:"+data);
                    ZKChannelInterface.uploadInformation(_mainactivity,t,json);

                } catch (Exception e) {
                    LogUtil.i("------------------------>showad exctipn:"+e);
                }
            }
        });

    }


    /**
     * Unlike calljs, this wraps the string as the value of a data key, so it gets JSON escaping:
     * abc becomes window.JaveCallback.handlermessage({"data":"abc"}); errors from RunJS are caught
     * and printed.
     */
    public static void send2js(String data) {
        String js = "window.JaveCallback.handlermessage(";

        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        js = js + json + ")";
        try {
            ConchJNI.RunJS(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data is inserted verbatim as the argument, so it must already be valid script text; callers
     * here pass JSONObject text, giving for example window.natvieCallJs({"paystatus":1}).
     */
    public static void calljs(String data) {
        String js = "window.natvieCallJs(";
        String str = js + data + ")";
        ConchJNI.RunJS(str);
    }

    public static void copyToClip(String data) {
        LogUtil.i("---------------->>>copyToClipcopyToClip");

        // Uses the stored activity's clipboard service; the new text replaces whatever the
        // clipboard held.
        ClipboardManager clipboard=(ClipboardManager)_mainactivity.getSystemService(_mainactivity.CLIPBOARD_SERVICE);
        clipboard.setText(data);
    }

    public static void OpenUrl(String data) {
        LogUtil.i("---------------->>>OpenUrl");
        LogUtil.i(data);

        // The parsed URI is handed to ACTION_VIEW; startActivity throws ActivityNotFoundException
        // when no installed app can handle it.
        Uri uri = Uri.parse(data);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        _mainactivity.startActivity(mIntent);

    }

}
