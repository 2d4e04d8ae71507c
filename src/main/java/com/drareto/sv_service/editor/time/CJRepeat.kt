package com.drareto.sv_service.editor.time

import androidx.annotation.Keep

/// 重复
@Keep
class CJRepeat(var startTime: Long, var endTime: Long, var count: Int)
