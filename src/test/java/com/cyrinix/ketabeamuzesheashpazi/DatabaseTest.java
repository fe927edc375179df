/*
 * Checks how DbAdapter installs the bundled ashpazi.db into the app's database path and records
 * version 3 in SharedManager. It also checks how a stored older version makes it replace the file
 * while keeping favourites, and what its read and write queries return. exec and column open the
 * same file directly with SQLiteDatabase, outside DbAdapter. exec seeds or edits rows and column
 * reads them back, so both see exactly what is on disk. setUp resets stored state before each test
 * and fixes the file path.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrinix.ketabeamuzesheashpazi.Adapters.DbAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Installing and upgrading assets/ashpazi.db, and the queries the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Context ctx;
    private File file;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset(false);
        ctx = TestSupport.context();
        file = ctx.getDatabasePath("ashpazi.db");
    }

    private void exec(String sql) {
        // openOrCreateDatabase creates the file when it is missing, which the upgrade test uses to
        // build an old install by hand.
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(file, null);
        raw.execSQL(sql);
        raw.close();
    }

    /** The first column of every row the query returns, as text. */
    private List<String> column(String sql) {
        // The read-only open fails if the file does not exist, and closing both cursor and handle
        // leaves the file free for the next DbAdapter.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = raw.rawQuery(sql, null);
        List<String> values = new ArrayList<>();
        // getString(0) returns integer columns as text, so ids and counts compare as strings such
        // as "2" or "27".
        while (c.moveToNext())
            values.add(c.getString(0));
        c.close();
        raw.close();
        return values;
    }

    private static List<Integer> ids(List<Content> contents) {
        List<Integer> ids = new ArrayList<>();
        for (Content content : contents)
            ids.add(content.getId());
        return ids;
    }

    private int storedVersion() {
        return new SharedManager(ctx).getDataBaseVersion();
    }

    @Test
    public void firstRunCopiesTheAssetAndRecordsVersion3() {
        assertFalse(file.exists());
        DbAdapter db = new DbAdapter(ctx);
        // The constructor alone copies the file and stores the version, with no openDatabase call
        // needed.
        assertTrue(file.exists());
        assertEquals(3, storedVersion());
        db.openDatabase();
        assertEquals("پلو و چلو", db.getCategories(false).get(0).getName());
        db.closeDatabase();
    }

    @Test
    public void laterRunCopiesNothingAndADeletedFileIsCopiedAgain() {
        new DbAdapter(ctx);
        exec("UPDATE Contents SET favorite = 1 WHERE id = 2");
        // With version 3 already stored, a second construction keeps the edited file, so favourite
        // 2 survives. After the file is deleted, the next construction copies a fresh one with no
        // favourites and the version stays 3. Presence of the file therefore counts, not only the
        // stored version.
        new DbAdapter(ctx);
        assertEquals(List.of("2"), column("SELECT id FROM Contents WHERE favorite = 1"));

        assertTrue(file.delete());
        new DbAdapter(ctx);
        assertTrue(file.exists());
        assertEquals(List.of(), column("SELECT id FROM Contents WHERE favorite = 1"));
        assertEquals(3, storedVersion());
    }

    @Test
    public void upgradeReplacesTheFileAndCarriesFavouritesOverById() {
        // An older install: its own titles, favourites 3, 9 and 99 (a recipe the new file lacks), version 2.
        file.getParentFile().mkdirs();
        // This older file has the same columns as the asset, but with its own titles and
        // favourites 3, 9 and 99.
        exec("CREATE TABLE Contents (id INTEGER PRIMARY KEY, sub_id INTEGER, title TEXT, content TEXT,"
                + " favorite INTEGER, image TEXT, cat_image TEXT, isLock INTEGER)");
        exec("INSERT INTO Contents (id, sub_id, title, content, favorite) VALUES"
                + " (3, 1, 'old', '', 1), (4, 1, 'old', '', 0), (9, 2, 'old', '', 1), (99, 2, 'old', '', 1)");
        new SharedManager(ctx).setDataBaseVersion(2);

        // A stored version of 2 leads to replacement. Favourites 3 and 9 are set again in the new
        // file, 99 is dropped because the new file has no such row, and the title of id 3 comes
        // from the asset.
        new DbAdapter(ctx);
        assertEquals(3, storedVersion());
        assertEquals(List.of("3", "9"), column("SELECT id FROM Contents WHERE favorite = 1 ORDER BY id"));
        assertEquals(List.of("عدس پلو"), column("SELECT title FROM Contents WHERE id = 3"));
        // UNION ALL keeps both counts, so the two rows show each language table holding 27
        // recipes.
        assertEquals(List.of("27", "27"), column("SELECT COUNT(*) FROM Contents UNION ALL SELECT COUNT(*) FROM enContents"));
        File dataDir = file.getParentFile().getParentFile();
        // The upgrade must leave no file whose name contains "preserved" in the databases
        // directory or its parent data directory.
        for (File dir : new File[]{file.getParentFile(), dataDir})
            for (String name : dir.list())
                assertFalse(name, name.contains("preserved"));
    }

    @Test
    public void readQueriesUseTheLanguagesTablesAndTheLockRules() {
        DbAdapter db = new DbAdapter(ctx);
        db.openDatabase();
        // true reads the English tables and false the Persian ones: the second English category is
        // Kebabs, and there are 5 categories in all.
        assertEquals("Kebabs", db.getCategories(true).get(1).getName());
        assertEquals(5, db.getCategories(false).size());
        assertEquals(List.of(7, 8, 9, 10, 11, 12), ids(db.getContentsBySubId(2)));

        // Related: later ids of the same category; the locked 6 only when paid, always in English.
        assertEquals(List.of(4, 5), ids(db.getRelatedContents(3, 1, false, false)));
        assertEquals(List.of(4, 5, 6), ids(db.getRelatedContents(3, 1, false, true)));
        ArrayList<Content> english = db.getRelatedContents(3, 1, true, false);
        assertEquals(List.of(4, 5, 6), ids(english));
        assertEquals("Green Bean Rice", english.get(0).getTitle());

        // Search: title or text, 20 a page from the offset; the term is a bound value.
        assertEquals(20, db.searchRequest("دقیقه", 20, 0).size());
        // The term matches 25 recipes, so offset 0 gives a full page of 20 and offset 20 gives the
        // remaining ids 21 to 25.
        assertEquals(List.of(21, 22, 23, 24, 25), ids(db.searchRequest("دقیقه", 20, 20)));
        assertEquals(List.of(7, 8, 9, 10, 11, 12), ids(db.searchRequest("کباب", 20, 0)));
        assertEquals(0, db.searchRequest("کباب' OR '1'='1", 20, 0).size());
        db.closeDatabase();
    }

    @Test
    public void writesGoToTheLanguagesTableAndFavouritesPage() {
        DbAdapter db = new DbAdapter(ctx);
        db.openDatabase();
        // Writes happen in the order 8, 2, 4, but pages of two come back by id: offset 0 gives 2
        // and 4, offset 2 gives 8.
        for (int id : new int[]{8, 2, 4}) {
            Content content = new Content();
            content.setId(id);
            content.setFavorite(1);
            db.updateContent(content, false);
        }
        Content english = new Content();
        english.setId(5);
        english.setFavorite(1);
        // true sends this write to enContents, so the Persian favourites stay 2, 4 and 8.
        db.updateContent(english, true);
        assertEquals(List.of(2, 4), ids(db.getFavorites(2, 0)));
        assertEquals(List.of(8), ids(db.getFavorites(2, 2)));

        db.unLockAllContents();
        db.closeDatabase();
        assertEquals(List.of("5"), column("SELECT id FROM enContents WHERE favorite = 1"));
        // Afterwards isLock sums to 0 in Contents and to 4 in enContents, so this unlock changed
        // only the Persian table.
        assertEquals(List.of("0", "4"), column("SELECT SUM(isLock) FROM Contents UNION ALL SELECT SUM(isLock) FROM enContents"));
    }
}
