/*
 * Gives typed access to the save-spread screen: a LinearLayout root holding a close image, a save
 * image, a RecyclerView, and a nested input-view binding. An instance comes from inflate, which
 * inflates the layout and hands its root to bind, or from bind on a view that is already inflated.
 * bind looks up each view by id in a fixed order and throws if any is absent, so every field is
 * set once and non-null.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class MyspreadSaveSpreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView msSaveCloseButton;

  @NonNull
  public final RecyclerView msSaveFlowOrderRV;

  @NonNull
  public final ImageView msSaveSpreadButton;

  /**
   * Built by MySpreadsInputViewBinding.bind from the view whose id is titleInclude, so the
   * included layout's own views are reached through this object.
   */
  @NonNull
  public final MySpreadsInputViewBinding titleInclude;

  private MyspreadSaveSpreadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView msSaveCloseButton, @NonNull RecyclerView msSaveFlowOrderRV,
      @NonNull ImageView msSaveSpreadButton, @NonNull MySpreadsInputViewBinding titleInclude) {
    this.rootView = rootView;
    this.msSaveCloseButton = msSaveCloseButton;
    this.msSaveFlowOrderRV = msSaveFlowOrderRV;
    this.msSaveSpreadButton = msSaveSpreadButton;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyspreadSaveSpreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyspreadSaveSpreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root can be added explicitly just below; passing
    // attachToParent true with a null parent would throw a NullPointerException at addView.
    View root = inflater.inflate(R.layout.myspread_save_spread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyspreadSaveSpreadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.msSaveCloseButton;
      ImageView msSaveCloseButton = rootView.findViewById(id);
      if (msSaveCloseButton == null) {
        break missingId;
      }

      id = R.id.msSaveFlowOrderRV;
      RecyclerView msSaveFlowOrderRV = rootView.findViewById(id);
      if (msSaveFlowOrderRV == null) {
        break missingId;
      }

      id = R.id.msSaveSpreadButton;
      ImageView msSaveSpreadButton = rootView.findViewById(id);
      if (msSaveSpreadButton == null) {
        break missingId;
      }

      id = R.id.titleInclude;
      // Fetched as a plain View because it is passed to the nested binding's bind rather than
      // stored.
      View titleInclude = rootView.findViewById(id);
      if (titleInclude == null) {
        break missingId;
      }
      MySpreadsInputViewBinding binding_titleInclude = MySpreadsInputViewBinding.bind(titleInclude);

      // Casts the root to LinearLayout; a root of any other type fails here with a
      // ClassCastException.
      return new MyspreadSaveSpreadBinding((LinearLayout) rootView, msSaveCloseButton,
          msSaveFlowOrderRV, msSaveSpreadButton, binding_titleInclude);
    }
    // For example, if only the RecyclerView lookup returned null, id still holds
    // R.id.msSaveFlowOrderRV and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
