package com.ralvevex.app6941.model.settings;

import com.ralvevex.app6941.util.PriceFormatterKt;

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
     * The price with this currency's symbol, e.g. "$3.00" (see util/PriceFormatter).
     */
    public String formatPrice(double price) {
        return PriceFormatterKt.formatPrice(this, price);
    }

    /**
     * A discount amount with this currency's symbol, e.g. "- $ 3.00".
     */
    public String formatDiscountedPrice(double price) {
        return PriceFormatterKt.formatDiscountedPrice(this, price);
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
