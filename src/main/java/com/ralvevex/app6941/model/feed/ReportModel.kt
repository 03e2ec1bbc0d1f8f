package com.ralvevex.app6941.model.feed

/**
 * Body of a post report: the post and the index of the chosen reason.
 */
data class ReportModel(val feedId: Int,
                       val reason: Int)
