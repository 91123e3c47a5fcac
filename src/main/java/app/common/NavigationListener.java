package app.common;

/**
 * The screen that hosts the topic list and the topic viewer: it moves between topics, shows and
 * hides the list and the viewer, and opens the topic chosen in the list.
 */
public interface NavigationListener {

    void showPreviousTopic();

    void showNextTopic();

    void openTopicList();

    /**
     * openTopic and showTopic take the same topic arguments. showTopic also says whether to add
     * the change to the back stack.
     */
    void openTopic(String selectedTopic, String selectedCardPlayerKey, String selectedSection, String activityLaunchFileUri,
                   boolean isCurrentTopicPreview, boolean isFromCounterApp);

    void showTopic(String selectedTopic, String selectedCardPlayerKey, String selectedSection, String activityLaunchFileUri,
                   boolean isCurrentTopicPreview, boolean isFromCounterApp, boolean addToBackStack);

    void hideTopicViewer();

    void showTopicViewer();

    void expandList();

    void collapseList();
}
