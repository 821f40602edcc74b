// Stand-in for the video downloader's task: a url, the group it belongs to and its id.
package com.jeffmony.downloader.model;

public class VideoTaskItem {
    private final String url;
    private final String groupName;
    private final String id;

    public VideoTaskItem(String url, String groupName, String id) {
        this.url = url;
        this.groupName = groupName;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }
}
