/*
 * Binds layout_title_bar, a ConstraintLayout root with five text views: back, close, two on the
 * right and a title. bind resolves them in that order and returns a binding only when all five are
 * found; otherwise it throws naming the first missing id. The inflate overloads create the root
 * and always finish through bind, so both paths apply the same checks.
 */
package com.cj.common.databinding;

import utils.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cj.common.R;

public final class LayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView rightOne;

  @NonNull
  public final TextView rightTwo;

  @NonNull
  public final TextView title;

  private LayoutTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView close, @NonNull TextView rightOne, @NonNull TextView rightTwo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.close = close;
    this.rightOne = rightOne;
    this.rightTwo = rightTwo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the parent only supplies layout params here and must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each step assigns id before its lookup, so when a null breaks out, id names that step; e.g.
    // if rightOne is missing, back and close were found, the thrown message names rightOne, and
    // rightTwo and title are never looked up.
    missingId: {
      id = R.id.back;
      // A view that exists under this id but is not a TextView fails this cast with
      // ClassCastException rather than the missing-view error.
      TextView back = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (close == null) {
        break missingId;
      }

      id = R.id.rightOne;
      TextView rightOne = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (rightOne == null) {
        break missingId;
      }

      id = R.id.rightTwo;
      TextView rightTwo = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (rightTwo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      return new LayoutTitleBarBinding((ConstraintLayout) rootView, back, close, rightOne,
          rightTwo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
