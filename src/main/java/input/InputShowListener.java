/*
 * When the text input dialog appears, loads its current text into the edit field and schedules a
 * follow-up action on that field 200 ms later.
 */
package input;

import android.content.DialogInterface;

import binding.DialogTextInputBinding;
import com.cj.common.tools.DispatchRunnable2;
import kotlin.jvm.internal.Intrinsics;

public final class InputShowListener implements DialogInterface.OnShowListener {
    public final TextInputDialog dialog;

    public InputShowListener(TextInputDialog textInputDialog) {
        this.dialog = textInputDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        TextInputDialog textInputDialog = this.dialog;
        Intrinsics.checkNotNullParameter(textInputDialog, "this$0");
        // While the text still equals the fixed prompt string, the field starts empty instead of
        // showing that prompt as editable content.
        if (Intrinsics.areEqual(textInputDialog.text, "点击输入文字")) {
            ((DialogTextInputBinding) textInputDialog.getBinding()).editTextInput.setText("");
        } else {
            ((DialogTextInputBinding) textInputDialog.getBinding()).editTextInput.setText(textInputDialog.text);
        }
        ((DialogTextInputBinding) textInputDialog.getBinding()).editTextInput.postDelayed(new DispatchRunnable2(11, textInputDialog), 200);
    }
}
