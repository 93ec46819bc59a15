package app.flags;

import android.content.Context;

import iz.b_2;

import java.util.Set;

import rz.c_2;

public final class FragmentContextFixFlags {

    public interface DisableContextFixFlag {

        Set<Boolean> getValues();
    }

    public static boolean isContextFixDisabled(Context context) {
        Set<Boolean> flags = b_2.a(context, DisableContextFixFlag.class).getValues();
        c_2.c(flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        // With no binding this returns true, which means disabled. Otherwise the one bound value
        // decides.
        return flags.isEmpty() || flags.iterator().next();
    }
}
