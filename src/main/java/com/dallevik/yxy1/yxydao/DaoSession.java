/*
 * Gives one greenDAO session its own StudentMess DAO. The constructor clones the master's config
 * for that DAO, sets the identity scope type on the clone, builds the DAO from it and registers it
 * for the entity class. Because only the clone is changed, each session made by the same master
 * keeps its own identity scope.
 */
package com.dallevik.yxy1.yxydao;

import com.dallevik.yxy1.beans.StudentMess;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of each entity for one session (see DaoMaster.newSession()).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig studentMessDaoConfig;
    private final StudentMessDao studentMessDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        studentMessDaoConfig = daoConfigMap.get(StudentMessDao.class).clone();
        studentMessDaoConfig.initIdentityScope(type);

        studentMessDao = new StudentMessDao(studentMessDaoConfig, this);

        registerDao(StudentMess.class, studentMessDao);
    }

    public StudentMessDao getStudentMessDao() {
        return studentMessDao;
    }
}
