// Stand-in for the video downloader's manager: it holds the list of download tasks.
package com.jeffmony.downloader;

import com.jeffmony.downloader.model.VideoTaskItem;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadManager {
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    private final List<VideoTaskItem> tasks = new ArrayList<>();

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public List<VideoTaskItem> getTaskItems() {
        return tasks;
    }
}
