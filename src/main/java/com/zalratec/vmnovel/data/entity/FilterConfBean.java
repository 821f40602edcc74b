package com.zalratec.vmnovel.data.entity;

import java.util.List;

/** The filter groups of the category list; each choice's value goes into VideoFilter under the group's key. */
public class FilterConfBean {
    public List<Group> list;

    public static class Group {
        public String key;
        public String name;
        public List<Choice> items;
    }

    public static class Choice {
        public String name;
        public String value;
    }
}
