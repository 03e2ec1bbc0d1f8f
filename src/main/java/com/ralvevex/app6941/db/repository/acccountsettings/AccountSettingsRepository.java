package com.ralvevex.app6941.db.repository.acccountsettings;

import com.ralvevex.app6941.db.RealmUtils;
import com.ralvevex.app6941.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app6941.db.repository.Repository;
import com.ralvevex.app6941.model.account.AccountSettings;

import io.realm.Realm;

/**
 * Keeps the account settings of this device (at most one stored row), so they are known even
 * without a logged-in account. Each instance opens its own default Realm until close().
 */
public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm = Realm.getDefaultInstance();

    /**
     * Replaces the stored settings in one transaction. RAccountSettings needs the language to be
     * set; without it the transaction is cancelled and the old settings stay.
     */
    @Override
    public void add(final AccountSettings item) {
        if (item == null) {
            return;
        }
        mRealm.executeTransaction(realm -> {
            realm.delete(RAccountSettings.class);
            new RAccountSettings().toRealmObject(realm, item);
        });
    }

    /**
     * Only one settings row is kept, so this clears the stored settings.
     */
    @Override
    public void remove(AccountSettings item) {
        mRealm.executeTransaction(realm -> realm.delete(RAccountSettings.class));
    }

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
