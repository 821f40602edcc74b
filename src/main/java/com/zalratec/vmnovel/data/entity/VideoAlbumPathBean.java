/*
 * The play path of one album of one video.
 */
package com.zalratec.vmnovel.data.entity;

public class VideoAlbumPathBean {
    public int video_id;
    public int album;
    public String path;
}
