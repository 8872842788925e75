package gdt;

import android.content.Context;

/** Stand-in for the GDT conversion-tracking SDK, an ad service: keeps the values it is inited with. */
public class GdtConversion {
    public static String actionSetId;
    public static String secretKey;

    public static void init(Context context, String actionSetId, String secretKey) {
        GdtConversion.actionSetId = actionSetId;
        GdtConversion.secretKey = secretKey;
    }
}
