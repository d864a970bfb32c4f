/*
 * Binds the fragment_main_div_item layout, a LinearLayout root with two TextViews, mdiDateText and
 * mdiTitleText. The inflate overloads produce the tree and pass it to bind. bind looks up both ids
 * in order and returns a populated instance, or throws with the name of the first missing one.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class FragmentMainDivItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mdiDateText;

  @NonNull
  public final TextView mdiTitleText;

  private FragmentMainDivItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mdiDateText, @NonNull TextView mdiTitleText) {
    this.rootView = rootView;
    this.mdiDateText = mdiDateText;
    this.mdiTitleText = mdiTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDivItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDivItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every call, so bind receives the layout's own root. If
    // attachToParent is true and the parent is null, the code throws at addView.
    View root = inflater.inflate(R.layout.fragment_main_div_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDivItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.mdiDateText;
      TextView mdiDateText = rootView.findViewById(id);
      if (mdiDateText == null) {
        break missingId;
      }

      id = R.id.mdiTitleText;
      TextView mdiTitleText = rootView.findViewById(id);
      if (mdiTitleText == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; a different root type gives a
      // ClassCastException.
      return new FragmentMainDivItemBinding((LinearLayout) rootView, mdiDateText, mdiTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both TextViews are missing, only mdiDateText is named, because it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
