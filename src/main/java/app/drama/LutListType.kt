package app.drama

import com.xk.doutuan.dramamaster.entity.LutData
import f9.a_2

/**
 * 功能描述：LUT滤镜列表的类型标记
 */
public class LutListType:a_2<List<LutData>>()
