package app.search2

import android.text.TextUtils
import com.cj.common.dataLocal.MMkvUtil
import com.google.gson.Gson
import com.xk.doutuan.search.entity.KeywordsEntity

/**定义一个文件级(top-level)的对象 `KeywordCache`。这个对象不属于任何类，它在整个应用中只有一个实例。*/
object KeywordCache {
    /**定义一个函数 `loadKeywords`，它的功能是从缓存中加载关键词，并可能返回一个 Java 的 ArrayList<KeywordsEntity>。`?`表示这个函数可能会返回一个空值 (null)*/
    @JvmStatic
    fun loadKeywords(): ArrayList<KeywordsEntity>? {
        //创建一个资源将JSON字符串转化为对象实体
        val gson: Gson = Gson()
        //保留泛型列表的类型信息
        val listType = object : com.google.gson.reflect.TypeToken<ArrayList<KeywordsEntity>>() {}
        //从MMkvUtil上获取存储的文本信息
        val mk = MMkvUtil.get("keywords", "").toString()
        //判断文本信息是否为空，如果不为空表示向Json一样的文本内容，则解析并返回对象列表
        return if (!TextUtils.isEmpty(mk)) gson.fromJson(mk, listType.type) else null
    }
}
