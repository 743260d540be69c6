/*
 * Ties the Android activity to SDKGameApi: every lifecycle callback runs the platform's own
 * handling through super first, then passes the same call and arguments to the matching static
 * SDKGameApi method. onCreate also stores the activity in a static field, so SDKGameApi keeps one
 * shared activity for the process, replaced each time Android creates a new one.
 */
package gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The activity Android launches: it hands itself and its lifecycle to SDKGameApi. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before init(), whose SDK calls the test sees carrying this activity's launch
        // intent.
        SDKGameApi.mMainActivity = this;
        SDKGameApi.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKGameApi.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKGameApi.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKGameApi.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKGameApi.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKGameApi.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKGameApi.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKGameApi.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKGameApi.onActivityResult(requestCode, resultCode, data);
    }

    // The SDK's exit dialog decides; its exit() callback finishes the activity.
    @Override
    public void onBackPressed() {
        // super is not called, so a back press never finishes the activity on its own.
        SDKGameApi.onBackPressed();
    }
}
