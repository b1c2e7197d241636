/*
 * Checks that the singleton database helper hands out one cached ORMLite DAO per entity class, and
 * that a row written through that DAO is read back by a later getInstance lookup. The count of one
 * assumes the table holds nothing before the create call.
 */
package cn.com.elrotor.loginutil.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Login.db: rows of Main_left kept through the helper's cached DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDBHelperTest {

    @Test
    public void storesAndReadsMenuEntriesThroughOneCachedDao() {
        LoginDBHelper helper = LoginDBHelper.getInstance(RuntimeEnvironment.getApplication());
        RuntimeExceptionDao<Main_left, Integer> dao = helper.getCachedDao(Main_left.class);
        // The same instance must come back; if getCachedDao built a new DAO on each call, this
        // assertion fails.
        assertSame(dao, helper.getCachedDao(Main_left.class));

        Main_left entry = new Main_left();
        entry.setName("收藏");
        entry.setType(3);
        dao.create(entry);

        // The explicit type arguments give the chained call a RuntimeExceptionDao result, because
        // there is no assignment target here to infer the DAO type from.
        List<Main_left> rows = LoginDBHelper.getInstance(RuntimeEnvironment.getApplication())
                .<RuntimeExceptionDao<Main_left, Integer>, Main_left>getCachedDao(Main_left.class).queryForAll();
        assertEquals(1, rows.size());
        assertEquals("收藏", rows.get(0).getName());
        assertEquals(3, rows.get(0).getType());
    }
}
