/*
 * Binds the my_spread_show layout, a RelativeLayout root holding the MaterialButton msShowButton
 * and the FrameLayout msShowContainer. The inflate overloads build the tree and pass it to bind.
 * bind finds the button, then the container, and returns the binding or throws naming the first
 * absent id.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import zennetro.mytarotcardsdeck.R;

public final class MySpreadShowBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the FrameLayout and LinearLayout roots of the other bindings
   * here, so bind rejects any other root type with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton msShowButton;

  @NonNull
  public final FrameLayout msShowContainer;

  private MySpreadShowBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton msShowButton, @NonNull FrameLayout msShowContainer) {
    this.rootView = rootView;
    this.msShowButton = msShowButton;
    this.msShowContainer = msShowContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySpreadShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the returned root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySpreadShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_spread_show, parent, false);
    // Adding happens after inflating with attach false, so a null parent combined with true fails
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySpreadShowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.msShowButton;
      MaterialButton msShowButton = rootView.findViewById(id);
      if (msShowButton == null) {
        break missingId;
      }

      id = R.id.msShowContainer;
      FrameLayout msShowContainer = rootView.findViewById(id);
      if (msShowContainer == null) {
        break missingId;
      }

      // Reached only when both lookups found a view.
      return new MySpreadShowBinding((RelativeLayout) rootView, msShowButton, msShowContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
