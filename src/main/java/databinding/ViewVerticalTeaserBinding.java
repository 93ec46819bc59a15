/*
 * Resolves the nine views of a vertical teaser card inside its ConstraintLayout root, with no
 * guideline among them, and keeps them as public final fields. The root is stored twice, as root
 * for getRoot and as constraintLayout. inflate creates the tree and hands it to bind, which checks
 * each ID in a fixed order and throws through missing at the first absent one, so callers get
 * either every field or an exception. Field names do not follow the IDs, so read bind to see which
 * view each field holds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltevio.teaser.view.AnimatedButton;
import com.solrodor.news.R;

/**
 * Binding of the vertical article teaser (layout view_vertical_teaser): the card content and the views the teaser view reads.
 */
public final class ViewVerticalTeaserBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final ConstraintLayout constraintLayout;

    /**
     * Bound to ivTeaserComments.
     */
    public final ImageView thumbnail;

    public final AnimatedButton animatedButton;

    /**
     * Bound to ivTeaserCover.
     */
    public final AppCompatImageView primaryImage;

    /**
     * Bound to lblTeaserCommentsCount.
     */
    public final TextView footerView;

    /**
     * Bound to lblTeaserHeadline, which is a ComposeView rather than a TextView.
     */
    public final ComposeView composeView;

    /**
     * Bound to lblTeaserLead.
     */
    public final TextView titleView;

    /**
     * Bound to lblTeaserSubtype.
     */
    public final AppCompatTextView subtitleView;

    public final TextView timeView;

    /**
     * Bound to vTeaserFooter.
     */
    public final View divider;

    private ViewVerticalTeaserBinding(ConstraintLayout root, ImageView thumbnail, AnimatedButton animatedButton, AppCompatImageView primaryImage, TextView footerView, ComposeView composeView, TextView titleView, AppCompatTextView subtitleView, TextView timeView, View divider) {
        this.root = root;
        this.constraintLayout = root;
        this.thumbnail = thumbnail;
        this.animatedButton = animatedButton;
        this.primaryImage = primaryImage;
        this.footerView = footerView;
        this.composeView = composeView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false. Inflating unattached lets parent's
     * layout params apply before the manual addView.
     */
    public static ViewVerticalTeaserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_vertical_teaser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewVerticalTeaserBinding bind(View rootView) {
        // id is set before every lookup so that missing names the lookup that failed. For example,
        // without lblTeaserTime, seven lookups succeed and the message names
        // package:id/lblTeaserTime. A view found with the wrong class fails instead at the
        // inferred cast.
        int id = 0;
        id = R.id.ivTeaserComments;
        ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
        if (thumbnail == null) {
            throw missing(rootView, id);
        }
        id = R.id.btnTeaserSave;
        AnimatedButton animatedButton = ViewBindings.findChildViewById(rootView, id);
        if (animatedButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.ivTeaserCover;
        AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
        if (primaryImage == null) {
            throw missing(rootView, id);
        }
        id = R.id.lblTeaserCommentsCount;
        TextView footerView = ViewBindings.findChildViewById(rootView, id);
        if (footerView == null) {
            throw missing(rootView, id);
        }
        id = R.id.lblTeaserHeadline;
        ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
        if (composeView == null) {
            throw missing(rootView, id);
        }
        id = R.id.lblTeaserLead;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            throw missing(rootView, id);
        }
        id = R.id.lblTeaserSubtype;
        AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
        if (subtitleView == null) {
            throw missing(rootView, id);
        }
        id = R.id.lblTeaserTime;
        TextView timeView = ViewBindings.findChildViewById(rootView, id);
        if (timeView == null) {
            throw missing(rootView, id);
        }
        id = R.id.vTeaserFooter;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            throw missing(rootView, id);
        }
        return new ViewVerticalTeaserBinding((ConstraintLayout) rootView, thumbnail, animatedButton, primaryImage, footerView, composeView, titleView, subtitleView, timeView, divider);
    }

    /**
     * Returns rather than throws, so call sites can write throw missing(...) and the branch is
     * known to end there.
     */
    private static NullPointerException missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
