/*
 * Fieldless Serializable type; ShareAndUtilsTest saves and reloads lists of it.
 */
package com.lanvelor.fnsdk.platform;

import java.io.Serializable;

public class LostOrder implements Serializable {
    private static final long serialVersionUID = 1L;
}
