/*
 * Adapts ProductCartManagerModule.provideProductCartManager to a Factory. Having no dependencies,
 * it holds only the module instance.
 */
package com.ralvevex.app6941.component.module;

import com.ralvevex.app6941.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManagerFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManagerFactory(ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    // Makes a new manager on each call, so any reuse comes from the caller's scoping. A null from
    // the module throws with this message.
    return Preconditions.checkNotNull(
        module.provideProductCartManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductCartManagerModule_ProvideProductCartManagerFactory create(ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManagerFactory(module);
  }

  /** Proxies {@link ProductCartManagerModule#provideProductCartManager()}. */
  public static ProductCartManager proxyProvideProductCartManager(ProductCartManagerModule instance) {
    // Direct call without a Factory, under the same null check.
    return Preconditions.checkNotNull(
        instance.provideProductCartManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
