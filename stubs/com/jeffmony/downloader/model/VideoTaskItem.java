// Stand-in for the video downloader's task: m() is its group name, n() its id.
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

    public String m() {
        return groupName;
    }

    public String n() {
        return id;
    }
}
