/*
 * Wraps the stats screen layout, whose root is a LinearLayout, and exposes its close icon, its
 * count text views, a spinner-style text view and a nested binding for an included section.
 * Callers either inflate the layout through one of the two inflate methods or pass an existing
 * view to bind. Both routes end in bind, which looks up every view by ID and builds the object
 * through the private constructor. A missing view stops construction with a NullPointerException
 * that names the absent resource, so any instance that exists has every field set.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class ActivityStatsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView statsClose;

  @NonNull
  public final TextView statsCupsSuitCount;

  @NonNull
  public final ActivityStatsCardsIncludeBinding statsInclude;

  @NonNull
  public final TextView statsMajorArcanaCount;

  @NonNull
  public final TextView statsMinorArcanaCount;

  @NonNull
  public final TextView statsPentaclesSuitCount;

  @NonNull
  public final TextView statsReversedCardCount;

  @NonNull
  public final AppCompatTextView statsSpinner;

  @NonNull
  public final TextView statsSwordsSuitCount;

  @NonNull
  public final TextView statsUprightCardCount;

  @NonNull
  public final TextView statsWandsSuitCount;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked each
   * argument for null before calling it.
   */
  private ActivityStatsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView statsClose, @NonNull TextView statsCupsSuitCount,
      @NonNull ActivityStatsCardsIncludeBinding statsInclude,
      @NonNull TextView statsMajorArcanaCount, @NonNull TextView statsMinorArcanaCount,
      @NonNull TextView statsPentaclesSuitCount, @NonNull TextView statsReversedCardCount,
      @NonNull AppCompatTextView statsSpinner, @NonNull TextView statsSwordsSuitCount,
      @NonNull TextView statsUprightCardCount, @NonNull TextView statsWandsSuitCount) {
    this.rootView = rootView;
    this.statsClose = statsClose;
    this.statsCupsSuitCount = statsCupsSuitCount;
    this.statsInclude = statsInclude;
    this.statsMajorArcanaCount = statsMajorArcanaCount;
    this.statsMinorArcanaCount = statsMinorArcanaCount;
    this.statsPentaclesSuitCount = statsPentaclesSuitCount;
    this.statsReversedCardCount = statsReversedCardCount;
    this.statsSpinner = statsSpinner;
    this.statsSwordsSuitCount = statsSwordsSuitCount;
    this.statsUprightCardCount = statsUprightCardCount;
    this.statsWandsSuitCount = statsWandsSuitCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own top view rather than
    // the parent, which bind needs for its LinearLayout cast. A non-null parent still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_stats_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in the fixed order below, and findViewById searches rootView and all its
    // descendants. If both statsMajorArcanaCount and statsSpinner were absent, the message would
    // name statsMajorArcanaCount, since its check comes first.
    missingId: {
      id = R.id.statsClose;
      ImageView statsClose = rootView.findViewById(id);
      if (statsClose == null) {
        break missingId;
      }

      id = R.id.statsCupsSuitCount;
      TextView statsCupsSuitCount = rootView.findViewById(id);
      if (statsCupsSuitCount == null) {
        break missingId;
      }

      id = R.id.statsInclude;
      // Only the presence of the included section is checked here. Whatever
      // ActivityStatsCardsIncludeBinding.bind requires of that view is decided on the next line by
      // that class.
      View statsInclude = rootView.findViewById(id);
      if (statsInclude == null) {
        break missingId;
      }
      ActivityStatsCardsIncludeBinding binding_statsInclude = ActivityStatsCardsIncludeBinding.bind(statsInclude);

      id = R.id.statsMajorArcanaCount;
      TextView statsMajorArcanaCount = rootView.findViewById(id);
      if (statsMajorArcanaCount == null) {
        break missingId;
      }

      id = R.id.statsMinorArcanaCount;
      TextView statsMinorArcanaCount = rootView.findViewById(id);
      if (statsMinorArcanaCount == null) {
        break missingId;
      }

      id = R.id.statsPentaclesSuitCount;
      TextView statsPentaclesSuitCount = rootView.findViewById(id);
      if (statsPentaclesSuitCount == null) {
        break missingId;
      }

      id = R.id.statsReversedCardCount;
      TextView statsReversedCardCount = rootView.findViewById(id);
      if (statsReversedCardCount == null) {
        break missingId;
      }

      id = R.id.statsSpinner;
      // The view under this ID must be an AppCompatTextView or a subclass. A view of another class
      // fails here with a ClassCastException, not with the missing-view message.
      AppCompatTextView statsSpinner = rootView.findViewById(id);
      if (statsSpinner == null) {
        break missingId;
      }

      id = R.id.statsSwordsSuitCount;
      TextView statsSwordsSuitCount = rootView.findViewById(id);
      if (statsSwordsSuitCount == null) {
        break missingId;
      }

      id = R.id.statsUprightCardCount;
      TextView statsUprightCardCount = rootView.findViewById(id);
      if (statsUprightCardCount == null) {
        break missingId;
      }

      id = R.id.statsWandsSuitCount;
      TextView statsWandsSuitCount = rootView.findViewById(id);
      if (statsWandsSuitCount == null) {
        break missingId;
      }

      // This line is reached only when all lookups succeed. The cast requires the bound view to be
      // a LinearLayout, otherwise a ClassCastException is thrown.
      return new ActivityStatsLayoutBinding((LinearLayout) rootView, statsClose, statsCupsSuitCount,
          binding_statsInclude, statsMajorArcanaCount, statsMinorArcanaCount,
          statsPentaclesSuitCount, statsReversedCardCount, statsSpinner, statsSwordsSuitCount,
          statsUprightCardCount, statsWandsSuitCount);
    }
    // id still holds the last ID assigned before the break, which is the missing one.
    // getResourceName turns it into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
