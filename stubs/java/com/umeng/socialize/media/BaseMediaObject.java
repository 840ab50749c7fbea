// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): what is shared, with its title,
// description and thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The text form of the media put into the share intent. */
    public abstract String toText();
}
