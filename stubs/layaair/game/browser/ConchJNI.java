package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the LayaAir engine, which can't run here: keeps each script it is handed, in order, and logs it. */
public class ConchJNI {
    public static final List<String> scripts = new ArrayList<String>();

    public static void RunJS(String script) {
        scripts.add(script);
        Log.i("ConchJNI", "RunJS: " + script);
    }
}
