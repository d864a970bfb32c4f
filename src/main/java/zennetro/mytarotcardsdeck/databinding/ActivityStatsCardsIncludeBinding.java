/*
 * Holds typed references to the stats card layout: a guideline, four LinearLayouts and six card
 * ImageViews under a ConstraintLayout root. The inflate overloads create the layout and hand it to
 * bind, which checks eleven ids one after another. It constructs the holder only if every id
 * resolves. A failed lookup leaves its id in a local and ends bind with a NullPointerException
 * carrying that resource name, so bind never returns a partly filled holder.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class ActivityStatsCardsIncludeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline only positions other views, yet bind requires it like any other
   * view, and its absence fails bind the same way.
   */
  @NonNull
  public final Guideline guideline3;

  /**
   * Each of the four LinearLayouts has its own id and is checked in bind, so removing one from the
   * layout makes bind throw.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageView statsCupsCard;

  @NonNull
  public final ImageView statsMajorArcanaCard;

  @NonNull
  public final ImageView statsMinorArcanaCard;

  @NonNull
  public final ImageView statsPentaclesCard;

  @NonNull
  public final ImageView statsSwordsCard;

  @NonNull
  public final ImageView statsWandsCard;

  private ActivityStatsCardsIncludeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline3, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull ImageView statsCupsCard,
      @NonNull ImageView statsMajorArcanaCard, @NonNull ImageView statsMinorArcanaCard,
      @NonNull ImageView statsPentaclesCard, @NonNull ImageView statsSwordsCard,
      @NonNull ImageView statsWandsCard) {
    this.rootView = rootView;
    this.guideline3 = guideline3;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.statsCupsCard = statsCupsCard;
    this.statsMajorArcanaCard = statsMajorArcanaCard;
    this.statsMinorArcanaCard = statsMinorArcanaCard;
    this.statsPentaclesCard = statsPentaclesCard;
    this.statsSwordsCard = statsSwordsCard;
    this.statsWandsCard = statsWandsCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatsCardsIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatsCardsIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater never attaches. The addView below attaches on
    // request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stats_cards_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatsCardsIncludeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, and the first null decides which id is reported.
      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = rootView.findViewById(id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // From here the six card images are checked. If every layout resolves but statsCupsCard does
      // not, id holds R.id.statsCupsCard when the block is left.
      id = R.id.statsCupsCard;
      ImageView statsCupsCard = rootView.findViewById(id);
      if (statsCupsCard == null) {
        break missingId;
      }

      id = R.id.statsMajorArcanaCard;
      ImageView statsMajorArcanaCard = rootView.findViewById(id);
      if (statsMajorArcanaCard == null) {
        break missingId;
      }

      id = R.id.statsMinorArcanaCard;
      ImageView statsMinorArcanaCard = rootView.findViewById(id);
      if (statsMinorArcanaCard == null) {
        break missingId;
      }

      id = R.id.statsPentaclesCard;
      ImageView statsPentaclesCard = rootView.findViewById(id);
      if (statsPentaclesCard == null) {
        break missingId;
      }

      id = R.id.statsSwordsCard;
      ImageView statsSwordsCard = rootView.findViewById(id);
      if (statsSwordsCard == null) {
        break missingId;
      }

      id = R.id.statsWandsCard;
      ImageView statsWandsCard = rootView.findViewById(id);
      if (statsWandsCard == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root is cast to ConstraintLayout,
      // which throws ClassCastException for any other root type.
      return new ActivityStatsCardsIncludeBinding((ConstraintLayout) rootView, guideline3,
          linearLayout, linearLayout2, linearLayout3, linearLayout4, statsCupsCard,
          statsMajorArcanaCard, statsMinorArcanaCard, statsPentaclesCard, statsSwordsCard,
          statsWandsCard);
    }
    // Runs only after a break. It turns the int id into a readable name, such as the guideline3
    // resource name when that is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
