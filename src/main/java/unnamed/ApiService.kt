/*
 * Declares the paged album endpoint fetched by the view model.
 */
package unnamed

import com.dalrobex.animal.model.AlbumResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiService {
    /**
     * An album value of "x/" with page "2" gives "x/p2.html".
     */
    @GET("{album}p{page}.html")
    suspend fun getAlbums(
        @Path("album", encoded = true) album: String,
        @Path("page") page: String
    ): AlbumResponse
}
