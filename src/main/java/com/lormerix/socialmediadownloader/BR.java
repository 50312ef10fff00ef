package com.lormerix.socialmediadownloader;

/**
 * Ids of the bindable properties and layout variables. The binding classes compare these numbers;
 * some ids serve under two names (a form's property and a layout variable).
 */
public class BR {
    /**
     * Id 0 means that every property changed.
     */
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int clipboardText = 2;
    public static final int clipboardIgnored = 3;
    public static final int downloadClickListener = 4;
    public static final int context = 5;
    public static final int directory = 6;
    public static final int directoryError = 7;
    public static final int download = 8;
    public static final int extension = 9;
    public static final int model = 10;
    public static final int downloadLink = 11;
    /**
     * Shares 11 with downloadLink, so a change notified under either name reaches the bindings of
     * both.
     */
    public static final int releaseNote = 11;
    public static final int link = 12;
    public static final int urlError = 13;
    public static final int name = 14;
    public static final int nameError = 15;
    public static final int thumbClickListener = 16;
    public static final int sourceClickListener = 17;
    public static final int sourceIconClickListener = 18;
    public static final int userClickListener = 19;
    /**
     * Shares 20 with canFetch, so notifying one also refreshes what binds the other.
     */
    public static final int valid = 20;
    /** The fetch binding enables its buttons on this id. */
    public static final int canFetch = 20;
    public static final int viewModel = 21;
}
