/*
 * Declares the picture request, whose response body Gson decodes into a PictureResponse.
 */
package com.dalrobex.animal.network

import com.dalrobex.animal.model.PictureResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface PictureApiService {
    /**
     * The picture value is inserted unencoded, so it may contain slashes, while albumId is
     * URL-encoded; for example, "cats/" and "12" give "cats/a12.html".
     */
    @GET("{picture}a{albumId}.html")
    suspend fun getPictures(
        @Path("picture", encoded = true) picture: String,
        @Path("albumId") albumId: String
    ): PictureResponse
}
