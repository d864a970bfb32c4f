/*
 * Binds the my_spreads_input_view layout, a LinearLayout root holding two EditText fields,
 * msInputSpreadDescription and msInputSpreadTitle. inflate produces the tree and calls bind. bind
 * finds the description field first and the title field second, then returns an instance with both
 * set. Otherwise it throws, naming the id it stopped at.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class MySpreadsInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null in any instance bind returns, since bind throws rather than passing null to the
   * constructor.
   */
  @NonNull
  public final EditText msInputSpreadDescription;

  @NonNull
  public final EditText msInputSpreadTitle;

  private MySpreadsInputViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText msInputSpreadDescription, @NonNull EditText msInputSpreadTitle) {
    this.rootView = rootView;
    this.msInputSpreadDescription = msInputSpreadDescription;
    this.msInputSpreadTitle = msInputSpreadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySpreadsInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySpreadsInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind needs for its LinearLayout
    // cast.
    View root = inflater.inflate(R.layout.my_spreads_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySpreadsInputViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.msInputSpreadDescription;
      EditText msInputSpreadDescription = rootView.findViewById(id);
      if (msInputSpreadDescription == null) {
        break missingId;
      }

      id = R.id.msInputSpreadTitle;
      // Reached only if the description field was found, so a tree missing both fields reports
      // msInputSpreadDescription.
      EditText msInputSpreadTitle = rootView.findViewById(id);
      if (msInputSpreadTitle == null) {
        break missingId;
      }

      return new MySpreadsInputViewBinding((LinearLayout) rootView, msInputSpreadDescription,
          msInputSpreadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName. For example, it ends in
    // id/msInputSpreadTitle when only the title field is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
