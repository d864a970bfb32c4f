/*
 * Gives typed access to the fragment_main_myspread layout: a FrameLayout root and the single
 * RecyclerView mainSpreadRV inside it. inflate inflates the layout and calls bind. bind returns
 * the binding once mainSpreadRV is found, and otherwise throws a NullPointerException carrying its
 * resource name.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class FragmentMainMyspreadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mainSpreadRV;

  private FragmentMainMyspreadBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mainSpreadRV) {
    this.rootView = rootView;
    this.mainSpreadRV = mainSpreadRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMyspreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMyspreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand afterwards. Inflating with attach true would return the
    // parent, and the FrameLayout cast in bind would then see the wrong view.
    View root = inflater.inflate(R.layout.fragment_main_myspread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMyspreadBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainSpreadRV;
      // findViewById also checks rootView itself, so a root carrying this id would be the view
      // returned here.
      RecyclerView mainSpreadRV = rootView.findViewById(id);
      if (mainSpreadRV == null) {
        break missingId;
      }

      return new FragmentMainMyspreadBinding((FrameLayout) rootView, mainSpreadRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
