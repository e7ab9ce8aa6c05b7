/*
 * Groups one DAO per entity over a single database. The constructor copies each DaoConfig from the
 * map DaoMaster built, gives the copy its own identity scope, builds the DAO from it and registers
 * that DAO under its entity class. Because every session clones the configs, sessions made from
 * one DaoMaster do not share cached entities. clear() empties this session's caches, and the
 * getters return the same DAO instances for the whole life of the session.
 */
package com.acme.travelbox.db;

import android.database.sqlite.SQLiteDatabase;

import com.acme.travelbox.bean.FindInterestBean;
import com.acme.travelbox.bean.SearchHistoryBean;
import com.acme.travelbox.chat.db.ChatGroupNickNameDao;
import com.acme.travelbox.chat.db.ChatUserDao;
import com.easemob.easeui.domain.ChatGroupNickName;
import com.easemob.easeui.domain.ChatUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig findInterestBeanDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig concernBeanDaoConfig;
	private final DaoConfig chatUserDaoConfig;
    private final DaoConfig chatGroupNickNameConfig;
    private final DaoConfig pushMessageDaoConfig;

    private final FindInterestBeanDao findInterestBeanDao;
    private final LocationDao locationDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final ConcernBeanDao concernBeanDao;
	private final ChatUserDao chatUserDao;
    private final ChatGroupNickNameDao chatGroupNickNameDao;
    private final PushMessageDao pushMessageDao;

    /**
     * daoConfigMap must hold an entry for each of the seven DAO classes; if one is missing, get
     * returns null and the clone call throws.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the master's config free of this session's cache,
        // so a second session starts with an empty scope.
        findInterestBeanDaoConfig = daoConfigMap.get(FindInterestBeanDao.class).clone();
        findInterestBeanDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        concernBeanDaoConfig = daoConfigMap.get(ConcernBeanDao.class).clone();
        concernBeanDaoConfig.initIdentityScope(type);

		chatUserDaoConfig = daoConfigMap.get(ChatUserDao.class).clone();
		chatUserDaoConfig.initIdentityScope(type);

        chatGroupNickNameConfig = daoConfigMap.get(ChatGroupNickNameDao.class).clone();
        chatGroupNickNameConfig.initIdentityScope(type);

        pushMessageDaoConfig = daoConfigMap.get(PushMessageDao.class).clone();
        pushMessageDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have a scope, because each DAO reads its
        // identity scope from the config it receives.
        findInterestBeanDao = new FindInterestBeanDao(findInterestBeanDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        concernBeanDao = new ConcernBeanDao(concernBeanDaoConfig, this);
        chatUserDao = new ChatUserDao(chatUserDaoConfig, this);
        chatGroupNickNameDao = new ChatGroupNickNameDao(chatGroupNickNameConfig, this);
        pushMessageDao = new PushMessageDao(pushMessageDaoConfig, this);

        // Registration maps an entity class to its DAO, which the generic session methods such as
        // insert or load use to find the right DAO for an object.
        registerDao(FindInterestBean.class, findInterestBeanDao);
        registerDao(Location.class, locationDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(ConcernBean.class, concernBeanDao);
        registerDao(PushMessage.class, pushMessageDao);
		registerDao(ChatUser.class, chatUserDao);
        registerDao(ChatGroupNickName.class, chatGroupNickNameDao);
    }
    
    /**
     * Drops cached entity objects only; database rows are untouched, and later loads build fresh
     * objects from the tables.
     */
    public void clear() {
        findInterestBeanDaoConfig.getIdentityScope().clear();
        locationDaoConfig.getIdentityScope().clear();
        searchHistoryBeanDaoConfig.getIdentityScope().clear();
        concernBeanDaoConfig.getIdentityScope().clear();
		chatUserDaoConfig.getIdentityScope().clear();
        chatGroupNickNameConfig.getIdentityScope().clear();
        pushMessageDaoConfig.getIdentityScope().clear();
    }

    public FindInterestBeanDao getFindInterestBeanDao() {
        return findInterestBeanDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public ConcernBeanDao getConcernBeanDao() {
        return concernBeanDao;
    }

	public ChatUserDao getChatUserDao() {
		return chatUserDao;
	}

    public ChatGroupNickNameDao getChatGroupNickNameDao() {
        return chatGroupNickNameDao;
    }

    public PushMessageDao getPushMessageDao() {
        return pushMessageDao;
    }

}
