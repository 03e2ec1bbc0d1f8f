/*
 * Lists the navigation actions the menu screen exposes, each a go method taking the ids or models
 * its destination needs. MenuActivity returns its BaseNavigationController as this type, and
 * PaymentCompletionHelper calls goHomePage and attemptShowRateDialog through it.
 */
package com.ralvevex.app6941.activity.menu;

import android.widget.ImageView;

import com.ralvevex.app6941.model.account.usermodel.User;
import com.ralvevex.app6941.model.booking.CalendarItem;
import com.ralvevex.app6941.model.booking.bookingservice.BookingService;
import com.ralvevex.app6941.model.chat.ChatInitialMessage;
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel;
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel;
import com.ralvevex.app6941.model.feed.FeedModel;
import com.ralvevex.app6941.model.file.geekFile.GeekFile;
import com.ralvevex.app6941.model.gallery.Album;
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.model.shop.ShopCategoryModel;
import com.ralvevex.app6941.model.shop.productdetails.Description;
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel;

import java.util.ArrayList;
import java.util.List;

public interface NavigationController {
    void goAboutProduct(ArrayList<Description> description);
    void goMyCart();
    void goChatSearch();
    void goChangePassword();
    void goEditProfileAfterLogin();
    void goFeedLikes(int feedObjectId);
    void goFeedReport(int feedObjectId);
    void goFinalize();
    void goProductDetails(int productId);
    void goSubProducts(ProductModel product);
    void goLogOut();
    void goMySettingsAfterLogin();
    void goComments(FeedModel feedModel);
    void goEditPost(FeedModel feedObject);
    void goNewPost();
    void goProfileWithTransition(int userId, ImageView transitionObject);
    void goVideoFullScreen(ImageView transitionObject, String videoUrl, String videoPreview);
    void goImageFullScreen(ImageView transitionObject, String imageLink);
    void goShopCategory();
    void goShopCategory(ShopCategoryModel selectedCategory);

    void goHomePage();

    void goAdminChatRoom();
    /**
     * Chat rooms open in several ways: goInitialChatRoom takes a User or a new-user conversation
     * model, goAdminChatRoom optionally takes an initial message, and goExistedChatRoom takes an
     * existing conversation.
     */
    void goInitialChatRoom(User admin);
    void goExistedChatRoom(ChatConversationModel model);
    void goInitialChatRoom(NewUserConversationModel model);
    void goAdminChatRoom(ChatInitialMessage msgModel);
    /**
     * startIndex selects which of the images is displayed first.
     */
    void goFullScreenGallery(ImageView transitionObject, ArrayList<GeekFile> images, int startIndex);
    void goProfile(int userId);
    void goLoginSignUp();
    void goMySettings();
    void goEditProfile();
    void goBack();

    /**
     * Returns the navigation as a Runnable instead of performing it, so the caller chooses when it
     * runs; MenuActivity runs it at once for the first menu item with isOpened false.
     */
    Runnable getDrawerRunnables(NavigationItem.MenuType menuType, int itemId, boolean isOpened);

    void goEventsCalendar();
    void goEventDetails(Long eventId);
    void attemptShowRateDialog();
    void goComments(AlbumFile albumFile);
    void goGalleryItem(List<AlbumFile> galleryItems, int startIndex);
    void goGalleryAlbum(Album album);
    void goBookingServices(int categoryId);
    void goBookingAdditionalServices(BookingService service);
    void goBookingCalendar(int serviceId, List<Integer> employeeIds);
    void goBookingConfirm(CalendarItem selectedCalendarItem, int userType);
    void goAppointmentInfo(int orderId);
    void goPurchaseInfo(int orderId);
    void goPdfView(String embedUrl, String pageTitle);
    /**
     * isBooking separates a booking payment from a purchase; PaymentCompletionHelper likewise has
     * a separate completion path for each.
     */
    void goWebPayment(String paymentUrl, boolean isBooking);
    void goWebPaymentApproved(boolean isBooking);
}
