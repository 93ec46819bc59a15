/*
 * Exposes three row layout resource ids as constants of a holder whose private constructor keeps
 * it from being instantiated.
 */
package yq;

/**
 * Row layouts of the edit-topics lists.
 */
public final class LayoutIds {
    public static final int add_topic_header_item = R.layout.add_topic_header_item;
    public static final int add_topic_item = R.layout.add_topic_item;
    public static final int manage_topic_item = R.layout.manage_topic_item;

    private LayoutIds() {
    }
}
