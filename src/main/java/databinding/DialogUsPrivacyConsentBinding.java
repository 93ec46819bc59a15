/*
 * Holds the consent text and the accept and reject buttons of the US privacy consent dialog.
 * inflate creates the layout with no parent and passes it to bind. bind looks the three views up
 * in order and throws for the first one missing, naming it by its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.R;

/**
 * Binding of the US privacy consent dialog (layout dialog_us_privacy_consent): the consent text and
 * the accept and reject buttons.
 */
public final class DialogUsPrivacyConsentBinding implements ViewBinding {

    private final LinearLayout root;

    public final TextView consentText;

    public final Button acceptButton;

    public final Button rejectButton;

    private DialogUsPrivacyConsentBinding(LinearLayout root, TextView consentText, Button acceptButton,
            Button rejectButton) {
        this.root = root;
        this.consentText = consentText;
        this.acceptButton = acceptButton;
        this.rejectButton = rejectButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DialogUsPrivacyConsentBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root are ignored, so the dialog's window
        // decides the root's size.
        return bind(inflater.inflate(R.layout.dialog_us_privacy_consent, null, false));
    }

    public static DialogUsPrivacyConsentBinding bind(View rootView) {
        // Each nested check runs only after the previous view was found, and id is moved forward
        // before each lookup. If the accept button is missing, the message names acceptButton and
        // the reject button is never searched for.
        int id = R.id.consentText;
        TextView consentText = ViewBindings.findChildViewById(rootView, id);
        if (consentText != null) {
            id = R.id.acceptButton;
            Button acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton != null) {
                id = R.id.rejectButton;
                Button rejectButton = ViewBindings.findChildViewById(rootView, id);
                if (rejectButton != null) {
                    // The root must be a LinearLayout, or the cast throws.
                    return new DialogUsPrivacyConsentBinding((LinearLayout) rootView, consentText,
                            acceptButton, rejectButton);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
