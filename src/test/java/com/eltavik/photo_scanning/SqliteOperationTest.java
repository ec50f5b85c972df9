/*
 * Checks that SqliteOperation keeps every insert when one thread inserts while another reads. A
 * worker adds 30 Trip rows while the test thread runs 60 queries, whose results are discarded and
 * only interleave with the inserts. Afterwards exactly 30 rows must be found. join gives up after
 * 10 s, so a stalled worker makes the count assertion fail and the test does not hang.
 */
package com.eltavik.photo_scanning;

import static org.junit.Assert.assertEquals;

import com.eltavik.photo_scanning.sqlite.SqliteOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteOperationTest {

    /** An import inserts on a worker thread while the screen reloads through the same operations. */
    @Test
    public void insertsOnAWorkerThreadSurviveReadsOnTheMainThread() throws Exception {
        final SqliteOperation db = new SqliteOperation(RuntimeEnvironment.getApplication());
        Thread importer = new Thread(() -> {
            for (int i = 0; i < 30; i++) {
                db.insertData("imagePath", new String[]{"FoldersName"}, new String[]{"Trip"});
            }
        });
        importer.start();
        for (int i = 0; i < 60; i++) {
            db.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{"Trip"});
        }
        importer.join(10000);
        assertEquals(30, db.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{"Trip"}).size());
    }
}
