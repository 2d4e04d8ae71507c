/*
 * View model exposing an API client for uid endpoints, created through HttpManage on first use.
 */
package app.mine.uid

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import tiktok.uid.api.TiktokUidApi

/**
 * 抖音uid ViewModel
 */
class UidViewModel : BaseViewModel() {

    val apiService: TiktokUidApi by lazy {
        HttpManage.create(TiktokUidApi::class.java)
    }
}
