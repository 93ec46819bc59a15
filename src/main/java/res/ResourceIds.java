/*
 * Three generated view ids under their own names, in a class that is never instantiated.
 */
package res;

/** View ids of the teaser list's rows. */
public final class ResourceIds {
    public static final int btnContinue = R.id.btnContinue;
    public static final int lblTopicName = R.id.lblTopicName;
    public static final int rvTeasers = R.id.rvTeasers;

    private ResourceIds() {
    }
}
