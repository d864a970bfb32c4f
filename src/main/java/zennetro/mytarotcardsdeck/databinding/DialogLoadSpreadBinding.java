/*
 * Binds a dialog layout made of a LinearLayout root and a RecyclerView, giving callers a typed
 * reference to the list without a lookup of their own. inflate builds the view tree and passes it
 * to bind. bind throws a NullPointerException naming loadSpreadRecycler if the list view is
 * absent.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class DialogLoadSpreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView loadSpreadRecycler;

  private DialogLoadSpreadBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView loadSpreadRecycler) {
    this.rootView = rootView;
    this.loadSpreadRecycler = loadSpreadRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadSpreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadSpreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attachToRoot keeps the inflated view as the return value. When attachToParent is
    // true, the view is added below, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_load_spread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadSpreadBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.loadSpreadRecycler;
      // The RecyclerView may sit at any depth, because findViewById searches the whole subtree
      // under rootView.
      RecyclerView loadSpreadRecycler = rootView.findViewById(id);
      if (loadSpreadRecycler == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new DialogLoadSpreadBinding((LinearLayout) rootView, loadSpreadRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
