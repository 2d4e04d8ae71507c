package viewmodel

import app.base.BaseViewModel
import app.team.api.CustomerTeamApi
import com.cj.common.http.service.HttpManage

/** The team statistics screen's requests. */
class TeamViewModel : BaseViewModel() {
    private val api by lazy { HttpManage.create(CustomerTeamApi::class.java) }

    suspend fun teamRequest(sortType: Int, pageSize: Int, pageNum: Int) = api.listCustomerTeams(sortType, pageSize, pageNum)
}
