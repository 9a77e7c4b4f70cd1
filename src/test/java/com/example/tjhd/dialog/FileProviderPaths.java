package com.example.tjhd.dialog;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: FileProvider caches each authority's roots in a static map, which outlives the test
 * whose storage folders they name; forget() drops them so the next use reads this test's folders.
 */
public final class FileProviderPaths {
    private FileProviderPaths() {
    }

    public static void forget() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }
}
