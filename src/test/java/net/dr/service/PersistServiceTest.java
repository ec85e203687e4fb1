/*
 * Robolectric tests of the local greenDAO store behind the PersistService singleton. saveUser must
 * create a User together with its Config, savePersist must add a Persist row for a user, and
 * updateConfig must write a changed Config back. Each check reads through a new DaoSession on the
 * application's database, separate from the service's own.
 */
package net.dr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dr.AppHarness;
import net.dr.greendao.Config;
import net.dr.greendao.DaoMaster;
import net.dr.greendao.DaoSession;
import net.dr.greendao.Persist;
import net.dr.greendao.PersistDao;
import net.dr.greendao.User;
import net.dr.network.DRApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistServiceTest {

    /**
     * Fetched from getInstance in each setUp, after freshDevice has reset the device.
     */
    private PersistService service;

    @Before
    public void setUp() throws Exception {
        AppHarness.freshDevice("local-device");
        service = PersistService.getInstance();
    }

    /** A session of its own on the app's database, so reads come from the tables. */
    private static DaoSession readBack() {
        return new DaoMaster(DRApplication.getInstance().helper.getWritableDatabase()).newSession();
    }

    @Test
    public void savedUserIsFoundByDeviceWithItsConfig() {
        User saved = service.saveUser("local-device");
        // get(0) relies on the fresh device holding no other users, so the row read back must be
        // the one saveUser returned.
        User found = readBack().getUserDao().queryBuilder().list().get(0);
        assertEquals(saved.getId(), found.getId());
        assertEquals("local-device", service.getUser("local-device").getDevice());
        // A device with no saved user gives null, not an exception.
        assertNull(service.getUser("unknown"));

        Config config = readBack().getConfigDao().load(found.getConfigId());
        // A new Config is expected to start at keepCount 1, with a createTime on yesterday's
        // calendar day, which is checked with isToday against now minus one day.
        assertEquals(Integer.valueOf(1), config.getKeepCount());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(PersistTools.isToday(config.getCreateTime(), yesterday.getTime()));
        assertEquals(300, service.getWorldRank());
    }

    @Test
    public void checkInRowIsStoredForItsUser() {
        User user = service.saveUser("local-device");
        Date check = new Date();
        service.savePersist(user, check);
        // Rows are filtered by the user's id; the stored createTime must equal the passed Date
        // exactly, and isUp must be true.
        List<Persist> rows = readBack().getPersistDao().queryBuilder()
                .where(PersistDao.Properties.UserId.eq(user.getId())).list();
        assertEquals(1, rows.size());
        assertEquals(check, rows.get(0).getCreateTime());
        assertTrue(rows.get(0).getIsUp());
    }

    @Test
    public void changedConfigIsStored() {
        User user = service.saveUser("local-device");
        // The Config is loaded and changed through another session, so the reload at the end only
        // shows 6 if updateConfig wrote the given object to the table.
        Config config = readBack().getConfigDao().load(user.getConfigId());
        config.setKeepCount(6);
        service.updateConfig(config);
        assertEquals(Integer.valueOf(6), readBack().getConfigDao().load(user.getConfigId()).getKeepCount());
    }
}
