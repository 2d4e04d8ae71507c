/*
 * Orders names by the integer between the first underscore and first dot, so clip_2.mp4 comes
 * before clip_10.mp4.
 */
package app.ui.callback

/**
 * 文件名比较器
 */
internal class FileNameComparator : Comparator<String> {
    
    override fun compare(f1: String, f2: String): Int {
        val index1 = f1.indexOf("_") + 1
        val index2 = f1.indexOf(".")
        // Throws when a name lacks a dot, has its dot before the underscore, or that part is not a
        // number.
        val num1 = f1.substring(index1, index2).toInt()
        
        val index3 = f2.indexOf("_") + 1
        val index4 = f2.indexOf(".")
        val num2 = f2.substring(index3, index4).toInt()
        
        return compareValues(num1, num2)
    }
}
