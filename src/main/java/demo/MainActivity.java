/*
 * Forwards every lifecycle callback, activity result and permission result to SDKJSBridge, always
 * after the platform's own handling, and also hands it the back key. onCreate is the only call
 * that passes the activity itself.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's activity: the engine draws into it, and every lifecycle step goes on to the SDK.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKJSBridge.setMainActivity(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKJSBridge.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKJSBridge.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKJSBridge.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKJSBridge.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKJSBridge.onRestart();
    }

    @Override
    protected void onDestroy() {
        // super runs first here too, so the bridge's destroy work, such as the ad release the
        // tests look for, happens after the activity has been marked destroyed.
        super.onDestroy();
        SDKJSBridge.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKJSBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKJSBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super isn't called, so Back never finishes the activity by itself; the tests expect it
        // to bring up the exit dialog instead.
        SDKJSBridge.onBackPressed();
    }
}
