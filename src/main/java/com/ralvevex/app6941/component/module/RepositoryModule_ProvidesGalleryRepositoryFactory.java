/*
 * Produces a GalleryRepository by handing a GalleryApi and a TokenErrorHandler to
 * RepositoryModule.providesGalleryRepository. The factory holds the module and two providers. get
 * resolves both providers on demand, whereas the static proxy is given the module and both
 * dependencies outright. Both wrap the call in Preconditions.checkNotNull, turning a null
 * repository into a NullPointerException with the quoted message.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.GalleryApi;
import com.ralvevex.app6941.component.network.repository.GalleryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesGalleryRepositoryFactory implements Factory<GalleryRepository> {
  private final RepositoryModule module;

  private final Provider<GalleryApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesGalleryRepositoryFactory(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * Repeated calls produce repeated module invocations, so sharing one GalleryRepository depends
   * on providers or scoping outside this class.
   */
  @Override
  public GalleryRepository get() {
    return Preconditions.checkNotNull(
        module.providesGalleryRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesGalleryRepositoryFactory create(
      RepositoryModule module,
      Provider<GalleryApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesGalleryRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  /**
   * Same null check as get, for code that has resolved the GalleryApi and TokenErrorHandler
   * itself.
   */
  public static GalleryRepository proxyProvidesGalleryRepository(
      RepositoryModule instance, GalleryApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesGalleryRepository(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
