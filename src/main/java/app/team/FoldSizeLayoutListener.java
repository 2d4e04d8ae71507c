package app.team;

import android.view.ViewTreeObserver;

import binding.TeamActivityBinding;

import kotlin.jvm.internal.Ref.FloatRef;

/** Takes the team header's height as the fold size once it is laid out, then stops listening. */
public final class FoldSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FloatRef foldSize;
    public final TeamActivityBinding foldingControl;

    public FoldSizeLayoutListener(FloatRef foldSize, TeamActivityBinding foldingControl) {
        this.foldSize = foldSize;
        this.foldingControl = foldingControl;
    }

    @Override
    public void onGlobalLayout() {
        foldSize.element = foldingControl.headerLayout.getHeight();
        foldingControl.headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
