/*
 * Gives typed access to a top bar whose RelativeLayout root holds three image views: more, notify
 * and settings. inflate builds the layout and routes its root through bind, which can also wrap a
 * view that is already inflated. bind finds the three images in a fixed order and throws on the
 * first missing one, so a returned binding always has all three fields set.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class TopBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView topBarMore;

  @NonNull
  public final ImageView topBarNotify;

  @NonNull
  public final ImageView topBarSettings;

  private TopBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView topBarMore,
      @NonNull ImageView topBarNotify, @NonNull ImageView topBarSettings) {
    this.rootView = rootView;
    this.topBarMore = topBarMore;
    this.topBarNotify = topBarNotify;
    this.topBarSettings = topBarSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that attaching is done by addView only when requested; attachToParent
    // true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.topBarMore;
      ImageView topBarMore = rootView.findViewById(id);
      if (topBarMore == null) {
        break missingId;
      }

      id = R.id.topBarNotify;
      ImageView topBarNotify = rootView.findViewById(id);
      if (topBarNotify == null) {
        break missingId;
      }

      id = R.id.topBarSettings;
      ImageView topBarSettings = rootView.findViewById(id);
      if (topBarSettings == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw a ClassCastException.
      return new TopBarBinding((RelativeLayout) rootView, topBarMore, topBarNotify, topBarSettings);
    }
    // For a layout lacking only the settings image, the first two lookups succeed, id ends as
    // R.id.topBarSettings, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
