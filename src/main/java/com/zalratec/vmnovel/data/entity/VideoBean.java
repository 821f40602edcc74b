/*
 * A video with the server's field names, returned by the detail call and listed in each filtered
 * page.
 */
package com.zalratec.vmnovel.data.entity;

public class VideoBean {
    public int video_id;
    public String video_name;
    public String video_year;
    public String director;
    public String starring;
    public String video_brief;
    public String video_cover;
    public String score;
    public int album_num;
    public String video_channel;
    public String new_album_name;
}
