package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's native bridge: the engine is not part of this build, so the
 * script line it would run is only logged, under the tag "ConchJNI".
 */
public class ConchJNI {

    public static void RunJS(String js) {
        Log.i("ConchJNI", js);
    }
}
