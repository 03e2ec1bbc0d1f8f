package com.ralvevex.app6941.db.model

import com.google.gson.Gson

/**
 * Writes and reads the models that Realm entities keep whole as JSON text (feed posts, cart
 * products, unsent chat messages). The same instance does both, so no naming policy is needed.
 */
internal val realmGson: Gson = Gson()
