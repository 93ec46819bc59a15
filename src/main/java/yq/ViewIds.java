/*
 * Re-exports R.id values as static final fields for the topics bindings. R has no import, so it
 * resolves within package yq. Each field is set when the class loads, from the R.id value of the
 * same name.
 */
package yq;

/**
 * View ids of the edit-topics screens, as the hand-written bindings in the topics package name
 * them.
 */
public final class ViewIds {
    public static final int appBar = R.id.appBar;
    public static final int btnEditRootAddTopics = R.id.btnEditRootAddTopics;
    public static final int btnEditRootManageTopics = R.id.btnEditRootManageTopics;
    public static final int btnManageTopicDelete = R.id.btnManageTopicDelete;
    public static final int btnManageTopicDragHandle = R.id.btnManageTopicDragHandle;
    public static final int chAddTopicItem = R.id.chAddTopicItem;
    public static final int etSearch = R.id.etSearch;
    public static final int fcvEditRoot = R.id.fcvEditRoot;
    public static final int lblAddHeaderItemName = R.id.lblAddHeaderItemName;
    public static final int lblAddTopicName = R.id.lblAddTopicName;
    public static final int lblAddTopicsEmptyBody = R.id.lblAddTopicsEmptyBody;
    public static final int lblAddTopicsEmptyTitle = R.id.lblAddTopicsEmptyTitle;
    public static final int lblManageTopicName = R.id.lblManageTopicName;
    public static final int lblManageTopicsEmptyBody = R.id.lblManageTopicsEmptyBody;
    public static final int llAddTopicEmpty = R.id.llAddTopicEmpty;
    public static final int llSearch = R.id.llSearch;
    public static final int mbtgEditRoot = R.id.mbtgEditRoot;
    public static final int rvAddTopics = R.id.rvAddTopics;
    public static final int rvManageTopics = R.id.rvManageTopics;
    public static final int tbEditRoot = R.id.tbEditRoot;
    public static final int tilAddTopicsSearch = R.id.tilAddTopicsSearch;

    /**
     * Private so the class is only a holder of ids and is never instantiated.
     */
    private ViewIds() {
    }
}
