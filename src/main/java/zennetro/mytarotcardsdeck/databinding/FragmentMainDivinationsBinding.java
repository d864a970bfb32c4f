/*
 * Binds the fragment_main_divinations layout, a FrameLayout root with one RecyclerView, mainDivRV.
 * inflate builds the tree and hands it to bind, which finds mainDivRV or throws naming its id. The
 * returned instance then gives access to the RecyclerView and to the root.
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

public final class FragmentMainDivinationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mainDivRV;

  private FragmentMainDivinationsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mainDivRV) {
    this.rootView = rootView;
    this.mainDivRV = mainDivRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDivinationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not turned into layout params until the
    // caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDivinationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_divinations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDivinationsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainDivRV;
      RecyclerView mainDivRV = rootView.findViewById(id);
      // This is the only lookup, so whenever the block is left, id is R.id.mainDivRV.
      if (mainDivRV == null) {
        break missingId;
      }

      // rootView must be a FrameLayout for this cast to succeed.
      return new FragmentMainDivinationsBinding((FrameLayout) rootView, mainDivRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
