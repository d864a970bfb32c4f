/*
 * Holds the four child views of the my_spread_create layout under a FrameLayout root: two
 * ImageViews, a nested FrameLayout msCreateContainer and a TextView. inflate creates the tree and
 * delegates to bind. bind resolves msCreateBlank, msCreateContainer, msCreateDragText and
 * msCreateRotate in that order and throws on the first one not found. The root and
 * msCreateContainer are both FrameLayouts but are separate fields: the root comes back from
 * getRoot, and the container is found by its id.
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

public final class MySpreadCreateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView msCreateBlank;

  /**
   * Found by id inside the tree, unlike rootView, which is whatever view bind was given.
   */
  @NonNull
  public final FrameLayout msCreateContainer;

  @NonNull
  public final TextView msCreateDragText;

  @NonNull
  public final ImageView msCreateRotate;

  private MySpreadCreateBinding(@NonNull FrameLayout rootView, @NonNull ImageView msCreateBlank,
      @NonNull FrameLayout msCreateContainer, @NonNull TextView msCreateDragText,
      @NonNull ImageView msCreateRotate) {
    this.rootView = rootView;
    this.msCreateBlank = msCreateBlank;
    this.msCreateContainer = msCreateContainer;
    this.msCreateDragText = msCreateDragText;
    this.msCreateRotate = msCreateRotate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySpreadCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySpreadCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root itself, which bind then
    // casts to FrameLayout.
    View root = inflater.inflate(R.layout.my_spread_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySpreadCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.msCreateBlank;
      ImageView msCreateBlank = rootView.findViewById(id);
      if (msCreateBlank == null) {
        break missingId;
      }

      id = R.id.msCreateContainer;
      // Typed as FrameLayout, so a view with this id but of another class throws a
      // ClassCastException here.
      FrameLayout msCreateContainer = rootView.findViewById(id);
      if (msCreateContainer == null) {
        break missingId;
      }

      id = R.id.msCreateDragText;
      TextView msCreateDragText = rootView.findViewById(id);
      if (msCreateDragText == null) {
        break missingId;
      }

      id = R.id.msCreateRotate;
      ImageView msCreateRotate = rootView.findViewById(id);
      if (msCreateRotate == null) {
        break missingId;
      }

      return new MySpreadCreateBinding((FrameLayout) rootView, msCreateBlank, msCreateContainer,
          msCreateDragText, msCreateRotate);
    }
    // Example: with msCreateDragText and msCreateRotate both absent, id is R.id.msCreateDragText
    // when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
