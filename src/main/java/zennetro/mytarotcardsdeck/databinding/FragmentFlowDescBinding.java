/*
 * Wraps the fragment_flow_desc layout, a ScrollView root holding two TextViews and an ImageView,
 * in an object with one final field per view. inflate builds the tree from the layout and passes
 * it to bind. bind resolves descCardName, descDescription and descImage in that order and throws
 * if any is missing, so a returned instance has every field set.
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
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class FragmentFlowDescBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView descCardName;

  @NonNull
  public final TextView descDescription;

  @NonNull
  public final ImageView descImage;

  private FragmentFlowDescBinding(@NonNull ScrollView rootView, @NonNull TextView descCardName,
      @NonNull TextView descDescription, @NonNull ImageView descImage) {
    this.rootView = rootView;
    this.descCardName = descCardName;
    this.descDescription = descDescription;
    this.descImage = descImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlowDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlowDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flow_desc, parent, false);
    // If attachToParent is true, parent must be non-null; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlowDescBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.descCardName;
      TextView descCardName = rootView.findViewById(id);
      if (descCardName == null) {
        break missingId;
      }

      id = R.id.descDescription;
      TextView descDescription = rootView.findViewById(id);
      if (descDescription == null) {
        break missingId;
      }

      id = R.id.descImage;
      ImageView descImage = rootView.findViewById(id);
      if (descImage == null) {
        break missingId;
      }

      return new FragmentFlowDescBinding((ScrollView) rootView, descCardName, descDescription,
          descImage);
    }
    // Example: with only descDescription absent, id still holds R.id.descDescription, which is
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
