/*
 * Declares an open subclass of b_2 that adds no members.
 */
package sequence

import u3.b_2

open class BeautyTiltListener : b_2() {

}
