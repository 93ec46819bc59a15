package com.jaltevio.domain.model.content

import android.os.Parcelable

/**
 * One block of an article body (paragraph, image, video, ...) or of the article screen around it;
 * the id tells blocks apart in lists.
 */
abstract class Content(open val id: String) : Parcelable
