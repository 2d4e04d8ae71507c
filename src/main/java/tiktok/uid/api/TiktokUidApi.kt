/*
 * Declares a Retrofit interface with two suspend endpoints: a form-encoded POST that adds a Tiktok
 * uid to an id, and a GET that returns a list of UidBean. Both return results wrapped in
 * DCBaseResponse.
 */
package tiktok.uid.api

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.entity.UidBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface TiktokUidApi {

    @FormUrlEncoded
    @POST("wtm/user/addTiktokUid")
    suspend fun addTiktokUid(@Field("id")id:String, @Field("tiktokUid")uid:String): DCBaseResponse<String>


    @GET("wtm/user/selectTiktokUidList")
    suspend fun selectTiktokUidList(): DCBaseResponse<List<UidBean>>

}
