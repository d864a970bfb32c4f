/*
 * Binds the fragment_main_daily layout, whose FrameLayout root holds one RecyclerView, to a single
 * typed field. Either inflate overload inflates the layout and calls bind. bind looks up
 * mainDailyRV and returns the binding, or throws with the name of the missing id.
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

public final class FragmentMainDailyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mainDailyRV;

  private FragmentMainDailyBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mainDailyRV) {
    this.rootView = rootView;
    this.mainDailyRV = mainDailyRV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and the flag applied by hand below. Inflating with attach
    // true would return the parent instead of the layout root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.fragment_main_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDailyBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainDailyRV;
      RecyclerView mainDailyRV = rootView.findViewById(id);
      if (mainDailyRV == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so calling bind on a tree with another root type throws a
      // ClassCastException.
      return new FragmentMainDailyBinding((FrameLayout) rootView, mainDailyRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
