/*
 * Takes a remote data source as a bare constructor parameter, which is never stored as a property.
 */
package app.cash.repository

import app.util.RemoteDataSource

class MainDataSourceHolder(
    mainDatasource: RemoteDataSource
)
