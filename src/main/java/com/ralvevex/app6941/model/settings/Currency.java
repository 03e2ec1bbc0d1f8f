package com.ralvevex.app6941.model.settings;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * A currency the app sells in (AppConfig "currencies"). Prices refer to it by id; symbolNative is
 * what price texts show, code (e.g. "USD") what the settings spinner lists.
 */
public class Currency {

    private int id;
    private String code;
    private String name;
    private String symbol;
    private String symbolNative;

    public Currency(int id, String code, String name, String symbol, String symbolNative) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.symbol = symbol;
        this.symbolNative = symbolNative;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Falls back to symbol, then to code, when the native symbol is missing.
     */
    public String getSymbolNative() {
        if (symbolNative != null) return symbolNative;
        return symbol != null ? symbol : code;
    }

    /**
     * The price with this currency's symbol joined on, e.g. "$3.00": two decimals, ties rounded
     * up, as util/PriceFormatter writes prices.
     */
    public String formatPrice(double price) {
        return getSymbolNative() + priceFormat().format(price);
    }

    /**
     * A discount amount with this currency's symbol, e.g. "- $ 3.00", as util/PriceFormatter
     * writes discounts.
     */
    public String formatDiscountedPrice(double price) {
        return "- " + getSymbolNative() + " " + priceFormat().format(price);
    }

    private static DecimalFormat priceFormat() {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Currency)) return false;
        return id == ((Currency) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Currency{id=" + id + ", code=" + code + "}";
    }
}
