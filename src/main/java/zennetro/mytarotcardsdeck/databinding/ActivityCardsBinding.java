/*
 * Wraps the cards list layout, exposing its root ConstraintLayout and its single RecyclerView. The
 * inflate overloads create the layout and pass it to bind. bind succeeds only when the
 * RecyclerView is found under the root; otherwise it throws with that resource's name.
 */
package zennetro.mytarotcardsdeck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import zennetro.mytarotcardsdeck.R;

public final class ActivityCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cardsRecycler;

  private ActivityCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cardsRecycler) {
    this.rootView = rootView;
    this.cardsRecycler = cardsRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, leaving the placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cardsRecycler;
      RecyclerView cardsRecycler = rootView.findViewById(id);
      if (cardsRecycler == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityCardsBinding((ConstraintLayout) rootView, cardsRecycler);
    }
    // Only cardsRecycler is checked, so when this line runs, id still holds R.id.cardsRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
