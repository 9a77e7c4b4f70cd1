/*
 * Builds the request header map holding the stored token under "Authorization". One HashMap is
 * created lazily and handed to every caller; each later call clears it and reads the "token" entry
 * from Baseacivity.tjhdshop again, defaulting to an empty string.
 */
package com.fenlenor.shop.Utils;

import com.fenlenor.shop.Base.Baseacivity;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtils {
    private static  Map<String, Object> headres;

    public static   Map<String, Object> getInstance() {
        if (headres == null) {
            synchronized (HeaderUtils.class) {
                if (headres == null) {
                    headres = new HashMap<>();
                    headres.put("Authorization", Baseacivity.tjhdshop.getString("token", ""));
                }
            }
        } else {
            // Clearing first removes any entries a caller added to the shared map, so only
            // Authorization remains.
            headres.clear();
            headres.put("Authorization", Baseacivity.tjhdshop.getString("token", ""));
        }
        return headres;
    }

}
