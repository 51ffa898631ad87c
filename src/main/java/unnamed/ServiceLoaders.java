/*
 * Returns coroutine service providers as one-element iterators built directly rather than
 * discovered at runtime. Each method constructs its provider inside a try so any failure surfaces
 * as ServiceConfigurationError, the error type service lookups report.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Service providers listed directly instead of being looked up.
 */

public final class ServiceLoaders {
  public static Iterator<CoroutineExceptionHandler> loadExceptionHandlers() {
    try {
      return Arrays.asList(new CoroutineExceptionHandler[] { new AndroidExceptionPreHandler() }).iterator();
    } catch (Throwable t) {
      // The message and the original throwable both carry over, so the cause stays inspectable.
      throw new ServiceConfigurationError(t.getMessage(), t);
    }
  }

  public static Iterator<MainDispatcherFactory> loadMainDispatcherFactories() {
    try {
      return Arrays.asList(new MainDispatcherFactory[] { new AndroidDispatcherFactory() }).iterator();
    } catch (Throwable t) {
      throw new ServiceConfigurationError(t.getMessage(), t);
    }
  }
}
