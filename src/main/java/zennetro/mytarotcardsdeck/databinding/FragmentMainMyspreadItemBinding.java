/*
 * Binds the fragment_main_myspread_item layout, whose LinearLayout root holds the ImageView
 * msiImage and the TextView msiTitle. Each inflate overload ends in bind. bind finds msiImage,
 * then msiTitle, and either returns an instance with both set or throws.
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

public final class FragmentMainMyspreadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView msiImage;

  @NonNull
  public final TextView msiTitle;

  private FragmentMainMyspreadItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView msiImage, @NonNull TextView msiTitle) {
    this.rootView = rootView;
    this.msiImage = msiImage;
    this.msiTitle = msiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMyspreadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMyspreadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_myspread_item, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMyspreadItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.msiImage;
      ImageView msiImage = rootView.findViewById(id);
      if (msiImage == null) {
        break missingId;
      }

      id = R.id.msiTitle;
      TextView msiTitle = rootView.findViewById(id);
      if (msiTitle == null) {
        break missingId;
      }

      // Reached only once both lookups returned non-null; rootView must be a LinearLayout for the
      // cast.
      return new FragmentMainMyspreadItemBinding((LinearLayout) rootView, msiImage, msiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a tree with msiTitle but no msiImage breaks at the first check, so the message
    // names msiImage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
