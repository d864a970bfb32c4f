/*
 * Binds an item layout with a LinearLayout root that holds one image view and one text view. An
 * instance comes from inflate, which hands the new tree to bind, or from calling bind on an
 * existing view. Either way, a returned object has both child views present.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class CardsEditItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardEditImage;

  @NonNull
  public final TextView cardEditText;

  private CardsEditItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardEditImage,
      @NonNull TextView cardEditText) {
    this.rootView = rootView;
    this.cardEditImage = cardEditImage;
    this.cardEditText = cardEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardsEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the inflated view as the result while a non-null
    // parent lends its layout parameters. addView below attaches it only on request, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.cards_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardsEditItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The image is checked before the text, so if both are absent the exception names
      // cardEditImage.
      id = R.id.cardEditImage;
      ImageView cardEditImage = rootView.findViewById(id);
      if (cardEditImage == null) {
        break missingId;
      }

      id = R.id.cardEditText;
      TextView cardEditText = rootView.findViewById(id);
      if (cardEditText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new CardsEditItemBinding((LinearLayout) rootView, cardEditImage, cardEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
