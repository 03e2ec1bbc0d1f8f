@file:JvmName("OpenGraphParserKt")

package com.ralvevex.app6941.util

import android.text.Html
import com.ralvevex.app6941.model.OpenGraph

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val ATTRIBUTE = Regex("([a-zA-Z:_-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")
private val TITLE_TAG = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

private const val OG_PREFIX = "og:"
private const val OG_TITLE = "og:title"
private const val OG_DESCRIPTION = "og:description"
private const val OG_IMAGE = "og:image"
private const val OG_URL = "og:url"
private const val DESCRIPTION = "description"

/**
 * The Open Graph preview of a web page: og:title, og:description, og:image and og:url from its
 * meta tags (the first of each wins). A page without og:title falls back to its <title>, one
 * without og:description to its description meta tag. Missing values are null.
 */
fun parseHtmlForOgTags(html: String): OpenGraph {
    val properties = HashMap<String, String>()
    var plainDescription: String? = null

    for (metaTag in META_TAG.findAll(html)) {
        val attributes = HashMap<String, String>()
        for (attribute in ATTRIBUTE.findAll(metaTag.value)) {
            val value = attribute.groups[3]?.value ?: attribute.groups[4]?.value ?: ""
            attributes[attribute.groupValues[1].toLowerCase()] = value
        }
        val content = attributes["content"] ?: continue
        // Open Graph uses "property", but many pages write "name".
        val key = (attributes["property"] ?: attributes["name"])?.toLowerCase() ?: continue
        if (key.startsWith(OG_PREFIX)) {
            if (!properties.containsKey(key)) {
                properties[key] = decodeEntities(content)
            }
        } else if (key == DESCRIPTION && plainDescription == null) {
            plainDescription = decodeEntities(content)
        }
    }

    val title = properties[OG_TITLE]
            ?: TITLE_TAG.find(html)?.groupValues?.get(1)?.trim()?.let { decodeEntities(it) }
    return OpenGraph(title?.takeIf { it.isNotEmpty() },
            (properties[OG_DESCRIPTION] ?: plainDescription)?.takeIf { it.isNotEmpty() },
            properties[OG_IMAGE]?.takeIf { it.isNotEmpty() },
            properties[OG_URL]?.takeIf { it.isNotEmpty() })
}

@Suppress("DEPRECATION")
private fun decodeEntities(text: String): String =
        if (text.contains('&')) Html.fromHtml(text).toString() else text
