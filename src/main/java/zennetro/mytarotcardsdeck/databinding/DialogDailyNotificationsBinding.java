/*
 * Binds the daily notifications dialog layout: an enable switch, a time container with its time
 * text, and the root LinearLayout, which is also exposed as dnRoot. Instances come only from bind,
 * reached directly or through inflate. A failed lookup ends in a NullPointerException that carries
 * the resource name of the missing ID.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import zennetro.mytarotcardsdeck.R;

public final class DialogDailyNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial dnEnableSwitch;

  /**
   * Holds the same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout dnRoot;

  @NonNull
  public final LinearLayout dnTimeContainer;

  @NonNull
  public final TextView dnTimeText;

  private DialogDailyNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial dnEnableSwitch, @NonNull LinearLayout dnRoot,
      @NonNull LinearLayout dnTimeContainer, @NonNull TextView dnTimeText) {
    this.rootView = rootView;
    this.dnEnableSwitch = dnEnableSwitch;
    this.dnRoot = dnRoot;
    this.dnTimeContainer = dnTimeContainer;
    this.dnTimeText = dnTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the result is this layout's root, not the parent. Attaching is
    // left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_daily_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.dnEnableSwitch;
      SwitchMaterial dnEnableSwitch = rootView.findViewById(id);
      if (dnEnableSwitch == null) {
        break missingId;
      }

      // dnRoot is taken from the root itself by cast rather than by lookup. It therefore has no
      // null check, id is not updated for it, and it can never be the name in the exception.
      LinearLayout dnRoot = (LinearLayout) rootView;

      id = R.id.dnTimeContainer;
      LinearLayout dnTimeContainer = rootView.findViewById(id);
      if (dnTimeContainer == null) {
        break missingId;
      }

      id = R.id.dnTimeText;
      TextView dnTimeText = rootView.findViewById(id);
      if (dnTimeText == null) {
        break missingId;
      }

      return new DialogDailyNotificationsBinding((LinearLayout) rootView, dnEnableSwitch, dnRoot,
          dnTimeContainer, dnTimeText);
    }
    // id can only be dnEnableSwitch, dnTimeContainer or dnTimeText here, since those are the only
    // views looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
