/*
 * Holds typed references to the views of the card description layout, so callers reach them as
 * fields instead of looking each one up. Either inflate overload creates the layout and passes it
 * to bind. bind finds each required view under the root, casts the root to its expected type, and
 * hands everything to the private constructor. Once bind returns, every field is set and final,
 * because a lookup that comes back null ends bind with an exception before any object is made.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class ActivityCardDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView descCardName;

  @NonNull
  public final ImageView descClose;

  /**
   * Not looked up by id: bind fills this with the root view itself, so it and getRoot() refer to
   * the same object.
   */
  @NonNull
  public final LinearLayoutCompat descContainer;

  @NonNull
  public final TextView descDescription;

  @NonNull
  public final ImageView descEdit;

  @NonNull
  public final ImageView descImage;

  @NonNull
  public final ScrollView descScrollView;

  @NonNull
  public final TextView descTitle;

  private ActivityCardDescriptionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView descCardName, @NonNull ImageView descClose,
      @NonNull LinearLayoutCompat descContainer, @NonNull TextView descDescription,
      @NonNull ImageView descEdit, @NonNull ImageView descImage, @NonNull ScrollView descScrollView,
      @NonNull TextView descTitle) {
    this.rootView = rootView;
    this.descCardName = descCardName;
    this.descClose = descClose;
    this.descContainer = descContainer;
    this.descDescription = descDescription;
    this.descEdit = descEdit;
    this.descImage = descImage;
    this.descScrollView = descScrollView;
    this.descTitle = descTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot() in a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only supplies layout parameters. When
    // attachToParent is true, parent must not be null, or the addView call below throws.
    View root = inflater.inflate(R.layout.activity_card_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardDescriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.descCardName;
      TextView descCardName = rootView.findViewById(id);
      if (descCardName == null) {
        break missingId;
      }

      id = R.id.descClose;
      ImageView descClose = rootView.findViewById(id);
      if (descClose == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A layout whose root is not a LinearLayoutCompat
      // therefore fails here with a ClassCastException instead of the missing-view message.
      LinearLayoutCompat descContainer = (LinearLayoutCompat) rootView;

      id = R.id.descDescription;
      TextView descDescription = rootView.findViewById(id);
      if (descDescription == null) {
        break missingId;
      }

      id = R.id.descEdit;
      ImageView descEdit = rootView.findViewById(id);
      if (descEdit == null) {
        break missingId;
      }

      id = R.id.descImage;
      ImageView descImage = rootView.findViewById(id);
      if (descImage == null) {
        break missingId;
      }

      id = R.id.descScrollView;
      ScrollView descScrollView = rootView.findViewById(id);
      if (descScrollView == null) {
        break missingId;
      }

      id = R.id.descTitle;
      TextView descTitle = rootView.findViewById(id);
      if (descTitle == null) {
        break missingId;
      }

      return new ActivityCardDescriptionBinding((LinearLayoutCompat) rootView, descCardName,
          descClose, descContainer, descDescription, descEdit, descImage, descScrollView,
          descTitle);
    }
    // Here id holds the first lookup that failed, in the order above. For example, if descCardName
    // and descClose are found but descDescription is not, the message names the descDescription
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
