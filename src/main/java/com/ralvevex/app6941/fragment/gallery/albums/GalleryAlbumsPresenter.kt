/*
 * Loads album pages from the gallery repository and hands each result to the view unchanged. A
 * non-pagination request sends id null to start over. A pagination request sends lastId, the id of
 * the last album seen, as the cursor. The menu config storage supplies the gallery title.
 */
package com.ralvevex.app6941.fragment.gallery.albums

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.GalleryRepository
import com.ralvevex.app6941.model.settings.NavigationItem
import timber.log.Timber

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View,
                             menuController: MenuController)
    : GalleryAlbumsContract.Presenter() {

    private val galleryRepository: GalleryRepository = menuController.getGalleryRepository()
    private val menuConfigStorage = menuController.menuConfigStorage()

    /**
     * Updated only from a non-empty data list, so an empty or null page keeps the previous cursor;
     * e.g. albums 10, 11, 12 leave 12 for the next pagination call.
     */
    private var lastId: Int? = null

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        galleryRepository.getGalleryAlbums(
                id = if (isPagination) lastId else null,
                count = count,
                job = job,
                onSuccess = { response ->
                    response.data?.let { albums ->
                        if (albums.isNotEmpty()) {
                            lastId = albums.last().id
                        }
                    }
                    view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
                },
                onFailed = { errorId, errorMsg ->
                    view.onAlbumsPaginationInfoRequestError(errorId, errorMsg)
                }
        )
    }

    override fun serverTitle(): String? {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }
}
