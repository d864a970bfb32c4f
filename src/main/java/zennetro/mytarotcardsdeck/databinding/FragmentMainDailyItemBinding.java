/*
 * Exposes the four child views of the fragment_main_daily_item layout, two ImageViews and two
 * TextViews under a LinearLayout root, as final fields. inflate creates the tree and delegates to
 * bind. bind resolves dCardImage, dCardName, dCardNotifyIndicator and dTitle in that order. It
 * constructs the binding only after all four are found and throws otherwise.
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

public final class FragmentMainDailyItemBinding implements ViewBinding {
  /**
   * The same object bind received; getRoot hands it back so the caller can add it to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dCardImage;

  @NonNull
  public final TextView dCardName;

  @NonNull
  public final ImageView dCardNotifyIndicator;

  @NonNull
  public final TextView dTitle;

  private FragmentMainDailyItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dCardImage, @NonNull TextView dCardName,
      @NonNull ImageView dCardNotifyIndicator, @NonNull TextView dTitle) {
    this.rootView = rootView;
    this.dCardImage = dCardImage;
    this.dCardName = dCardName;
    this.dCardNotifyIndicator = dCardNotifyIndicator;
    this.dTitle = dTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDailyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDailyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens separately, so the
    // view passed to bind is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_main_daily_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDailyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.dCardImage;
      ImageView dCardImage = rootView.findViewById(id);
      if (dCardImage == null) {
        break missingId;
      }

      id = R.id.dCardName;
      TextView dCardName = rootView.findViewById(id);
      if (dCardName == null) {
        break missingId;
      }

      id = R.id.dCardNotifyIndicator;
      // If this id sits on a view that is not an ImageView, this assignment throws a
      // ClassCastException rather than taking the missing-view branch.
      ImageView dCardNotifyIndicator = rootView.findViewById(id);
      if (dCardNotifyIndicator == null) {
        break missingId;
      }

      id = R.id.dTitle;
      TextView dTitle = rootView.findViewById(id);
      if (dTitle == null) {
        break missingId;
      }

      return new FragmentMainDailyItemBinding((LinearLayout) rootView, dCardImage, dCardName,
          dCardNotifyIndicator, dTitle);
    }
    // Example: a tree lacking only dTitle passes three checks and breaks at the fourth, so the
    // message names dTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
