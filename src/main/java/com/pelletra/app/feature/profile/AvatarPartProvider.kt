package com.pelletra.app.feature.profile

import android.content.Context
import android.net.Uri

import okhttp3.MultipartBody

/** Builds the avatar multipart part from the picked image. */
internal class AvatarPartProvider(private val context: Context, private val uri: Uri) {
    /**
     * The invoke operator lets callers write provider() to build the part; it suspends meanwhile.
     */
    suspend operator fun invoke(): MultipartBody.Part = buildAvatarPart(context, uri)
}
