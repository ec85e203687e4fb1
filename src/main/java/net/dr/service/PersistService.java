/*
 * Stores users, their configs and their persist records in a local greenDAO database through one
 * shared instance. The private constructor opens the writable database from the application's
 * helper and takes the user, config and persist DAOs from a single session that every method
 * reuses. saveUser creates a user together with its config, getUser finds a user by device,
 * savePersist records a check time for a user, and updateConfig writes back a changed config.
 */
package net.dr.service;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dr.greendao.Config;
import net.dr.greendao.ConfigDao;
import net.dr.greendao.DaoMaster;
import net.dr.greendao.DaoSession;
import net.dr.greendao.Persist;
import net.dr.greendao.PersistDao;
import net.dr.greendao.User;
import net.dr.greendao.UserDao;
import net.dr.network.DRApplication;

public class PersistService {

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private UserDao userDao;
    private ConfigDao configDao;
    private PersistDao persistDao;
    private static PersistService service = null;

    private PersistService() {
        daoMaster = new DaoMaster(DRApplication.getInstance().helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        userDao = daoSession.getUserDao();
        configDao = daoSession.getConfigDao();
        persistDao = daoSession.getPersistDao();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, and with it only one
     * database session.
     */
    public synchronized static PersistService getInstance() {
        if (service == null) {
            service = new PersistService();
        }
        return service;
    }


    // Fixed value; no ranking is computed
    public int getWorldRank() {
        return 300;
    }

    public User saveUser(String device)
    {
        User user = new User();
        // The suffix is a random integer from 0 to 999, so two users can end up with the same
        // name.
        user.setName("default"+(int)(Math.random()*1000));
        user.setDevice(device);
        Config config = new Config();
        Calendar calendar = Calendar.getInstance();
        // Sets the creation time to one day before now, so if today is day 100 of the year the
        // config records day 99.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        config.setCreateTime(calendar.getTime());
        config.setKeepCount(1);
        // The config is inserted before the user is linked to it and inserted.
        configDao.insert(config);
        user.setConfig(config);
        userDao.insert(user);
        return user;
    }

    public void savePersist(User user,Date check)
    {
        Persist persist = new Persist();
        persist.setUser(user);
        persist.setCreateTime(check);
        // checkUp returns true for every date, so each record saved here is marked as up.
        persist.setIsUp(PersistTools.checkUp(check));
        persistDao.insert(persist);
    }

    public User getUser(String device)
    {
        // Only the first matching user is returned, and null is returned when no user has this
        // device.
        List<User> userList = userDao.queryBuilder().where(UserDao.Properties.Device.eq(device)).list();
        if(userList!=null && userList.size()!=0)
        {
            return userList.get(0);
        }else{
            return null;
        }
    }

    public void updateConfig(Config config)
    {
        configDao.update(config);
    }

}
