/*
 * Binds an item layout whose root is a FrameLayout rather than the LinearLayout roots used by the
 * other bindings here. The root holds one image and one text view. inflate creates the tree and
 * passes it to bind. bind throws a NullPointerException naming raiImage or raiText, whichever is
 * found missing first.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class DialogRemoveAdsItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView raiImage;

  @NonNull
  public final TextView raiText;

  private DialogRemoveAdsItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView raiImage,
      @NonNull TextView raiText) {
    this.rootView = rootView;
    this.raiImage = raiImage;
    this.raiText = raiText;
  }

  /**
   * The return type is narrowed to FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAdsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the item's own root as the result. A true attachToParent needs a
    // non-null parent for addView below.
    View root = inflater.inflate(R.layout.dialog_remove_ads_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAdsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.raiImage;
      ImageView raiImage = rootView.findViewById(id);
      if (raiImage == null) {
        break missingId;
      }

      id = R.id.raiText;
      TextView raiText = rootView.findViewById(id);
      if (raiText == null) {
        break missingId;
      }

      // The bound view must be a FrameLayout, since a LinearLayout or other root fails this cast.
      return new DialogRemoveAdsItemBinding((FrameLayout) rootView, raiImage, raiText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
