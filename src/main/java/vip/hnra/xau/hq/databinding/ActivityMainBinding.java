/*
 * Wraps an inflated main-screen layout and keeps direct references to its required child views, so
 * callers can reach them without repeated lookups. Either inflate overload turns the layout
 * resource into a view tree and hands its root to bind; a caller can also pass an existing tree
 * straight to bind. bind finds every required view by ID in a fixed order and builds the instance
 * through the private constructor only when all of them are present. Otherwise it throws, naming
 * the first absent ID. Every reference is final, so the object stays tied to the one tree it was
 * built from.
 */
package vip.hnra.xau.hq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import vip.hnra.xau.hq.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the wrapped tree, exposed through getRoot; it is the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardBj;

  @NonNull
  public final MaterialCardView cardLon;

  @NonNull
  public final MaterialCardView cardMos;

  @NonNull
  public final MaterialCardView cardUsa;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final LinearLayout quoteContent;

  @NonNull
  public final MaterialCardView quotePanel;

  /**
   * Not found by ID: bind fills it by casting the root itself, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final LinearLayout timeBar;

  @NonNull
  public final TextView tvBigPrice;

  @NonNull
  public final TextView tvBjLabel;

  @NonNull
  public final TextView tvBjTime;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvLonLabel;

  @NonNull
  public final TextView tvLonTime;

  @NonNull
  public final TextView tvMosLabel;

  @NonNull
  public final TextView tvMosTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsaLabel;

  @NonNull
  public final TextView tvUsaTime;

  /**
   * Private so that bind is the only way to build an instance, which guarantees each argument was
   * null-checked first; arguments are stored in the order the fields are declared.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardBj,
      @NonNull MaterialCardView cardLon, @NonNull MaterialCardView cardMos,
      @NonNull MaterialCardView cardUsa, @NonNull Guideline guidelineTop,
      @NonNull LinearLayout quoteContent, @NonNull MaterialCardView quotePanel,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvGrid,
      @NonNull LinearLayout timeBar, @NonNull TextView tvBigPrice, @NonNull TextView tvBjLabel,
      @NonNull TextView tvBjTime, @NonNull TextView tvFooter, @NonNull TextView tvLoading,
      @NonNull TextView tvLonLabel, @NonNull TextView tvLonTime, @NonNull TextView tvMosLabel,
      @NonNull TextView tvMosTime, @NonNull TextView tvTitle, @NonNull TextView tvUsaLabel,
      @NonNull TextView tvUsaTime) {
    this.rootView = rootView;
    this.cardBj = cardBj;
    this.cardLon = cardLon;
    this.cardMos = cardMos;
    this.cardUsa = cardUsa;
    this.guidelineTop = guidelineTop;
    this.quoteContent = quoteContent;
    this.quotePanel = quotePanel;
    this.rootLayout = rootLayout;
    this.rvGrid = rvGrid;
    this.timeBar = timeBar;
    this.tvBigPrice = tvBigPrice;
    this.tvBjLabel = tvBjLabel;
    this.tvBjTime = tvBjTime;
    this.tvFooter = tvFooter;
    this.tvLoading = tvLoading;
    this.tvLonLabel = tvLonLabel;
    this.tvLonTime = tvLonTime;
    this.tvMosLabel = tvMosLabel;
    this.tvMosTime = tvMosTime;
    this.tvTitle = tvTitle;
    this.tvUsaLabel = tvUsaLabel;
    this.tvUsaTime = tvUsaTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached
    // anywhere, so placing getRoot() on screen is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout parameters;
    // attaching is done explicitly below so that the view returned is the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below; id is assigned before each lookup, so after a break it holds the ID that
    // failed.
    missingId: {
      id = R.id.cardBj;
      MaterialCardView cardBj = ViewBindings.findChildViewById(rootView, id);
      if (cardBj == null) {
        break missingId;
      }

      id = R.id.cardLon;
      MaterialCardView cardLon = ViewBindings.findChildViewById(rootView, id);
      if (cardLon == null) {
        break missingId;
      }

      id = R.id.cardMos;
      MaterialCardView cardMos = ViewBindings.findChildViewById(rootView, id);
      if (cardMos == null) {
        break missingId;
      }

      id = R.id.cardUsa;
      MaterialCardView cardUsa = ViewBindings.findChildViewById(rootView, id);
      if (cardUsa == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.quoteContent;
      LinearLayout quoteContent = ViewBindings.findChildViewById(rootView, id);
      if (quoteContent == null) {
        break missingId;
      }

      id = R.id.quotePanel;
      MaterialCardView quotePanel = ViewBindings.findChildViewById(rootView, id);
      if (quotePanel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException instead of the missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvGrid;
      RecyclerView rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.timeBar;
      LinearLayout timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      id = R.id.tvBigPrice;
      TextView tvBigPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBigPrice == null) {
        break missingId;
      }

      id = R.id.tvBjLabel;
      TextView tvBjLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBjLabel == null) {
        break missingId;
      }

      id = R.id.tvBjTime;
      TextView tvBjTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBjTime == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvLonLabel;
      TextView tvLonLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLonLabel == null) {
        break missingId;
      }

      id = R.id.tvLonTime;
      TextView tvLonTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLonTime == null) {
        break missingId;
      }

      id = R.id.tvMosLabel;
      TextView tvMosLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMosLabel == null) {
        break missingId;
      }

      id = R.id.tvMosTime;
      TextView tvMosTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMosTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsaLabel;
      TextView tvUsaLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUsaLabel == null) {
        break missingId;
      }

      id = R.id.tvUsaTime;
      TextView tvUsaTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUsaTime == null) {
        break missingId;
      }

      // The same root is passed twice, once as the private root and once as rootLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, cardBj, cardLon, cardMos, cardUsa,
          guidelineTop, quoteContent, quotePanel, rootLayout, rvGrid, timeBar, tvBigPrice,
          tvBjLabel, tvBjTime, tvFooter, tvLoading, tvLonLabel, tvLonTime, tvMosLabel, tvMosTime,
          tvTitle, tvUsaLabel, tvUsaTime);
    }
    // Only reached after a break. Example: if cardBj and cardLon are found but cardMos is not, id
    // still equals R.id.cardMos, and getResourceName turns it into a qualified name of the form
    // package:id/cardMos for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
