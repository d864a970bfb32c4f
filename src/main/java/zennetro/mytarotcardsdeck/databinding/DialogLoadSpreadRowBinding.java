/*
 * Binds one row layout: a LinearLayout root holding a FrameLayout container and a text view. Rows
 * are made either by inflate, which passes the new tree to bind, or by bind on a view inflated
 * elsewhere. bind checks the container first and the text second, and throws a
 * NullPointerException named after the first one that is missing.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class DialogLoadSpreadRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loadSpreadItemContainer;

  @NonNull
  public final TextView loadSpreadItemText;

  private DialogLoadSpreadRowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loadSpreadItemContainer, @NonNull TextView loadSpreadItemText) {
    this.rootView = rootView;
    this.loadSpreadItemContainer = loadSpreadItemContainer;
    this.loadSpreadItemText = loadSpreadItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadSpreadRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadSpreadRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets a given parent size the row while inflate still returns the
    // row itself. The row is attached below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_load_spread_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadSpreadRowBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.loadSpreadItemContainer;
      // The container must be a FrameLayout or a subclass. Any other class under this ID throws a
      // ClassCastException at this assignment.
      FrameLayout loadSpreadItemContainer = rootView.findViewById(id);
      if (loadSpreadItemContainer == null) {
        break missingId;
      }

      id = R.id.loadSpreadItemText;
      TextView loadSpreadItemText = rootView.findViewById(id);
      if (loadSpreadItemText == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout for this cast to succeed.
      return new DialogLoadSpreadRowBinding((LinearLayout) rootView, loadSpreadItemContainer,
          loadSpreadItemText);
    }
    // If only loadSpreadItemText is missing, id was reassigned to it before the break, so the
    // message names loadSpreadItemText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
