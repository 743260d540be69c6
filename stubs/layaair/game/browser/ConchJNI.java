// Stand-in for the LayaAir engine runtime, which can't be had here: the engine would run the JS in
// the game; this only logs it under the tag ConchJNI.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String js) {
        Log.i("ConchJNI", js);
    }
}
