package com.gallarix.base.network

/**
 * The app's API interfaces, each created once over RetrofitServiceFactory.
 */
object ApiFactory {

    private const val EZ_CLIENT_HOST = "https://api.service.example"

    private val ezClient by lazy {
        RetrofitServiceFactory.createService(EZ_CLIENT_HOST, EzClientApi::class.java)!!
    }

    fun getEzClientApi(): EzClientApi {
        return ezClient
    }

    private val feed by lazy {
        RetrofitServiceFactory.createService(EZ_CLIENT_HOST, FeedApi::class.java)!!
    }

    fun getFeedApi(): FeedApi {
        return feed
    }
}
