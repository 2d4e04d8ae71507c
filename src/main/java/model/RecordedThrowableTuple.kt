/*
 * Same nullable fields as RecordedThrowable, but without the content.
 */
package model

data class RecordedThrowableTuple(val id:Long?,val tag:String?, val date:Long?,val clazz:String?,val message:String?)
