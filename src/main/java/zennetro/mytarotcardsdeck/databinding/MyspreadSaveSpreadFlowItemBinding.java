/*
 * Gives typed access to one row of the save-spread list: a RelativeLayout root holding a
 * drag-handle image and a title text. inflate inflates the row layout and passes its root to bind,
 * and bind can also be called on a view that is already inflated. bind checks both views in order
 * and throws on the first one it cannot find, so both fields are always non-null.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class MyspreadSaveSpreadFlowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView msSaveItemDrag;

  @NonNull
  public final TextView msSaveItemTitle;

  private MyspreadSaveSpreadFlowItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView msSaveItemDrag, @NonNull TextView msSaveItemTitle) {
    this.rootView = rootView;
    this.msSaveItemDrag = msSaveItemDrag;
    this.msSaveItemTitle = msSaveItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyspreadSaveSpreadFlowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyspreadSaveSpreadFlowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; it is added to parent only when attachToParent
    // is true, and a null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.myspread_save_spread_flow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyspreadSaveSpreadFlowItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.msSaveItemDrag;
      ImageView msSaveItemDrag = rootView.findViewById(id);
      if (msSaveItemDrag == null) {
        break missingId;
      }

      id = R.id.msSaveItemTitle;
      TextView msSaveItemTitle = rootView.findViewById(id);
      if (msSaveItemTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new MyspreadSaveSpreadFlowItemBinding((RelativeLayout) rootView, msSaveItemDrag,
          msSaveItemTitle);
    }
    // If the drag image is present but the title is missing, id equals R.id.msSaveItemTitle here
    // and that resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
