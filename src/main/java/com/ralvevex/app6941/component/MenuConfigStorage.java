/*
 * Contract for storing the menu configuration, checking or dropping the held copy, and looking up
 * navigation items and their ids and titles by type or id.
 */
package com.ralvevex.app6941.component;

import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.settings.menu.MenuConfig;

import java.util.List;

public interface MenuConfigStorage {
    void store(MenuConfig menuConfig);
    boolean isValid();
    MenuConfig menuConfig();
    void disposeCache();
    List<NavigationItem> navigationItems();
    Integer findNavigationItemId(NavigationItem.MenuType menuType);
    String findNavigationItemTitleByType(NavigationItem.MenuType menuType);
    String findNavigationItemTitleById(int id);
}
