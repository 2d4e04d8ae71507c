package com.drareto.sv_service.editor.time

import androidx.annotation.Keep

/// 速度
@Keep
class CjSpeed(var startTime: Long, var endTime: Long, var type: Int)
