/*
 * Wraps ApiService calls for material allocation, download-status checks and marks, sticker data
 * and paged rule lists. Most calls go through BaseViewModel's apiRequest helpers and hand back
 * LiveData, while the suspend functions return the service result directly. The service is created
 * lazily through HttpManage, and a Room database is opened lazily and shared through
 * AppDatabase.instance, with keywordsDao taken from it.
 */
package source.viewmodel2

import androidx.lifecycle.LiveData
import androidx.room.Room
import api.ApiService
import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.cj.common.lifecycle.CommonApplication
import com.cj.common.log.CJLog
import com.google.gson.Gson
import com.xk.doutuan.room.AppDatabase
import com.xk.doutuan.source.model.UrlInfo
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class SourceViewModel: BaseViewModel() {

    private val apiService: ApiService by lazy { HttpManage.create(ApiService::class.java) }

    // Shared database instance, built on first use
    private val database: AppDatabase by lazy {
        var instance = AppDatabase.instance
        if (instance == null) {
            // Locks on the AppDatabase companion while the database is built and stored in
            // AppDatabase.instance.
            synchronized(AppDatabase) {
                val builder = Room.databaseBuilder(CommonApplication.context, AppDatabase::class.java, "record.db")
                // Lets DAO calls run on the main thread without Room rejecting them.
                builder.allowMainThreadQueries()
                instance = builder.build()
                AppDatabase.instance = instance
            }
        }
        // Non-null here, since it is either the existing shared instance or the one just built.
        instance!!
    }

    private val keywordsDao by lazy { database.getKeywordsDao() }


    /**
     * The JVM method for this accessor is named apiService rather than getApiService.
     */
    @JvmName("apiService")
    private fun getApiService() = apiService

    //给子账号分配资源
    fun allocateMaterial(moduleType: Int,manageId :String) =
        apiRequest({getApiService().allocateMaterial(manageId,moduleType)})

    //查询子账号分配资源的下载状态。
    fun checkMaterialDownload(selectList: ArrayList<UrlInfo>): LiveData<String> {
        // A null materialId becomes an empty string, so the list keeps one entry per selected
        // item, e.g. ids a and null give ["a", ""].
        val materialList = selectList.map { asset -> asset.materialId ?: "" }
        val dataMap: HashMap<String, Any?> = hashMapOf()
        dataMap["materialList"] = materialList
        val json = Gson().toJson(dataMap)
        // Body is the JSON object {"materialList": [...]}.
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return apiRequest({
            getApiService().checkMaterialDownload(body)
        })
    }

    fun downloadSimple(materialId:String?,fileId:String?,moduleType:Int,onFail:(Throwable)-> Unit) =
        apiRequestForFull({getApiService().downloadSimple(materialId,fileId,moduleType)},onFail)

    /**
     * A null materialBatchId is sent as "0".
     */
    fun markDownloadMaterial(materialStatus: Int, materialBatchId: String?, batchId :String,moduleType:String) =
        apiRequest({getApiService().markDownloadMaterial(materialBatchId?:"0",materialStatus,batchId,moduleType)})

    fun markDownloadTotal(materialStatus: Long,batchId :String,onFail:(Throwable)-> Unit): LiveData<String> {
        CJLog.e("Source", materialStatus)
        return apiRequest({
            getApiService().markDownloadTotal(materialStatus,batchId)
        },onFail)
    }


    /** Times the material was changed against its limit (type 1 asks, 2 confirms a change). */
    fun updateState(type: Int, manageId: String) = apiRequest({ getApiService().updateState(manageId, type) })

    fun getStickerData() = apiRequest({ getApiService().getStickerData() })

    /**
     * Takes pageNum before pageSize, and getSourceList reorders its arguments to match.
     */
    suspend fun getRegulationModuleList(moduleType:String,pageNum:Int,pageSize:Int)
    = getApiService().getRegulationModuleList(moduleType,pageNum,pageSize)

    /** SourceListActivity's form: one page of the clip rules of moduleType. */
    suspend fun getSourceList(moduleType: String, pageSize: Int, pageNum: Int) =
        getRegulationModuleList(moduleType, pageNum, pageSize)


    suspend fun getMaterialDetail(id: String)
            = getApiService().getMaterialDetail(id)

}
