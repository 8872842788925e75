/*
 * Writes to the Android log under tag "GameSDK", only while IsShowLog is true.
 */
package com.lorderen.game;

public class Debug
{
    public static boolean IsShowLog = false;

    public static void Log(String msg)
    {
        if (IsShowLog)
        {
            android.util.Log.i("GameSDK", msg);
        }
    }
}
