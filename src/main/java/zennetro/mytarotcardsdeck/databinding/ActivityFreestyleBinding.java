/*
 * Gives typed access to the freestyle screen layout: two image views, a FrameLayout container and
 * a text view under a RelativeLayout root. Callers get an instance from one of the inflate
 * overloads, both of which end in bind. bind checks the four ids in a fixed order and constructs
 * the holder only when all of them resolve. Otherwise it throws a NullPointerException naming the
 * first id that did not resolve.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class ActivityFreestyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fsBlankRune;

  @NonNull
  public final ImageView fsRotateButton;

  @NonNull
  public final FrameLayout fsRunesContainer;

  /**
   * Bound from the resource id textview_drag; the field name is that id in camel case.
   */
  @NonNull
  public final TextView textviewDrag;

  private ActivityFreestyleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fsBlankRune, @NonNull ImageView fsRotateButton,
      @NonNull FrameLayout fsRunesContainer, @NonNull TextView textviewDrag) {
    this.rootView = rootView;
    this.fsBlankRune = fsBlankRune;
    this.fsRotateButton = fsRotateButton;
    this.fsRunesContainer = fsRunesContainer;
    this.textviewDrag = textviewDrag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreestyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreestyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_freestyle, parent, false);
    // Attaching is done here instead of by the inflater, so parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreestyleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fsBlankRune;
      ImageView fsBlankRune = rootView.findViewById(id);
      if (fsBlankRune == null) {
        break missingId;
      }

      id = R.id.fsRotateButton;
      ImageView fsRotateButton = rootView.findViewById(id);
      if (fsRotateButton == null) {
        break missingId;
      }

      id = R.id.fsRunesContainer;
      FrameLayout fsRunesContainer = rootView.findViewById(id);
      if (fsRunesContainer == null) {
        break missingId;
      }

      id = R.id.textview_drag;
      TextView textviewDrag = rootView.findViewById(id);
      if (textviewDrag == null) {
        break missingId;
      }

      return new ActivityFreestyleBinding((RelativeLayout) rootView, fsBlankRune, fsRotateButton,
          fsRunesContainer, textviewDrag);
    }
    // getResourceName turns the integer id left by the failed lookup into its resource name for
    // the message. For example, if fsBlankRune and fsRotateButton resolve but fsRunesContainer
    // does not, the fsRunesContainer name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
