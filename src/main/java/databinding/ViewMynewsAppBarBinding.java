/*
 * Holds the four child views of the My News app bar, found once by id in bind and kept in final
 * fields; getRoot returns the view bind was given. bind checks the views in a fixed order
 * (container, title, edit button, chip list) and throws on the first one it cannot find, so a
 * built binding never holds a null view.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.IdResources;

/**
 * Binding of the My News app bar (layout view_mynews_app_bar): title, edit button and the chips.
 */
public final class ViewMynewsAppBarBinding implements ViewBinding {

    private final View root;

    public final LinearLayout ctlMyNews;

    public final TextView tvMyNewsTitle;

    public final Button btnMyNewsEdit;

    public final RecyclerView rvMyNewsChips;

    private ViewMynewsAppBarBinding(View root, LinearLayout ctlMyNews, TextView tvMyNewsTitle,
            Button btnMyNewsEdit, RecyclerView rvMyNewsChips) {
        this.root = root;
        this.ctlMyNews = ctlMyNews;
        this.tvMyNewsTitle = tvMyNewsTitle;
        this.btnMyNewsEdit = btnMyNewsEdit;
        this.rvMyNewsChips = rvMyNewsChips;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ViewMynewsAppBarBinding bind(View rootView) {
        // id is set before each lookup and left as is on a miss, so it names the view not found:
        // if the title is found but the edit button is not, id ends as btnMyNewsEdit.
        int id = IdResources.ctlMyNews;
        LinearLayout ctlMyNews = ViewBindings.findChildViewById(rootView, id);
        if (ctlMyNews != null) {
            id = IdResources.tvMyNewsTitle;
            TextView tvMyNewsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMyNewsTitle != null) {
                id = IdResources.btnMyNewsEdit;
                Button btnMyNewsEdit = ViewBindings.findChildViewById(rootView, id);
                if (btnMyNewsEdit != null) {
                    id = IdResources.rvMyNewsChips;
                    RecyclerView rvMyNewsChips = ViewBindings.findChildViewById(rootView, id);
                    if (rvMyNewsChips != null) {
                        return new ViewMynewsAppBarBinding(rootView, ctlMyNews, tvMyNewsTitle,
                                btnMyNewsEdit, rvMyNewsChips);
                    }
                }
            }
        }
        // Reached only after a lookup returned null; the message gives that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
