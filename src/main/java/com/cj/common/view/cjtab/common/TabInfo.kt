package com.cj.common.view.cjtab.common

/** Data of one tab. */
interface TabInfo
