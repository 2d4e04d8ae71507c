/*
 * Formats dates and timestamps into fixed patterns chosen by an integer code, turns a count of
 * seconds into a minutes-and-seconds string, and reads the current year, month, day and weekday.
 * dateToString is the single formatting path, and millisecondsToString only wraps a timestamp in a
 * Date before calling it. Results use the device's default locale and time zone, and no state is
 * kept between calls.
 */
package com.cj.common.tools

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AppDateMgr {
    companion object {
        /**
         * 根据类型 返回几种格式的时间字符串
         *
         * @param type 1：yyyy年MM月dd日 HH时mm分ss秒
         * 2：yyyy-MM-dd HH:mm:ss
         * 3：yyyy/MM/dd HH:mm:ss
         * 4：yyyy年MM月dd日 HH时mm分ss秒 E
         * 5：yyyy/MM/dd E
         * 6：yyyy/MM/dd
         * 7：yyyy-MM-dd HH:mm
         * 8：yyyy年MM月dd日
         * 9：yyyy-MM-dd
         * 10：HH:mm
         * 12:yyyy.MM.dd
         *  13 MM-dd HH:mm
         *  14 yy/MM/dd HH:mm
         * @param date 时间
         * @return
         */
        @SuppressLint("SimpleDateFormat")
        fun dateToString(type: Int, date: Date?): String? {
            // Codes with no branch, such as 11 or anything above 23, leave str null, so callers
            // must handle a null result. Codes 15 to 23 are handled even though the doc comment
            // stops at 14.
            var str: String? = null
            when (type) {
                // A new SimpleDateFormat is built on each call, so no formatter is shared between
                // threads.
                1 -> str = SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(date)
                2 -> str = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
                3 -> str = SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date)
                4 -> str = SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒 E ").format(date)
                5 -> str = SimpleDateFormat("yyyy/MM/dd E").format(date)
                6 -> str = SimpleDateFormat("yyyy/MM/dd ").format(date)
                7 -> str = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
                8 -> str = SimpleDateFormat("yyyy年MM月dd日").format(date)
                9 -> str = SimpleDateFormat("yyyy-MM-dd").format(date)
                10 -> str = SimpleDateFormat("HH:mm").format(date)
                12 -> str = SimpleDateFormat("yyyy.MM.dd").format(date)
                13 -> str = SimpleDateFormat("MM-dd HH:mm").format(date)
                14 -> str = SimpleDateFormat("yy/MM/dd HH:mm").format(date)
                15 -> str = SimpleDateFormat("yyyyMMdd").format(date)
                16 -> str = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date)
                17 -> str = SimpleDateFormat("HH小时mm分钟").format(date)
                18 -> str = SimpleDateFormat("HH:mm:ss").format(date)
                19 -> str = SimpleDateFormat("MM月dd日 HH:mm").format(date)
                20 -> str = SimpleDateFormat("mm:ss").format(date)
                21 -> str = SimpleDateFormat("yyyy").format(date)
                22 -> str = SimpleDateFormat("MM").format(date)
                23 -> str = SimpleDateFormat("dd").format(date)
            }
            return str
        }

        /**
         * 毫秒值转时间
         *
         * @param type 时间格式
         * @param millis 时间戳值
         * @return
         */
        fun millisecondsToString(type: Int, millis: Long): String? {
            // millis counts from the Unix epoch, so 0 with type 9 gives "1970-01-01" in a UTC time
            // zone.
            val date = Date(millis)
            return dateToString(type, date)
        }

        /**
         * 秒数转为 mm:ss，超出一小时的部分不计
         */
        fun formattedTime(time: Long): String {
            val hours = time / 36
            // The remainder drops whole hours, so 3725 seconds leaves 125 and gives "02:05", and
            // 3600 gives "00:00".
            val rest = time % 3600
            val unit = 60L
            val minute = rest / unit
            val second = rest % unit
            return (if (minute < 10L) "0$minute" else "$minute") + ":" +
                    (if (second < 10L) "0$second" else "$second")
        }


        fun getYyyy(): String {
            val c = Calendar.getInstance()
            return c[Calendar.YEAR].toString()
        }

        fun getMm(): String {
            val c = Calendar.getInstance()
            // Calendar.MONTH counts from 0, so 1 is added. The result is not padded, so March
            // returns "3".
            val mm = c[Calendar.MONTH] + 1

            return mm.toString()
        }

        fun getDd(): String {
            val c = Calendar.getInstance()
            // The day of the month is not padded, so it returns "7" rather than "07".
            return c[Calendar.DATE].toString()
        }

        fun getWeek(): String {
            val c = Calendar.getInstance()
            // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, and each number maps
            // to its Chinese name. The final else applies only to a value outside 1 to 7.
            if (2 == c[Calendar.DAY_OF_WEEK]) {
                return "星期一"
            } else if (3 == c[Calendar.DAY_OF_WEEK]) {
                return "星期二"
            } else if (4 == c[Calendar.DAY_OF_WEEK]) {
                return "星期三"
            } else if (5 == c[Calendar.DAY_OF_WEEK]) {
                return "星期四"
            } else if (6 == c[Calendar.DAY_OF_WEEK]) {
                return "星期五"
            } else if (7 == c[Calendar.DAY_OF_WEEK]) {
                return "星期六"
            } else if (1 == c[Calendar.DAY_OF_WEEK]) {
                return "星期日"
            } else {
                return "星期一"
            }
        }
    }

}
