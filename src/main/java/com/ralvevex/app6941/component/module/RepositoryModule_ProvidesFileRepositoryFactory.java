/*
 * Supplies a FileRepository by passing a FileApi and a TokenErrorHandler to
 * RepositoryModule.providesFileRepository. Construction only records the module and the two
 * providers. get asks those providers for values when it is called, and the static proxy works on
 * arguments the caller supplies. A null result from the module is never returned:
 * Preconditions.checkNotNull throws a NullPointerException with the quoted message.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.api.FileApi;
import com.ralvevex.app6941.component.network.repository.FileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesFileRepositoryFactory implements Factory<FileRepository> {
  private final RepositoryModule module;

  private final Provider<FileApi> apiProvider;

  private final Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  public RepositoryModule_ProvidesFileRepositoryFactory(
      RepositoryModule module,
      Provider<FileApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.tokenErrorHandlerProvider = tokenErrorHandlerProvider;
  }

  /**
   * The FileApi provider is resolved first, then the TokenErrorHandler provider, on every call,
   * with no caching in this factory.
   */
  @Override
  public FileRepository get() {
    return Preconditions.checkNotNull(
        module.providesFileRepository(apiProvider.get(), tokenErrorHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvidesFileRepositoryFactory create(
      RepositoryModule module,
      Provider<FileApi> apiProvider,
      Provider<TokenErrorHandler> tokenErrorHandlerProvider) {
    return new RepositoryModule_ProvidesFileRepositoryFactory(
        module, apiProvider, tokenErrorHandlerProvider);
  }

  public static FileRepository proxyProvidesFileRepository(
      RepositoryModule instance, FileApi api, TokenErrorHandler tokenErrorHandler) {
    return Preconditions.checkNotNull(
        instance.providesFileRepository(api, tokenErrorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
