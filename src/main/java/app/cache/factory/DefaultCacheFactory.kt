/*
 * Returns a new AppPrefs instance every time it is invoked.
 */
package app.cache.factory

object DefaultCacheFactory : () -> AppPrefs {
    override fun invoke(): AppPrefs = AppPrefs()
}
