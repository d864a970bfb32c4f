/*
 * Binds a dialog layout for a new daily card entry: an EditText, a Material switch and the
 * LinearLayout root. Callers get an instance only through inflate or bind. bind confirms that both
 * child views exist, and otherwise throws a NullPointerException that names the missing resource.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import zennetro.mytarotcardsdeck.R;

public final class DialogNewDailyCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText newDailyInput;

  @NonNull
  public final SwitchMaterial newDailyNotificationSwitch;

  private DialogNewDailyCardBinding(@NonNull LinearLayout rootView, @NonNull EditText newDailyInput,
      @NonNull SwitchMaterial newDailyNotificationSwitch) {
    this.rootView = rootView;
    this.newDailyInput = newDailyInput;
    this.newDailyNotificationSwitch = newDailyNotificationSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewDailyCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters for the root and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewDailyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the dialog's own root comes back for bind. A true attachToParent
    // requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.dialog_new_daily_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewDailyCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.newDailyInput;
      // The input is checked first, so if both views are missing the message names newDailyInput.
      EditText newDailyInput = rootView.findViewById(id);
      if (newDailyInput == null) {
        break missingId;
      }

      id = R.id.newDailyNotificationSwitch;
      // A view under this ID that is not a SwitchMaterial throws a ClassCastException here rather
      // than the missing-view exception.
      SwitchMaterial newDailyNotificationSwitch = rootView.findViewById(id);
      if (newDailyNotificationSwitch == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root must be a LinearLayout for the cast.
      return new DialogNewDailyCardBinding((LinearLayout) rootView, newDailyInput,
          newDailyNotificationSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
