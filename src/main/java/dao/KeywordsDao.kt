package dao

/** The DAO AppDatabase hands out; DateRecordDao is its Room form. */
interface KeywordsDao
