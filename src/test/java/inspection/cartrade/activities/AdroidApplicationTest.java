/*
 * Checks that starting the application points the static appctx at its application context. It
 * also checks that the database opened through its DBManager holds each of nine expected tables,
 * listed from sqlite_master.
 */
package inspection.cartrade.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdroidApplicationTest {

    @Test
    public void startsAndOpensTheDatabaseWithItsTables() {
        AdroidApplication app = (AdroidApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getApplicationContext(), AdroidApplication.appctx);

        SQLiteDatabase db = app.getDbManager().getReadableDatabase();
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : new String[]{"table_user_detail", "case_images_table", "create_case_table",
                "Body_Type", "Tyre_Type", "report_data", "vech", "branchuser", "special_remarks_table"}) {
            // The failure message lists every table found, so a missing or renamed one is easy to
            // spot against the rest.
            assertTrue(table + " in " + tables, tables.contains(table));
        }
    }
}
