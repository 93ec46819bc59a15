/*
 * Picks the concrete block class from the block's top-level "type" string and hands the same JSON
 * back to Gson to read as that class. An unknown, missing or non-string label falls to Ignored,
 * which returns an empty placeholder without reading the rest of the block.
 */
package com.jaltevio.data.news.remote.model.content

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type as JavaType

/**
 * Reads a content block as the DTO its "type" label names; blocks of other kinds become
 * [ContentIgnoredDto]. Registered for [ArticleContentDto] and [LeadMediaContentDto].
 */
class ArticleContentDeserializer : JsonDeserializer<ArticleContentDto> {
    override fun deserialize(json: JsonElement, typeOfT: JavaType, context: JsonDeserializationContext): ArticleContentDto {
        // get gives null when "type" is absent, and an object or array value fails takeIf, so
        // label stays null in both cases. asJsonObject throws if the element is not a JSON object.
        val label = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        val dtoClass = when (Type.fromLabel(label)) {
            Type.Paragraph -> ContentParagraphDto::class.java
            Type.Image -> ContentImageDto::class.java
            Type.Instagram -> ContentInstagramDto::class.java
            Type.Factbox -> ContentFactboxDto::class.java
            Type.Embed -> ContentEmbedDto::class.java
            Type.Gallery -> ContentGalleryDto::class.java
            Type.Video -> ContentVideoDto::class.java
            Type.Podcast -> ContentPodcastDto::class.java
            Type.Tweet -> ContentTweetDto::class.java
            Type.LiveEvent -> ContentLiveEventDto::class.java
            // Returns straight out of the when and skips context.deserialize, so an unknown block
            // never has to match any class's shape.
            Type.Ignored -> return ContentIgnoredDto()
        }
        // The concrete class is read by Gson's ordinary rules; if one of these classes were itself
        // bound to this deserializer, this call would recurse without end.
        return context.deserialize(json, dtoClass)
    }
}
