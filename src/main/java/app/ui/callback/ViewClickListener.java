/*
 * Handles clicks on the puzzle preview binding according to a fixed action code chosen at
 * construction.
 */
package app.ui.callback;

import android.view.View;

import binding.PuzzlePreviewBinding;

/**
 * 点击事件
 */
public final class ViewClickListener implements View.OnClickListener {
  public final int action;
  public final PuzzlePreviewBinding binding;

  public ViewClickListener(PuzzlePreviewBinding binding, int action) {
    this.action = action;
    this.binding = binding;
  }

  @Override
  public void onClick(View view) {
    switch (action) {
      // Action 0 dismisses the overlay by setting it to GONE.
      case 0:
        binding.overlayView.setVisibility(View.GONE);
        return;
      default:
        // Any other code forwards the tap to actionView, so that view's own click listener runs.
        binding.actionView.performClick();
        return;
    }
  }
}
