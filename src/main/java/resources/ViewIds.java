/*
 * Four navigation action ids, each copied from R.id under its own name, in a class that is never
 * instantiated.
 */
package resources;

/**
 * Ids of the nested sign-in graph's actions (res/xml/nested_auth_flow.xml), as the sign-in
 * screens' directions name them.
 */
public final class ViewIds {
    public static final int actionLoginEmail = R.id.actionLoginEmail;
    public static final int actionRegisterEmail = R.id.actionRegisterEmail;
    public static final int actionAccountCreated = R.id.actionAccountCreated;
    public static final int actionForgotPassword = R.id.actionForgotPassword;

    private ViewIds() {
    }
}
