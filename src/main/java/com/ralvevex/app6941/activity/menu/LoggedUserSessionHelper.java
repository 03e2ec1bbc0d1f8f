/*
 * Changes the stored login state and then announces it on the default EventBus, so subscribers
 * such as MenuActivity refresh the drawer profile. The account is stored or removed before the
 * event is posted, so handlers already see the new state.
 */
package com.ralvevex.app6941.activity.menu;

import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.model.eventbus.profile.UserLoggedInEvent;
import com.ralvevex.app6941.model.eventbus.profile.UserLoggedOutEvent;

import org.greenrobot.eventbus.EventBus;

public class LoggedUserSessionHelper {

    public static void logInUser(AccountManager accountManager, Account account) {
        accountManager.storeAccount(account);
        EventBus.getDefault().post(new UserLoggedInEvent());
    }

    public static void logOutUser(AccountManager accountManager) {
        accountManager.removeAccount();
        EventBus.getDefault().post(new UserLoggedOutEvent());
    }
}
