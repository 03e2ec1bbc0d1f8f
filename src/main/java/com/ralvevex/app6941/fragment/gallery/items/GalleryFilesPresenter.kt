/*
 * Implements the gallery files presenter by passing each page request to the gallery repository
 * from the menu controller, with the view's success and error methods as callbacks. It also reads
 * the gallery title from menu configuration and builds random-height layout params for staggered
 * grids.
 */
package com.ralvevex.app6941.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.MenuConfigStorage
import com.ralvevex.app6941.component.network.repository.GalleryRepository
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.util.randomPxSize

class GalleryFilesPresenter(private val view: GalleryFilesContract.View,
                            menuController: MenuController)
    : GalleryFilesContract.Presenter() {

    /**
     * Both dependencies are fetched once, at construction, so the menu controller must already be
     * able to supply them.
     */
    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage()

    private val galleryRepository: GalleryRepository = menuController.getGalleryRepository()

    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        // The success lambda captures isPagination so the view gets the flag back unchanged; job
        // is inherited from BasePresenter.
        galleryRepository.getGalleryAlbumItems(albumId, id, count,
                job,
                { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) },
                view::onRequestError)
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(id, count,
                job,
                { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) },
                view::onRequestError)
    }

    override fun serverTitle(): String {
        // The non-null assertion fails if no navigation item of type GALLERY has a title.
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)!!
    }

    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams> {
        val params = mutableListOf<ViewGroup.LayoutParams>()
        for (i in 0 until count) {
            // Only the height varies: for count 3 the list holds three params sharing itemWidth,
            // each with its own randomPxSize(85, 180) height.
            val itemHeight = resources.randomPxSize(85, 180)
            val layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
            params.add(layoutParams)
        }
        return params
    }
}
