/* Plain stand-in for the Weibo SDK utilities: the Weibo service is not rebuilt; lets the app's
 * code run.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
