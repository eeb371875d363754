/*
 * Stores file-cache entries keyed by a string through DBFileCacheManager and checks the rows
 * afterwards. The singleton must be initialised with a Context before any insert, query or delete.
 * Inserting an existing key replaces its row, and the test proves this with a raw COUNT(*) on the
 * entity's table.
 */
package com.renvaren.base.utils.dbCache;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The file cache keeps one row per key in SQLite through the com.elvatra.db mapper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBFileCacheManagerTest {

    @Test
    public void savesFindsUpdatesAndDeletesByKey() {
        DBFileCacheManager manager = DBFileCacheManager.getInstance();
        // init must run before the first database call, since it is what gives the singleton its
        // Context.
        manager.init(RuntimeEnvironment.getApplication());

        DBFileCacheEntity entity = entity("photo-1", "/cache/a.jpg", 1000L, "md5-a");
        assertTrue(manager.insert(entity));
        assertTrue(manager.insert(entity("photo-2", "/cache/b.jpg", 2000L, "md5-b")));

        DBFileCacheEntity found = manager.query("photo-1");
        assertEquals("/cache/a.jpg", found.getFilePath());
        assertEquals(1000L, found.getFileTime());
        assertEquals("md5-a", found.getFileMD5());

        // Saving the same key again updates its row instead of adding one.
        assertTrue(manager.insert(entity("photo-1", "/cache/c.jpg", 3000L, "md5-c")));
        assertEquals("/cache/c.jpg", manager.query("photo-1").getFilePath());
        assertEquals(3000L, manager.query("photo-1").getFileTime());
        // Two rows remain after three inserts, because photo-1 was updated in place.
        assertEquals(2, rowCount(manager));

        assertTrue(manager.delete("photo-1"));
        // Deleting photo-1 leaves photo-2 untouched, and a key that was never stored gives null
        // instead of throwing.
        assertNull(manager.query("photo-1"));
        assertEquals("/cache/b.jpg", manager.query("photo-2").getFilePath());
        assertNull(manager.query("no-such-key"));
    }

    private static DBFileCacheEntity entity(String key, String path, long time, String md5) {
        DBFileCacheEntity entity = new DBFileCacheEntity();
        entity.setKey(key);
        entity.setFilePath(path);
        entity.setFileTime(time);
        entity.setFileMD5(md5);
        return entity;
    }

    private static int rowCount(DBFileCacheManager manager) {
        // Counts the rows directly in SQL against the table named after the entity class;
        // try-with-resources closes the cursor even if the read throws.
        try (Cursor cursor = manager.getDB().getDatabase().rawQuery("SELECT COUNT(*) FROM DBFileCacheEntity", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
