/*
 * Wraps RepositoryModule.providesBookingRepository in a Factory<BookingRepository>. get() resolves
 * the BookingApi provider and then the TokenErrorHandler provider, builds the repository through
 * the module and throws if the module yields null.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.BookingApi;
import com.ralvevex.app6941.component.network.repository.BookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesBookingRepositoryFactory implements Factory<BookingRepository> {
  private final RepositoryModule module;

  /**
   * One of two providers held lazily. Neither is touched before get().
   */
  private final Provider<BookingApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesBookingRepositoryFactory(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  @Override
  public BookingRepository get() {
    // Both providers are queried anew on each call, and the module makes a new repository each
    // time. A null result throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesBookingRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesBookingRepositoryFactory create(
      RepositoryModule module,
      Provider<BookingApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    // Builds the factory from the same three arguments as the constructor.
    return new RepositoryModule_ProvidesBookingRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /** Proxies {@link RepositoryModule#providesBookingRepository(BookingApi, TokenErrorHandler)}. */
  public static BookingRepository proxyProvidesBookingRepository(
      RepositoryModule instance, BookingApi bookingApi, TokenErrorHandler tokenErrorHandler) {
    // Bypasses the providers for callers holding the arguments directly, under the same null
    // check.
    return Preconditions.checkNotNull(
        instance.providesBookingRepository(bookingApi, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
