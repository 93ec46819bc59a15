/*
 * Reads the boolean values bound for the fragment getContext fix through a Hilt entry point on the
 * application, and reports whether the fix is disabled.
 */
package app.flags;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.internal.Preconditions;

import java.util.Set;

public final class FragmentContextFixFlags {

    public interface DisableContextFixFlag {

        Set<Boolean> getValues();
    }

    public static boolean isContextFixDisabled(Context context) {
        Set<Boolean> flags = EntryPointAccessors.fromApplication(context, DisableContextFixFlag.class).getValues();
        Preconditions.checkState(flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        // An empty set means no binding, which counts as disabled; otherwise the single bound
        // value decides.
        return flags.isEmpty() || flags.iterator().next();
    }
}
