package com.ralvevex.app6941.model.settings.appbrand

/**
 * The business's brand files on the server (AppConfig "appBrand"): imageName is the logo,
 * watermark the image laid over shared pictures. Both are downloaded at start (see AppBrandX).
 */
data class AppBrand(
        val imageName: String? = null,
        val watermark: String? = null
)
