package com.ralvevex.app6941.model

/**
 * One page of a paginated list: the items of the page and whether it is the last page. The next
 * page is asked for with the id of the last item of this one.
 */
data class PaginationResponse<T>(val data: List<T> = emptyList(),
                                 val isLast: Boolean = true) {

    /**
     * Same as the isLast property, for callers that ask it as a function.
     */
    @JvmName("isLastPage")
    fun isLast(): Boolean = isLast
}
