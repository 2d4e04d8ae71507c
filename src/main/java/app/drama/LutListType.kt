package app.drama

import com.xk.doutuan.dramamaster.entity.LutData
import com.google.gson.reflect.TypeToken

/**
 * 功能描述：LUT滤镜列表的类型标记
 */
public class LutListType:TypeToken<List<LutData>>()
