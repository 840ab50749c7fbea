// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public String toText() {
        StringBuilder text = new StringBuilder();
        if (getTitle() != null && !getTitle().isEmpty()) {
            text.append(getTitle()).append('\n');
        }
        return text.append(url).toString();
    }
}
