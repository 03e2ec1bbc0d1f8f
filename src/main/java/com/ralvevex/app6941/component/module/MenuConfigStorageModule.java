/*
 * Supplies one MenuConfigStorage that holds a MenuConfig and its navigation items in memory and as
 * Gson JSON in SharedPreferences under two keys. store() writes both, and menuConfig() and
 * navigationItems() reread a field from preferences only while that field is null. disposeCache()
 * nulls both fields to force that reread. The title and id lookups scan only the in-memory list,
 * so after disposeCache() they find nothing until navigationItems() or isValid() reloads it.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.MenuConfigStorage;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.settings.menu.MenuConfig;
import com.ralvevex.app6941.util.ListParameterizedType;
import com.ralvevex.app6941.util.extension.CollectionsKt;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Module
public class MenuConfigStorageModule {
    private static final String MENU_CONFIG_PREF = "MENU_CONFIG_PREF";
    private static final String NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF";

    @Provides
    @Singleton
    MenuConfigStorage provideMenuConfigStorage(final SharedPreferences sharedPreferences, final Gson gson) {
        // Being @Singleton, this one instance and its two cache fields are shared by every place
        // that injects it.
        return new MenuConfigStorage() {
            private MenuConfig mMenuConfig;
            private List<NavigationItem> mNavigationItems;

            @Override
            public void store(MenuConfig menuConfig) {
                storeMenuConfig(menuConfig);
                storeNavigationItems(menuConfig.getNavigationItems());
            }

            @Override
            public boolean isValid() {
                // navigationItems() and menuConfig() reload from preferences if the cache was
                // disposed.
                List<NavigationItem> menuItems = navigationItems();
                // Returns false when no config can be restored or the item list is empty.
                // navigationItems() runs first, so the list cache is reloaded even when the result
                // is false.
                return menuConfig() != null && !CollectionsKt.isEmptyOrNullCollection(menuItems);
            }

            private void storeMenuConfig(MenuConfig menuConfig) {
                mMenuConfig = menuConfig;
                storeJsonObject(menuConfig, MENU_CONFIG_PREF);
            }

            private void storeNavigationItems(List<NavigationItem> navigationItems) {
                // A fresh copy, so later edits to the caller's list reach neither the cache nor
                // the saved JSON.
                mNavigationItems = new ArrayList<>();
                mNavigationItems.addAll(navigationItems);
                storeJsonObject(mNavigationItems, NAVIGATION_ITEMS_PREF);
            }

            @Override
            public void disposeCache() {
                mMenuConfig = null;
                mNavigationItems = null;
            }

            @Override
            public MenuConfig menuConfig() {
                if (mMenuConfig == null) {
                    // With nothing saved, getString gives null and Gson returns null for null
                    // input. The field then stays null and the read is retried on every call.
                    mMenuConfig = restoreJsonObject(MENU_CONFIG_PREF, MenuConfig.class);
                }
                return mMenuConfig;
            }

            @Override
            public List<NavigationItem> navigationItems() {
                if (mNavigationItems == null) {
                    // Created before the read, so the field becomes non-null even when nothing
                    // usable is restored. Later calls then return that empty list without
                    // rereading.
                    mNavigationItems = new ArrayList<>();
                    List<NavigationItem> fromPrefs = restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem.class);
                    if (!CollectionsKt.isEmptyOrNullCollection(fromPrefs)) {
                        mNavigationItems.addAll(fromPrefs);
                    }
                }
                return mNavigationItems;
            }

            @Override
            public String findNavigationItemTitleByType(NavigationItem.MenuType type) {
                // Reads only the cache, never preferences. The first item in list order whose type
                // matches wins; otherwise null.
                if (mNavigationItems != null) {
                    for (NavigationItem item : mNavigationItems) {
                        if (item.getType() == type) {
                            return item.getName();
                        }
                    }
                }
                return null;
            }

            @Override
            public String findNavigationItemTitleById(int id) {
                if (mNavigationItems != null) {
                    for (NavigationItem item : mNavigationItems) {
                        if (item.getItemId() == id) {
                            return item.getName();
                        }
                    }
                }
                return null;
            }

            @Override
            public Integer findNavigationItemId(NavigationItem.MenuType menuType) {
                if (mNavigationItems != null) {
                    for (NavigationItem item : mNavigationItems) {
                        if (item.getType() == menuType) {
                            return item.getItemId();
                        }
                    }
                }
                return -1;
            }

            private void storeJsonObject(Object object, String key) {
                String jsonString = gson.toJson(object);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the restore methods see the new string immediately.
                sharedPreferences.edit().putString(key, jsonString).apply();
            }

            private <T> T restoreJsonObject(String key, Class<T> clazz) {
                String jsonString = sharedPreferences.getString(key, null);
                return gson.fromJson(jsonString, clazz);
            }

            private <T> List<T> restoreJsonList(String key, Class<T> clazz) {
                String jsonString = sharedPreferences.getString(key, "");
                // The element class reaches Gson through ListParameterizedType, since the erased
                // List<T> alone would not tell Gson what to build for each element.
                return gson.fromJson(jsonString, new ListParameterizedType(clazz));
            }
        };
    }
}
