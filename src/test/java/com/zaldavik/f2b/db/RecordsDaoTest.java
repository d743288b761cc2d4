/*
 * Checks RecordsDao search history with two daos for different user ids. Adding a keyword again
 * moves it to the top and does not add a second copy. Clearing one user leaves the other's
 * history. A keyword with a quote comes back as written.
 */
package com.zaldavik.f2b.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecordsDaoTest {

    @Test
    public void searchingAgainMovesToTheTopAndHistoryIsPerUser() {
        RecordsDao dao = new RecordsDao(RuntimeEnvironment.getApplication(), "007");
        RecordsDao other = new RecordsDao(RuntimeEnvironment.getApplication(), "008");
        // An array, so the lambda can change the count.
        final int[] notified = {0};
        dao.setNotifyDataChanged(() -> notified[0]++);
        dao.addRecords("沙发");
        dao.addRecords("床");
        dao.addRecords("灯");
        dao.addRecords("沙发");
        other.addRecords("餐桌");
        // Expected newest first, with the repeated keyword once at the top and no keyword of the
        // other user.
        assertEquals(Arrays.asList("沙发", "灯", "床"), dao.getRecordsByNumber(10));

        dao.deleteUsernameAllRecords();
        assertEquals(Collections.emptyList(), dao.getRecordsByNumber(10));
        assertEquals(Collections.singletonList("餐桌"), other.getRecordsByNumber(10));
        // Four adds and one delete on dao make 5; other's add is not counted because the listener
        // is only on dao.
        assertEquals(5, notified[0]);

        // A quote in a keyword is stored as it is, not read as SQL.
        dao.addRecords("it's");
        assertEquals(Collections.singletonList("it's"), dao.getRecordsByNumber(10));
        dao.closeDatabase();
        other.closeDatabase();
    }
}
