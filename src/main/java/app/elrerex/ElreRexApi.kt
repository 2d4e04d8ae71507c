package app.elrerex

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mill.entity.MillBackgroundPicture
import com.xk.doutuan.mill.entity.MillRandom

import gi.f_2
import gi.t_2

/**
 * Every call suspends, so it has to run inside a coroutine. Each result arrives wrapped in
 * DCBaseResponse.
 */
interface ElreRexApi {



    @f_2("wtm/material/elrerex/checkTimes")
    suspend fun checkTimes(): DCBaseResponse<Any>

    @f_2("wtm/material/elrerex/selectRandomParams")
    suspend fun selectRandomParams(@t_2("second") second: Long): DCBaseResponse<MillRandom>

    @f_2("wtm/material/elrerex/selectBackgroundPicture")
    suspend fun selectBackgroundPicture(@t_2("sourceType") sourceType: String):DCBaseResponse<List<MillBackgroundPicture>>

    @f_2("wtm/material/elrerex/markTimes")
    suspend fun markTimes(): DCBaseResponse<Any>

    @f_2("wtm/material/elrerex/selectTimesToday")
    suspend fun selectTimesToday(): DCBaseResponse<Int>


}
