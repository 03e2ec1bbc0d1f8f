package com.ralvevex.app6941.db.model.feed

import io.realm.RealmObject

/**
 * A comment count of one feed post, saved by the comments screen for the news feed to pick up.
 * Each save is its own row; the feed takes them one by one in the order they were saved.
 */
open class RCommentCounterModel(
        var feedId: Int = 0,
        var commentCount: Int = 0
) : RealmObject()
