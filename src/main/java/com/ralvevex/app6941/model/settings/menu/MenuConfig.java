package com.ralvevex.app6941.model.settings.menu;

import android.graphics.Color;

import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.settings.appstyle.TemplateType;
import com.ralvevex.app6941.model.settings.brandgradient.BrandGradient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's menu (GET Config/Menu): the menu look, the brand colors and the sections.
 * appColors are color strings ("#RRGGBB"); the first is the brand color, the first two make the
 * brand gradient.
 */
public class MenuConfig {

    private TemplateType menuType;
    private List<String> appColors;
    private List<NavigationItem> navigationItems;
    private boolean isProfileAvailable;
    private boolean isShopAvailable;

    public MenuConfig(TemplateType menuType, List<String> appColors, List<NavigationItem> navigationItems,
                      boolean isProfileAvailable, boolean isShopAvailable) {
        this.menuType = menuType;
        this.appColors = appColors;
        this.navigationItems = navigationItems;
        this.isProfileAvailable = isProfileAvailable;
        this.isShopAvailable = isShopAvailable;
    }

    /**
     * SUBSTANCE when the JSON names no menu type.
     */
    public TemplateType getMenuType() {
        return menuType != null ? menuType : TemplateType.SUBSTANCE;
    }

    /**
     * Never null: a missing list in the JSON reads as empty.
     */
    public List<String> getAppColors() {
        return appColors != null ? appColors : new ArrayList<String>();
    }

    public List<NavigationItem> getNavigationItems() {
        return navigationItems != null ? navigationItems : new ArrayList<NavigationItem>();
    }

    public boolean isProfileAvailable() {
        return isProfileAvailable;
    }

    public boolean isShopAvailable() {
        return isShopAvailable;
    }

    /**
     * The brand color as a color int, null when no color is configured or it can't be parsed.
     */
    public Integer parsedColor() {
        List<String> colors = getAppColors();
        if (colors.isEmpty()) return null;
        try {
            return Color.parseColor(colors.get(0));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The brand gradient from the first two colors; one color gives a flat gradient. Null when no
     * color is configured.
     */
    public BrandGradient gradient() {
        List<String> colors = getAppColors();
        if (colors.isEmpty()) return null;
        String start = colors.get(0);
        String end = colors.size() > 1 ? colors.get(1) : start;
        return new BrandGradient(start, end);
    }
}
