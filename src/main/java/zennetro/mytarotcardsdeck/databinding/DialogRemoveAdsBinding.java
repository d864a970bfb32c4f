/*
 * Binds a dialog layout that holds two MaterialButtons and a RecyclerView under a LinearLayout
 * root. inflate creates the tree and passes it to bind. bind looks up each child by ID and stops
 * at the first absent one, throwing a NullPointerException with that resource's name. A returned
 * instance therefore has all three child views present.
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

import com.google.android.material.button.MaterialButton;

import zennetro.mytarotcardsdeck.R;

public final class DialogRemoveAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton raPurchaseButton;

  @NonNull
  public final RecyclerView raRecycler;

  @NonNull
  public final MaterialButton raRestorePurchases;

  private DialogRemoveAdsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton raPurchaseButton, @NonNull RecyclerView raRecycler,
      @NonNull MaterialButton raRestorePurchases) {
    this.rootView = rootView;
    this.raPurchaseButton = raPurchaseButton;
    this.raRecycler = raRecycler;
    this.raRestorePurchases = raRestorePurchases;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout parameters and detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root. Attaching happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_remove_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAdsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Checks run as purchase button, then recycler, then restore button. With both buttons
      // missing, the message names raPurchaseButton.
      id = R.id.raPurchaseButton;
      MaterialButton raPurchaseButton = rootView.findViewById(id);
      if (raPurchaseButton == null) {
        break missingId;
      }

      id = R.id.raRecycler;
      RecyclerView raRecycler = rootView.findViewById(id);
      if (raRecycler == null) {
        break missingId;
      }

      id = R.id.raRestorePurchases;
      MaterialButton raRestorePurchases = rootView.findViewById(id);
      if (raRestorePurchases == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, otherwise a ClassCastException is
      // thrown.
      return new DialogRemoveAdsBinding((LinearLayout) rootView, raPurchaseButton, raRecycler,
          raRestorePurchases);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
