/*
 * Carries a throwable's id, tag, date, class, message and content, each nullable.
 */
package model

data class RecordedThrowable(val id:Long?,val tag:String?, val date:Long?,val clazz:String?,val message:String?, val content:String?)
