package com.xk.doutuan.base;

/** The same page form, under the name some APIs use. */
public class DCBaseListInfo<T> extends DCListResponse<T> {
}
