/*
 * Retrofit interface with one suspending GET on maker/statis/listCustomerTeam. It sends the sort
 * type and paging as query parameters and returns the wrapped CustomerTeam response.
 */
package app.team.api

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.team.entity.CustomerTeam
import retrofit2.http.GET
import retrofit2.http.Query

interface CustomerTeamApi{
    @GET("maker/statis/listCustomerTeam")
    suspend fun listCustomerTeams(
        @Query("sortType") sortType: Int,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int
    ):DCBaseResponse<CustomerTeam>
}
