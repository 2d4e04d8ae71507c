/*
 * When a dialog closes, puts the fragment back on page 1 and reloads both the code list and the
 * unused count.
 */
package app.home.helper;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final CodeListFragment fragment;

    public DialogDismissListener(CodeListFragment codeListFragment) {
        this.fragment = codeListFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CodeListFragment codeListFragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codeListFragment, "this$0");
        // The page is set before loadCodeList runs, so the reload sees page 1.
        codeListFragment.page = 1;
        codeListFragment.loadCodeList();
        codeListFragment.loadUnusedCount();
    }
}
