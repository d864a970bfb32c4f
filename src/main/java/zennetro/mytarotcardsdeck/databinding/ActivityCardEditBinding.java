/*
 * Gives typed access to the image and text-input views of the card edit layout, which has a
 * ScrollView root. The inflate overloads build the layout and defer to bind. bind resolves both
 * views by id and then either constructs the holder or throws, naming the first id it could not
 * find.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class ActivityCardEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ceaImage;

  @NonNull
  public final AppCompatEditText ceaText;

  private ActivityCardEditBinding(@NonNull ScrollView rootView, @NonNull ImageView ceaImage,
      @NonNull AppCompatEditText ceaText) {
    this.rootView = rootView;
    this.ceaImage = ceaImage;
    this.ceaText = ceaText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. Attaching happens below only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_card_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ceaImage;
      ImageView ceaImage = rootView.findViewById(id);
      if (ceaImage == null) {
        break missingId;
      }

      id = R.id.ceaText;
      AppCompatEditText ceaText = rootView.findViewById(id);
      if (ceaText == null) {
        break missingId;
      }

      // Both lookups succeeded. The root is cast to ScrollView, so a different root type throws
      // ClassCastException here.
      return new ActivityCardEditBinding((ScrollView) rootView, ceaImage, ceaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
