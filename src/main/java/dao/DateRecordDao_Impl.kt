package dao

/** Room's generated form of DateRecordDao, which declares no queries. */
class DateRecordDao_Impl : DateRecordDao
