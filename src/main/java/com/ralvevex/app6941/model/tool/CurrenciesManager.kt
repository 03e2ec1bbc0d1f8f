/*
 * Keeps a list of currencies saved as JSON under one SharedPreferences key and loads it on first
 * use. store() rewrites both the saved JSON and the in-memory list, and positions in that list map
 * between currency ids and zero-based indexes.
 */
package com.ralvevex.app6941.model.tool

import android.content.SharedPreferences
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.util.ListParameterizedType
import com.google.gson.Gson

class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    /**
     * Parsed only on first access; after that, store() keeps this list and the saved JSON in step.
     */
    private val currencies: MutableList<Currency> by lazy {
        val json = sharedPreferences.getString(CURRENCIES_PREF, null)
        gson.fromJson<List<Currency>>(json, ListParameterizedType<Currency>(Currency::class.java)).toMutableList()
    }

    val isCurrenciesEmpty: Boolean by lazy { currencies.isEmpty() }

    val default: Currency? by lazy { currencies.firstOrNull() }

    fun store(newCurrencies: List<Currency>) {
        val json = gson.toJson(newCurrencies)
        sharedPreferences.edit().putString(CURRENCIES_PREF, json).apply()

        currencies.clear()
        currencies.addAll(newCurrencies)
    }

    fun currencyCodes() = currencies.map { it.code!! }

    // Position of the currency in the list, 0 when it is not there
    fun toZeroId(currencyId: Int): Int {
        // Example: with ids 7, 3 and 9 in that order, toZeroId(9) returns 2 and toCurrencyId(2)
        // gives back 9.
        for (index in currencies.indices) {
            val currency = currencies[index]
            if (currency.id == currencyId) {
                return index
            }
        }
        return 0
    }

    /**
     * zeroId must lie inside the list, or the access throws IndexOutOfBoundsException.
     */
    fun toCurrencyId(zeroId: Int) = currencies[zeroId].id

    // Falls back to the default currency when no currency has the id
    fun findById(id: Int): Currency? {
        return currencies.find { it.id == id } ?: default
    }

    companion object {
        private const val CURRENCIES_PREF = "CURRENCIES_PREF"
    }

}
