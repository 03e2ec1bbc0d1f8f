/*
 * Contract letting a pagination screen be told to end its loading indicator.
 */
package com.ralvevex.app6941.fragment

interface BasePaginationListView {

    fun hideLoading()
}
