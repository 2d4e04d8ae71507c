package com.cj.common.view

/** Which corners of an image are rounded. */
enum class CjCornerType { ALL, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
