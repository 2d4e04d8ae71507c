/*
 * Success callback for the config request: writes the result into commonConfigData, including a
 * null result.
 */
package app.main.common

import com.xk.doutuan.main.CommonConfig

class CommonConfigSetter(private val viewModel: CommonViewModel) : (CommonConfig?) -> Unit {
    override fun invoke(p1: CommonConfig?) {
        viewModel.commonConfigData.value = p1
    }
}
