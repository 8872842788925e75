package com.lanvelor.fnsdk.core.share;

import java.util.HashMap;

/** Replacement for the FN SDK core's share item: image, title, description and extra values. */
public class FNShareItem extends HashMap<String, String> {
    public String imagePath;
    public String title;
    public String desc;
}
