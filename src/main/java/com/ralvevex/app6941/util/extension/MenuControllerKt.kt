package com.ralvevex.app6941.util.extension

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.model.settings.Currency

/**
 * The currency prices are shown in: the one the user chose (or the stored default), else the first
 * currency the app offers.
 */
fun BaseContract.currentCurrency(): Currency =
        currency ?: appConfigStorage().availableCurrencies().first()
