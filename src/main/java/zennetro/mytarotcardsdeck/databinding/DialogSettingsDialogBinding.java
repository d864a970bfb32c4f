/*
 * Holds typed references to the views of the dialog_settings_dialog layout, a LinearLayout root
 * with four TextViews and four SwitchMaterial switches. Callers can use either inflate overload,
 * which builds the view tree and hands it to bind. They can also call bind directly on a tree they
 * have already inflated. bind looks up the eight ids in a fixed order and either returns an
 * instance with every field set or throws, so a returned instance has no null field.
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

public final class DialogSettingsDialogBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to LinearLayout there; getRoot returns this same field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sEditDesc;

  @NonNull
  public final TextView sEditSpreads;

  @NonNull
  public final SwitchMaterial sOnlyMajorSwitch;

  @NonNull
  public final TextView sRemoveAds;

  @NonNull
  public final SwitchMaterial sRemoveWatermark;

  @NonNull
  public final SwitchMaterial sSmallButtons;

  @NonNull
  public final TextView sStatistic;

  @NonNull
  public final SwitchMaterial sWithoutReversedSwitch;

  private DialogSettingsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView sEditDesc,
      @NonNull TextView sEditSpreads, @NonNull SwitchMaterial sOnlyMajorSwitch,
      @NonNull TextView sRemoveAds, @NonNull SwitchMaterial sRemoveWatermark,
      @NonNull SwitchMaterial sSmallButtons, @NonNull TextView sStatistic,
      @NonNull SwitchMaterial sWithoutReversedSwitch) {
    this.rootView = rootView;
    this.sEditDesc = sEditDesc;
    this.sEditSpreads = sEditSpreads;
    this.sOnlyMajorSwitch = sOnlyMajorSwitch;
    this.sRemoveAds = sRemoveAds;
    this.sRemoveWatermark = sRemoveWatermark;
    this.sSmallButtons = sSmallButtons;
    this.sStatistic = sStatistic;
    this.sWithoutReversedSwitch = sWithoutReversedSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root's layout_
    // attributes are not turned into layout params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below. If attachToParent is true and the parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.sEditDesc;
      TextView sEditDesc = rootView.findViewById(id);
      if (sEditDesc == null) {
        break missingId;
      }

      id = R.id.sEditSpreads;
      TextView sEditSpreads = rootView.findViewById(id);
      if (sEditSpreads == null) {
        break missingId;
      }

      id = R.id.sOnlyMajorSwitch;
      // Assigning to SwitchMaterial casts the found view, so an id placed on a view of another
      // class throws a ClassCastException rather than breaking out of the block.
      SwitchMaterial sOnlyMajorSwitch = rootView.findViewById(id);
      if (sOnlyMajorSwitch == null) {
        break missingId;
      }

      id = R.id.sRemoveAds;
      TextView sRemoveAds = rootView.findViewById(id);
      if (sRemoveAds == null) {
        break missingId;
      }

      id = R.id.sRemoveWatermark;
      SwitchMaterial sRemoveWatermark = rootView.findViewById(id);
      if (sRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.sSmallButtons;
      SwitchMaterial sSmallButtons = rootView.findViewById(id);
      if (sSmallButtons == null) {
        break missingId;
      }

      id = R.id.sStatistic;
      TextView sStatistic = rootView.findViewById(id);
      if (sStatistic == null) {
        break missingId;
      }

      id = R.id.sWithoutReversedSwitch;
      SwitchMaterial sWithoutReversedSwitch = rootView.findViewById(id);
      if (sWithoutReversedSwitch == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new DialogSettingsDialogBinding((LinearLayout) rootView, sEditDesc, sEditSpreads,
          sOnlyMajorSwitch, sRemoveAds, sRemoveWatermark, sSmallButtons, sStatistic,
          sWithoutReversedSwitch);
    }
    // Example: if both sOnlyMajorSwitch and sStatistic are absent, the block is left at the third
    // lookup, so only sOnlyMajorSwitch is reported. getResourceName gives the full
    // package:type/name form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
