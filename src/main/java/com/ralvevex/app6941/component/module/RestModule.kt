/*
 * Builds the app's singleton networking stack for Dagger: a disk cache, a Gson instance, one
 * OkHttpClient, and the Retrofit and Picasso instances that both send through that client. Each
 * request passes the client's two interceptors in the order they are added; only URLs containing
 * the server URL string get the auth, app id and version headers. A 401 response from that server
 * posts an event on the default EventBus and is still returned to the caller. The image downloader
 * wraps Picasso, so image loads share the same client, cache and header rules.
 */
package com.ralvevex.app6941.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ralvevex.app6941.AppIdStorage
import com.ralvevex.app6941.Configuration.serverUrl
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.component.network.ImageDownloader
import com.ralvevex.app6941.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app6941.util.gson.LocalDateTimeSerializer
import com.ralvevex.app6941.util.gson.LocalTimeSerializer
import com.ralvevex.app6941.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.ralvevex.app6941.component.network.RetryableCallAdapterFactory
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.Module
import dagger.Provides
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
class RestModule {

    /**
     * The cache lives in the app cache directory and holds up to 10 * 1024 * 1024 = 10,485,760
     * bytes; the OkHttpClient uses it, so Picasso and Retrofit share it.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache =
        Cache(application.cacheDir, 10 * 1024 * 1024)

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        gsonBuilder.registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        // Java field names map to snake case in JSON, so a field named createdAt is read and
        // written as created_at.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return gsonBuilder.create()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager,
                                     appIdStorage: AppIdStorage,
                                     cache: Cache): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Runs before the version interceptor because application interceptors run in the order
        // they are added; the 401 check below sees the response after the version header was added
        // downstream.
        okHttpClientBuilder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                if (!isGeekApsApiCall(chain)) {
                    return chain.proceed(chain.request())
                }

                val requestBuilder = chain.request().newBuilder()
                // The Authorization header is added only when a token is stored; otherwise the
                // request goes out with only the app id and version headers.
                if (accountManager.isTokenExist()) {
                    Timber.d("from account")
                    requestBuilder.addHeader(AUTH_HEADER_NAME, AUTH_PREFIX + " " + accountManager.restoreAccessToken())
                }
                requestBuilder.addHeader(APP_ID_HEADER_NAME, appIdStorage.appId().toString())
                val request = requestBuilder.build()
                val response = chain.proceed(request)
                // The response is not consumed or replaced here, so the caller still receives the
                // 401 after the event is posted.
                if (response.code() == 401) {
                    Timber.d("Unauthorized request: ${request.url()}")
                    EventBus.getDefault().post(UnauthorizedReceivedEvent())
                }
                return response
            }
        })
        okHttpClientBuilder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                if (!isGeekApsApiCall(chain)) {
                    return chain.proceed(chain.request())
                }
                val requestBuilder = chain.request().newBuilder()
                // Adds a fixed version string to every matching request, whether or not a token
                // exists.
                requestBuilder.addHeader(VERSION_HEADER_NAME, "4.25.1")
                return chain.proceed(requestBuilder.build())
            }
        })

        // Connect, read and write each get a 60-second limit.
        okHttpClientBuilder
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        return okHttpClientBuilder
            .cache(cache)
            .build()
    }

    /**
     * Matches by substring anywhere in the full URL, not by host alone; both interceptors call
     * this, so each request logs the result twice.
     */
    private fun isGeekApsApiCall(chain: Interceptor.Chain): Boolean {
        val isGeekApsApiCall = chain.request().url().toString().contains(serverUrl("https://api.service.example/"))
        Timber.d("isGeekApsApiCall = $isGeekApsApiCall")
        return isGeekApsApiCall
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        // Relative endpoint paths resolve against the same server URL string that isGeekApsApiCall
        // looks for, so such calls receive the interceptor headers.
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RetryableCallAdapterFactory(CoroutineCallAdapterFactory()))
                .baseUrl(serverUrl("https://api.service.example/"))
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        // Reusing the injected client means image requests to the API server also carry the auth
        // and app id headers and use the shared disk cache.
        val picasso = Picasso.Builder(context)
            .downloader(OkHttp3Downloader(okHttpClient))
            .build()
        return picasso
    }

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso) = object : ImageDownloader {

        override fun downloadArtyGeekImage(imageName: String?, placeholderId: Int, target: ImageView) {
            // This overload replaces a null name before building the URL; the other overloads pass
            // imageName to imageUrl unchanged.
            val properImageName = imageName ?: " "
            picasso.load(imageUrl(properImageName))
                .placeholder(placeholderId)
                .into(target)
        }

        override fun downloadArtyGeekImage(imageName: String?, target: ImageView) {
            picasso.load(imageUrl(imageName))
                .into(target)
        }

        override fun downloadArtyGeekImage(imageName: String?, placeholderId: Int, errorId: Int, target: ImageView) {
            picasso.load(imageUrl(imageName))
                .placeholder(placeholderId)
                .error(errorId)
                .into(target)
        }

        override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
            picasso.load(localImage)
                .placeholder(placeholderId)
                .into(target)
        }

        // Loads the given URL as is, without going through imageUrl.
        override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
            picasso.load(simpleImageUrl)
                .placeholder(placeholderId)
                .into(target)
        }

        // fit() waits until the ImageView has been laid out and then scales the image to its size,
        // and centerCrop fills the view and trims the overflow; noFade turns off the fade-in once
        // the image is ready.
        override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView) {
            picasso.load(imageUrl(imageName))
                    .placeholder(placeholderId)
                    .fit()
                    .centerCrop()
                    .noFade()
                    .into(target)
        }

        // centerInside keeps the aspect ratio within the bounds, so a 400x200 image resized to
        // 100x100 is drawn at 100x50.
        override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView) {
            picasso.load(imageUrl(imageName))
                .placeholder(placeholderId)
                .resize(targetWidth, targetHeight)
                .centerInside()
                .into(target)
        }

        // Picasso keeps only weak references to targets, so pending ones are held here.
        private val pendingTargets = mutableSetOf<Target>()

        // The callback runs only on success; on failure the target is dropped from the set and the
        // caller is never told.
        override fun downloadArtyGeekDrawable(imageName: String?, callback: (drawable: Drawable) -> Unit) {
            val imageTarget = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    pendingTargets.remove(this)
                    callback(BitmapDrawable(bitmap))
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                override fun onBitmapFailed(errorDrawable: Drawable?) {
                    pendingTargets.remove(this)
                }
            }
            // The target is stored before the load starts, so it stays strongly held until one of
            // the two callbacks removes it.
            pendingTargets.add(imageTarget)
            picasso.load(imageUrl(imageName))
                .into(imageTarget)
        }

        // fetch() downloads the image into Picasso's caches without a target, so a later load of
        // the same name can be served from there.
        override fun prefetchArtyGeekImage(imageName: String?) {
            picasso.load(imageUrl(imageName))
                .fetch()
        }
    }
}

/**
 * These file-private names are used only by the interceptors in RestModule.
 */
private const val APP_ID_HEADER_NAME = "appId"
private const val AUTH_HEADER_NAME = "Authorization"
private const val AUTH_PREFIX = "bearer "
private const val VERSION_HEADER_NAME = "appVersion"
